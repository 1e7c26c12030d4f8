/*
 * Pairs a sheet number with a POI CellRangeAddress so that a block of merged cells can be
 * described before it is applied to a workbook. Both values are set once in the public constructor
 * and are only read afterwards.
 */
package com.selmedor.platform.excel.exports.bean;

import org.apache.poi.ss.util.CellRangeAddress;

public class PlatformMergedRegion {

	/**
	 * 导出的页sheet编号
	 */
	private int sheetNum;

	/**
	 * 合并单元格
	 */
	private CellRangeAddress cellRangeAddress;

	@SuppressWarnings("unused")
	private PlatformMergedRegion() {
	}

	/**
	 * 包含构造参数的构造函数
	 *
	 * @param sheetNum
	 * @param firstRow
	 * @param lastRow
	 * @param firstCol
	 * @param lastCol
	 */
	public PlatformMergedRegion(int sheetNum, int firstRow, int lastRow, int firstCol, int lastCol) {
		this.sheetNum = sheetNum;
		this.cellRangeAddress = new CellRangeAddress(firstRow, lastRow, firstCol, lastCol);
	}

	public int getSheetNum() {
		return this.sheetNum;
	}

	public CellRangeAddress getCellRangeAddress() {
		return this.cellRangeAddress;
	}

}
