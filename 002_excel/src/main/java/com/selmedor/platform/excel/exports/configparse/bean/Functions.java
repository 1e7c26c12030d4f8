/*
 * Root object that ExportConfig casts the configuration parse result to: a mutable list of
 * ExportItem entries, appended by addFunctionItem and read to build the id index.
 */
package com.selmedor.platform.excel.exports.configparse.bean;

import java.util.ArrayList;
import java.util.List;

public class Functions {

	List<ExportItem> functionItems = new ArrayList<ExportItem>();

	public List<ExportItem> getFunctionItems() {
		return functionItems;
	}

	public void setFunctionItems(List<ExportItem> functionItems) {
		this.functionItems = functionItems;
	}

	public void addFunctionItem(ExportItem functionItem) {
		this.functionItems.add(functionItem);
	}
}
