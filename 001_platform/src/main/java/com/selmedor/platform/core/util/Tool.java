package com.selmedor.platform.core.util;

import com.selmedor.platform.core.util.impl.CacheUtils;
import com.selmedor.platform.core.util.impl.CheckUtils;
import com.selmedor.platform.core.util.impl.DOMUtils;
import com.selmedor.platform.core.util.impl.DateUtils;
import com.selmedor.platform.core.util.impl.FileUtils;
import com.selmedor.platform.core.util.impl.FormatUtils;
import com.selmedor.platform.core.util.impl.FtpUtils;
import com.selmedor.platform.core.util.impl.IOUtils;
import com.selmedor.platform.core.util.impl.JSONUtils;
import com.selmedor.platform.core.util.impl.JavaBeanUtils;
import com.selmedor.platform.core.util.impl.LangUtils;
import com.selmedor.platform.core.util.impl.LocaleUtils;
import com.selmedor.platform.core.util.impl.StringUtils;
import com.selmedor.platform.core.util.impl.SystemUtils;
import com.selmedor.platform.core.util.impl.data.DataUtils;

/**
 * 工具类集合，包含所有的工具类
 */
public class Tool {

	/**
	 * 校验工具
	 */
	public final static CheckUtils CHECK = CheckUtils.getSingleInstance();

	/**
	 * 缓存工具
	 */
	public final static CacheUtils CACHE = CacheUtils.getSingleInstance();

	/**
	 * FTP工具
	 */
	public final static FtpUtils FTP = FtpUtils.getSingleInstance();

	/**
	 * IO工具
	 */
	public final static IOUtils IO = IOUtils.getSingleInstance();

	/**
	 * 语言工具
	 */
	public final static LangUtils LANG = LangUtils.getSingleInstance();

	/**
	 * 国际化工具
	 */
	public final static LocaleUtils i18n = LocaleUtils.getSingleInstance();

	/**
	 * 日期时间工具
	 */
	public final static DateUtils DATE = DateUtils.getSingleInstance();

	/**
	 * 字符串工具
	 */
	public final static StringUtils STRING = StringUtils.getSingleInstance();

	/**
	 * JSON工具
	 */
	public final static JSONUtils JSON = JSONUtils.getSingleInstance();

	/**
	 * 系统相关操作工具
	 */
	public final static SystemUtils SYSTEM = SystemUtils.getSingleInstance();

	/**
	 * 格式化相关操作工具
	 */
	public final static FormatUtils FORMAT = FormatUtils.getSingleInstance();

	/**
	 * DOM(Document Object Model)对象操作相关工具
	 */
	public final static DOMUtils DOM = DOMUtils.getSingleInstance();

	/**
	 * 文件操作相关工具
	 */
	public final static FileUtils FILE = FileUtils.getSingleInstance();

	/**
	 * 数据操作相关工具
	 */
	public final static DataUtils DATA = DataUtils.getSingleInstance();

	/**
	 * JavaBean操作相关工具
	 * 
	 */
	public final static JavaBeanUtils BEAN = JavaBeanUtils.getSingleInstance();

}
