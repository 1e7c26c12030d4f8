/*
 * Runs a configured Excel export from start to finish. The export item found by configId names a
 * template and a business handler. The handler's start is called, and an exporter is built over
 * the template under ExportConfig.baseConfigPath. The handler is handed that exporter to fill with
 * data, then the result is written to destFileName and end is called last, once the file is
 * written. Only the POI path also stores the written file through DBFileOperUtil. The two load
 * methods let a handler pass its data map into either exporter.
 */
package com.selmedor.platform.excel.exports;

import com.selmedor.platform.core.spring.util.SpringHelp;
import com.selmedor.platform.excel.exports.configparse.ExportConfig;
import com.selmedor.platform.excel.exports.configparse.bean.ExportItem;
import com.selmedor.platform.excel.exports.inter.IExportDataDeal;
import com.selmedor.prms.tool.fileUtils.service.DBFileOperUtil;

import java.util.HashMap;
import java.util.Map;

public class ExcelExportUtility {
	public static void processExport(String taskId, String configId, String destFileName, Map params)
			throws Exception {
		ExportItem exportItem = ExportConfig.getExportItem(configId);
		IExportDataDeal exportDataDeal = exportItem.getBusinessDealClazz(exportItem.getExportDataClass());
		// A null params becomes an empty map, so start, the data call and end each receive a
		// non-null map, and all three share the same instance.
		params = (params != null ? params : new HashMap());
		exportDataDeal.start(taskId, params);
		SimplifyBatchExcelExporter excelExporter = new SimplifyBatchExcelExporter(
				ExportConfig.baseConfigPath + "/" + exportItem.getExcelTemplate());
		exportDataDeal.getSimpleExcelData(taskId, params, excelExporter);
		excelExporter.tranformerWriter(destFileName);
		
		DBFileOperUtil dbFileOperUtil = SpringHelp.getBean(DBFileOperUtil.class);
		dbFileOperUtil.saveFileToDB(destFileName, true);
		
		exportDataDeal.end(taskId, params);
	}
	public static void processJxlExport(String taskId, String configId, String destFileName, Map params)
			throws Exception {
		ExportItem exportItem = ExportConfig.getExportItem(configId);
		IExportDataDeal exportDataDeal = exportItem.getBusinessDealClazz(exportItem.getExportDataClass());
		params = (params != null ? params : new HashMap());
		exportDataDeal.start(taskId, params);
		JxlsExcelExporter jxlExporter = new JxlsExcelExporter(ExportConfig.baseConfigPath + "/" + exportItem.getExcelTemplate());
		exportDataDeal.getJxlExcelData(taskId, params, jxlExporter);
		jxlExporter.tranformerWriter(destFileName);
		exportDataDeal.end(taskId, params);
	}
	
	public static void loadExcelData(Map params, SimplifyBatchExcelExporter excelExporter) throws Exception
    {
		excelExporter.loadExportData(params);  
    }
	
	public static void loadJxlExcelData(Map params, JxlsExcelExporter jxlExporter) throws Exception
    {
		jxlExporter.loadExportData(params);  
    }
}
