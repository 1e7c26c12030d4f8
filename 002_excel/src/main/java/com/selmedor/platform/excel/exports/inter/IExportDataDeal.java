/*
 * Contract for the export data handlers that ExportItem creates by class name. Each method
 * receives a batch number and a shared beans map, and the two data methods fill either a
 * SimplifyBatchExcelExporter or a JxlsExcelExporter supplied by the caller.
 */
package com.selmedor.platform.excel.exports.inter;

import com.selmedor.platform.excel.exports.JxlsExcelExporter;
import com.selmedor.platform.excel.exports.SimplifyBatchExcelExporter;

import java.util.Map;

public interface IExportDataDeal {
	//数据保存到SimplifyBatchExcelExporter数据结构中
	public void getSimpleExcelData(String batchNo, Map beans, SimplifyBatchExcelExporter exporter) throws Exception;
	//数据保存到JxlsExcelExporter数据结构中
	public void getJxlExcelData(String batchNo, Map beans, JxlsExcelExporter jxlsExcelExporter) throws Exception;

	public void start(String batchNo, Map beans) throws Exception;

	public void end(String batchNo, Map beans) throws Exception;
}
