/*
 * Carries the sheet names of a workbook. ExcelImportUtility replaces the default empty list with
 * the list a reader returns.
 */
package com.selmedor.platform.excel.imports.bean;

import java.util.ArrayList;
import java.util.List;

public class ExcelInfo {

	List<String> sheetNames = new ArrayList<String>();

	public List<String> getSheetNames() {
		return sheetNames;
	}

	public void addSheetName(String sheetName) {
		this.sheetNames.add(sheetName);
	}

	public void setSheetNames(List<String> sheetNames) {
		this.sheetNames = sheetNames;
	}
}
