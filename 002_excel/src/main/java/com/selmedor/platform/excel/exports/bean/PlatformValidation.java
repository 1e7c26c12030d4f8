/*
 * Holds a list of text values and the cell block they apply to: the sheet number plus the first
 * and last row and column. All fields are set only through the public constructor.
 */
package com.selmedor.platform.excel.exports.bean;

public class PlatformValidation {

	private int sheetNum;

	/**
	 * The caller's array is stored as given, not copied, so later changes by the caller show
	 * through getTextlist.
	 */
	private String[] textlist;

	private int firstRow;

	private int lastRow;

	private int firstCol;

	private int lastCol;

	@SuppressWarnings("unused")
	private PlatformValidation() {
	}

	public PlatformValidation(int sheetNum, String[] textlist, int firstRow, int lastRow, int firstCol, int lastCol) {
		this.sheetNum = sheetNum;
		this.textlist = textlist;
		this.firstRow = firstRow;
		this.lastRow = lastRow;
		this.firstCol = firstCol;
		this.lastCol = lastCol;
	}

	public int getSheetNum() {
		return this.sheetNum;
	}

	public String[] getTextlist() {
		return this.textlist;
	}

	public int getFirstRow() {
		return this.firstRow;
	}

	public int getLastRow() {
		return this.lastRow;
	}

	public int getFirstCol() {
		return this.firstCol;
	}

	public int getLastCol() {
		return this.lastCol;
	}

}
