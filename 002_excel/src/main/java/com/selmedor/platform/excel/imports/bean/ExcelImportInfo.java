/*
 * Result of one sheet import, returned by ExcelImportUtility.proccess and passed to the business
 * handler's end. It holds an error flag, the count of imported records, the groups of cells in
 * error, and an optional log file.
 */
package com.selmedor.platform.excel.imports.bean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Excel的导入的信息
 */
public class ExcelImportInfo {
	//导入是否存在错误
	private boolean hasError;
	//导入成功数据的条数
	private long importCount;
	//导入数据的错误行的内容
	private List<CheckedSection> errorList = new ArrayList<CheckedSection>();
	//导入的日志文件
	private File logFile = null;

	public boolean isHasError() {
		return hasError;
	}

	public void setHasError(boolean hasError) {
		this.hasError = hasError;
	}

	public long getImportCount() {
		return importCount;
	}

	public void setImportCount(long importCount) {
		this.importCount = importCount;
	}

	/**
	 * Returns the live list, not a copy, so anything the caller adds lands in this result; the
	 * list starts empty rather than null.
	 */
	public List<CheckedSection> getErrorList() {
		return errorList;
	}

	public void setErrorList(List<CheckedSection> errorList) {
		this.errorList = errorList;
	}

	public File getLogFile() {
		return logFile;
	}

	public void setLogFile(File logFile) {
		this.logFile = logFile;
	}
}
