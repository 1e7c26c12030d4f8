/*
 * Static entry points for Excel import. getExcelInfo checks whether a stream starts with an OLE2
 * (.xls) or OOXML (.xlsx) header, picks the matching IExcelReader, and returns the sheet names
 * that reader reports. proccess looks up a FunctionItem by config id, gets a business handler and
 * an Excel handler from it, and calls business start, then Excel processing, then business end,
 * all sharing one beans map. clean deletes the per-batch working directory under the given path or
 * under the system temp directory.
 */
package com.selmedor.platform.excel.imports;

import com.selmedor.platform.excel.imports.bean.ExcelImportInfo;
import com.selmedor.platform.excel.imports.bean.ExcelInfo;
import com.selmedor.platform.excel.imports.configparse.ParseConfig;
import com.selmedor.platform.excel.imports.configparse.bean.FunctionItem;
import com.selmedor.platform.excel.imports.impl.xls.XLSExcelReader;
import com.selmedor.platform.excel.imports.impl.xlsx.XLSXExcelReader;
import com.selmedor.platform.excel.imports.inter.IBusinessDeal;
import com.selmedor.platform.excel.imports.inter.IExcelDeal;
import com.selmedor.platform.excel.imports.inter.IExcelReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.poi.POIXMLDocument;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.util.IOUtils;

/**
 * excel导入操作类
 */
public class ExcelImportUtility {

	/**
	 * 获得文件的sheetName
	 *
	 * @param excelFile
	 * @return
	 * @throws Exception
	 */
	public static ExcelInfo getExcelInfo(String excelFile)
			throws Exception {
		InputStream excelInputStream = null;
		ExcelInfo excelInfo = null;
		try {
			// The file is opened only so its header can be checked; the private overload then has
			// the reader open the file again by path.
			excelInputStream = new FileInputStream(excelFile);
			excelInfo = getExcelInfo(excelInputStream, excelFile);
		} catch (Exception e) {
			throw e;
		} finally {
			// Runs whether or not detection or reading failed, and a close error is not reported.
			IOUtils.closeQuietly(excelInputStream);
		}
		return excelInfo;
	}

	/**
	 * 获得文件的sheetName
	 *
	 * @param excelInputStream
	 * @return
	 * @throws Exception
	 */
	public static ExcelInfo getExcelInfo(InputStream excelInputStream)
			throws Exception {
		IExcelReader reader = null;
		ExcelInfo excelInfo = new ExcelInfo();

		if (!excelInputStream.markSupported()) {
			// The wrapper lets the header checks read up to 8 bytes and push them back, so the
			// reader still gets the stream from its start.
			excelInputStream = new PushbackInputStream(excelInputStream, 8);
		}

		if (POIFSFileSystem.hasPOIFSHeader(excelInputStream)) {
			reader = new XLSExcelReader();
		}
		if (POIXMLDocument.hasOOXMLHeader(excelInputStream)) {
			reader = new XLSXExcelReader();
		}

		// Neither header matched, for example with a CSV or plain-text file, so an Exception with
		// a fixed message is thrown.
		if (reader == null) {
			throw new Exception("\u672a\u77e5\u7684\u6587\u4ef6\u7c7b\u578b");
		}
		excelInfo.setSheetNames(reader.getExcelInfo(excelInputStream).getSheetNames());
		return excelInfo;
	}


	/**
	 * 获得文件的sheetName
	 *
	 * @param excelInputStream
	 * @param excelFile
	 * @return
	 * @throws Exception
	 */
	private static ExcelInfo getExcelInfo(InputStream excelInputStream, String excelFile)
			throws Exception {
		IExcelReader reader = null;
		ExcelInfo excelInfo = new ExcelInfo();

		if (!excelInputStream.markSupported()) {
			excelInputStream = new PushbackInputStream(excelInputStream, 8);
		}

		if (POIFSFileSystem.hasPOIFSHeader(excelInputStream)) {
			reader = new XLSExcelReader();
		}
		if (POIXMLDocument.hasOOXMLHeader(excelInputStream)) {
			reader = new XLSXExcelReader();
		}

		if (reader == null) {
			throw new Exception("\u672a\u77e5\u7684\u6587\u4ef6\u7c7b\u578b");
		}
		// Unlike the public stream overload, this takes the sheet names from the reader working on
		// the file path, not on the stream.
		excelInfo.setSheetNames(reader.getExcelInfo(excelFile).getSheetNames());
		return excelInfo;
	}

	/**
	 * excel文件导入处理类
	 *
	 * @param batchNo       对应的批次号
	 * @param excelFile     excel文件的文件路径
	 * @param sheetIndex    excel文件第几个sheet页
	 * @param sheetConfigId 对应的sheet页的config的id
	 * @param beans
	 * @return
	 * @throws Exception
	 */
	public static ExcelImportInfo proccess(String batchNo, String excelFile, int sheetIndex, String sheetConfigId, Map beans)
			throws Exception {
		return ExcelImportUtility.proccess(batchNo, excelFile, sheetIndex, sheetConfigId, beans, null);
	}

	/**
	 * excel文件导入处理类
	 *
	 * @param batchNo       对应的批次号
	 * @param excelFile     excel文件的文件路径
	 * @param sheetIndex    excel文件第几个sheet页
	 * @param sheetConfigId 对应的sheet页的config的id
	 * @param beans
	 * @param filePath      文件的存储目录
	 * @return
	 * @throws Exception
	 */
	public static ExcelImportInfo proccess(String batchNo, String excelFile, int sheetIndex, String sheetConfigId, Map beans, String filePath)
			throws Exception {
		FunctionItem functionItem = null;

		//获取数据
		functionItem = ParseConfig.getFunctionItem(sheetConfigId);
		IBusinessDeal businessDeal = functionItem.getBusinessDealClazz();
		IExcelDeal excelDeal = functionItem.getExcelDealClazz();


		// A null map is replaced so that start, process and end still share one map for passing
		// data between them.
		if (beans == null) {
			beans = new HashMap();
		}

		businessDeal.start(batchNo, sheetConfigId, beans);
		// If start or process throws, end is not called and the exception goes to the caller.
		ExcelImportInfo importInfo = excelDeal.process(batchNo, excelFile, sheetIndex, functionItem, beans, filePath);
		businessDeal.end(batchNo, sheetConfigId, beans, importInfo);
		return importInfo;
	}

	/**
	 * 清除中间文件
	 *
	 * @param batchNo
	 * @param filePath
	 */
	public static void clean(String batchNo, String filePath) {
		String tempPath = "";
		// For batch "B1": a null or blank filePath gives "<tmpdir>/B1/", and both "/data/up/" and
		// "/data/up" give "/data/up/B1/".
		if (filePath == null || "".equals(filePath.trim())) {
			tempPath = System.getProperty("java.io.tmpdir") + "/" + batchNo + "/";
		} else {
			if (filePath.endsWith("/")) {
				tempPath = filePath + batchNo + "/";
			} else {
				tempPath = filePath + "/" + batchNo + "/";
			}
		}

		File newFile = new File(tempPath);
		if (newFile.exists()) {
			// deleteQuietly removes the directory with its contents, and errors during deletion
			// are not reported to the caller.
			FileUtils.deleteQuietly(newFile);
		}
	}
}
