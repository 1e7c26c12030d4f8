/*
 * A group of validated cells. ExcelImportInfo keeps a list of these groups as its error content.
 */
package com.selmedor.platform.excel.imports.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组经过校验的单元格
 */
public class CheckedSection {

	List<CheckedCell> checkedCells = new ArrayList<CheckedCell>();


	public List<CheckedCell> getCells() {
		return checkedCells;
	}

	public void setCells(List<CheckedCell> checkedCells) {
		this.checkedCells = checkedCells;
	}

	public void addCell(CheckedCell checkedCell) {
		this.checkedCells.add(checkedCell);
	}
}
