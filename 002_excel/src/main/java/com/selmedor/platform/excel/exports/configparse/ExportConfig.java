/*
 * Loads the export configuration at startup and serves it through static lookups. init reads
 * export-config.xml under the given directory, parses it with a Commons Digester built from a rule
 * file on the classpath into a Functions object, and indexes each ExportItem by id in functionMap.
 * getFunctions and getExportItem read only that shared static state, so init must run first;
 * before it, getFunctions throws and getExportItem throws for any id.
 */
package com.selmedor.platform.excel.exports.configparse;

import com.selmedor.platform.excel.exports.configparse.bean.ExportItem;
import com.selmedor.platform.excel.exports.configparse.bean.Functions;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.commons.collections.map.HashedMap;
import org.apache.commons.digester.Digester;
import org.apache.commons.digester.xmlrules.DigesterLoader;
import org.xml.sax.SAXException;

/**
 * 导出配置：
 * <p>
 * 1：读取export-config.xml 中的配置
 * 2：每个FUNCTION含有excel的模板与对数据的处理类
 */
public class ExportConfig {

	/**
	 * 解析配置文件所用规则文件的位置
	 */
	private static String rulePath = "/com/selmedor/platform/excel/exports/xml/functions-rule.xml";

	/**
	 * 对应配置文件的名称
	 */
	private static String parseConfigPath = "/export-config.xml";

	/**
	 * 配置文件存放的基础目录
	 */
	public static String baseConfigPath = "/resources/excels/imports";

	private static Functions functions;

	private static Map<String, ExportItem> functionMap = new HashedMap();

	public static void init(String configPath) throws IOException, SAXException {
		baseConfigPath = configPath;
		// The directory is prefixed to the stored file name, so "/opt/cfg" gives
		// "/opt/cfg/export-config.xml".
		ExportConfig.parseConfigPath = configPath + ExportConfig.parseConfigPath;
		InputStream parseInputStream = new FileInputStream(ExportConfig.parseConfigPath);
		try {
			Digester digester = DigesterLoader.createDigester(ExportConfig.class.getResource(rulePath));
			functions = (Functions) digester.parse(parseInputStream);
		} finally {
			parseInputStream.close();
		}
		// If two items share an id, the later one replaces the earlier one in the map.
		for (ExportItem singleFunc : functions.getFunctionItems()) {
			functionMap.put(singleFunc.getId(), singleFunc);
		}
	}

	public static Functions getFunctions() throws Exception {
		if (functions == null) {
			throw new Exception("\u672a\u521d\u59cb\u5316\u914d\u7f6e\u4fe1\u606f");
		}
		return functions;
	}

	public static ExportItem getExportItem(String configId) throws Exception {
		if (functionMap.get(configId) == null) {
			throw new Exception("\u672a\u627e\u5230\u5bf9\u5e94\u7684FUNCTION\u914d\u7f6e\u4fe1\u606f");
		}
		return functionMap.get(configId);
	}
}
