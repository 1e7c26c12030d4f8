/*
 * Collects process-wide constants that are computed once when the class initializes. OS detection,
 * the local host address, the Java version, the temp directory, the separators and the default
 * locale come from a private nested holder that reads system properties, the network and the JVM
 * locale. The class filter, scan package, encoding, text store type and Spring resource resolver
 * are shared defaults created here. Every field is static final, so each value reflects the
 * environment at class load and does not follow later changes to system properties or the default
 * locale.
 */
package com.selmedor.platform.core.util;

import com.selmedor.platform.core.config.impl.storetype.TextStoreType;
import com.selmedor.platform.core.filter.classfilter.IClassFilter;
import com.selmedor.platform.core.filter.classfilter.impl.InstanceableClassFilter;

import java.net.Inet4Address;
import java.util.Locale;

import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

/**
 * 工具类集合所需要的常量
 */
public class ToolConsts {

	/**
	 * 判断当前操作系统是否为Windows,常量
	 */
	public static final boolean isWindows = ToolInnerConsts.isWindows;

	/**
	 * 获取本机ip地址
	 */
	public static final String SERVER_HOST = ToolInnerConsts.SERVER_HOST;

	/**
	 * JDK版本
	 */
	public final static double JDK_VERSION = ToolInnerConsts.JDK_VERSION;

	/**
	 * 系统临时目录
	 */
	public final static String TMP_DIR = ToolInnerConsts.TMP_DIR;

	/**
	 * 文件分隔符
	 */
	public static final String FILE_SEPARATOR = ToolInnerConsts.FILE_SEPARATOR;

	/**
	 * 换行符
	 */
	public static final String LINE_SEPARATOR = ToolInnerConsts.LINE_SEPARATOR;

	/**
	 * 默认区域信息
	 */
	public static final Locale DEFAULT_LOCALE_INSTANCE = ToolInnerConsts.DEFAULT_LOCALE_INSTANCE;

	/**
	 * 默认区域信息
	 */
	public static final String DEFAULT_LOCALE = ToolInnerConsts.DEFAULT_LOCALE;

	/**
	 * 默认的类过滤器
	 */
	public static final IClassFilter DEFAULT_CLASS_FILTER = new InstanceableClassFilter();

	/**
	 * 默认需要扫描的包名起始名
	 */
	public static final String DEFAULT_SCAN_PACKAGE = "com.selmedor";

	/**
	 * 默认编码格式
	 */
	public static final String DEFAULT_ENCODING = "UTF-8";

	/**
	 * 文本存储类型
	 */
	public static final TextStoreType TEXT = new TextStoreType();

	/**
	 * 默认的资源搜索器
	 */
	public static final ResourcePatternResolver DEFAULT_RESOURCE_RESOLVER = new PathMatchingResourcePatternResolver();

	/**
	 * 内部使用的属性常量
	 * 
	 * 
	 */
	private static class ToolInnerConsts {

		/**
		 * 是否为Windows操作系统.
		 */
		private static boolean isWindows = System.getProperty("os.name").startsWith("Windows");

		/**
		 * 获取本机ip地址
		 */
		private static String SERVER_HOST;
		static {
			// Any failure to resolve the local host is swallowed and SERVER_HOST stays null, so
			// users of ToolConsts.SERVER_HOST must handle null.
			try {
				SERVER_HOST = Inet4Address.getLocalHost().getHostAddress();
			} catch (Exception e) {
			}
		}

		/**
		 * JDK版本
		 */
		private static double JDK_VERSION = Double.parseDouble(System.getProperty("java.version").substring(0, Math.min(3, System.getProperty("java.version").length())));

		/**
		 * 系统临时目录
		 */
		private static String TMP_DIR = System.getProperty("java.io.tmpdir");

		/**
		 * 文件分隔符.
		 */
		private static String FILE_SEPARATOR = System.getProperty("file.separator");

		/**
		 * 换行符.
		 */
		private static String LINE_SEPARATOR = System.getProperty("line.separator");

		/**
		 * 默认区域信息
		 */
		private static Locale DEFAULT_LOCALE_INSTANCE = Locale.getDefault();

		/**
		 * Built from the locale read just above, which must stay declared first because static
		 * fields initialize in text order. A default of English/United States yields "en_US", and
		 * a locale with no country leaves a trailing underscore, such as "en_".
		 */
		private static String DEFAULT_LOCALE = new StringBuilder(DEFAULT_LOCALE_INSTANCE.getLanguage()).append("_").append(DEFAULT_LOCALE_INSTANCE.getCountry()).toString();
	}

}
