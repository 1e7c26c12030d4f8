/*
 * Exporter contract like IExcelExporter with an extra batch load method; data must be loaded
 * before either writer method is called.
 */
package com.selmedor.platform.excel.exports;

import java.io.OutputStream;
import java.util.Map;

public interface IJxlsExcelTransformer {
	public void loadExportData(Map dataParams) throws Exception;
	public void batchLoadExportData(Map batchDataParams) throws Exception;
	
	public void tranformerWriter(OutputStream outStream) throws Exception;
	
	public void tranformerWriter(String outWriterFileName) throws Exception;
}
