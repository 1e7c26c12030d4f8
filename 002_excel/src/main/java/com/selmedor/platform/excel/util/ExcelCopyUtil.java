package com.selmedor.platform.excel.util;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Copies merged regions and cells from a template sheet into the sheet being written.
 */
public class ExcelCopyUtil {

	/**
	 * Copies every merged region of the source sheet into the destination sheet.
	 */
	public static void copyMergedRegions(Sheet srcSheet, Sheet dstSheet) {
		// Regions are added to whatever the destination already holds; none are removed first.
		for (int i = 0; i < srcSheet.getNumMergedRegions(); i++) {
			dstSheet.addMergedRegion(srcSheet.getMergedRegion(i));
		}
	}

	/**
	 * Copies the value and type of a cell, and its style when copyStyle is set: the destination workbook
	 * is made from the same template, so a style keeps its index there.
	 */
	@SuppressWarnings("deprecation")
	public static void copyCellValue(Cell srcCell, Cell dstCell, boolean copyStyle) {
		if (copyStyle)
			dstCell.setCellStyle(dstCell.getSheet().getWorkbook().getCellStyleAt(srcCell.getCellStyle().getIndex()));
		switch (srcCell.getCellType()) {
		case Cell.CELL_TYPE_STRING:
			dstCell.setCellValue(srcCell.getStringCellValue());
			break;
		case Cell.CELL_TYPE_NUMERIC:
			dstCell.setCellValue(srcCell.getNumericCellValue());
			break;
		case Cell.CELL_TYPE_BOOLEAN:
			dstCell.setCellValue(srcCell.getBooleanCellValue());
			break;
		case Cell.CELL_TYPE_ERROR:
			dstCell.setCellErrorValue(srcCell.getErrorCellValue());
			break;
		// The formula text is copied as it stands, so its cell references are not shifted to the
		// destination cell.
		case Cell.CELL_TYPE_FORMULA:
			dstCell.setCellFormula(srcCell.getCellFormula());
			break;
		// A blank cell, and any type not listed above, leaves the destination cell blank with no
		// value.
		default:
			dstCell.setCellType(Cell.CELL_TYPE_BLANK);
			break;
		}
	}
}
