/*
 * Writes export-config.xml and two templates to a temporary folder, loads them into ExportConfig
 * and checks the functions read back. Both functions name PeopleExportDeal; the xlsx template uses
 * per-row properties for the simple exporter, the xls one collection paths for jxls.
 * ExcelExportUtilityTest calls initConfig too, so both classes share one folder.
 */
package com.selmedor.platform.excel.exports.configparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

import com.selmedor.platform.excel.exports.PeopleExportDeal;
import com.selmedor.platform.excel.exports.configparse.bean.ExportItem;

public class ExportConfigTest {
	/**
	 * Null until the first init finishes; static, so it lasts across test classes in one JVM.
	 */
	private static File configDir;

	/**
	 * Writes export-config.xml and its two templates to a folder and reads them, once for all tests:
	 * ExportConfig keeps the paths of its first init.
	 */
	public static synchronized File initConfig() throws Exception {
		// The folder is set only after ExportConfig.init returns, so a failed init leaves it null
		// and the next call tries again; synchronized keeps two callers from writing two folders.
		if (configDir == null) {
			File dir = Files.createTempDirectory("export-config").toFile();
			// Removed at JVM exit, not after the test, since later tests reuse it.
			FileUtils.forceDeleteOnExit(dir);
			String deal = PeopleExportDeal.class.getName();
			Files.write(new File(dir, "export-config.xml").toPath(), ("<functions>"
					+ "<function id=\"people\" exportDataClass=\"" + deal + "\" excelTemplate=\"people.xlsx\"/>"
					+ "<function id=\"peopleJxls\" exportDataClass=\"" + deal + "\" excelTemplate=\"people.xls\"/>"
					+ "</functions>").getBytes(StandardCharsets.UTF_8));
			writeTemplate(new XSSFWorkbook(), new File(dir, "people.xlsx"), "${name}", "${age}");
			writeTemplate(new HSSFWorkbook(), new File(dir, "people.xls"), "${people.name}", "${people.age}");
			ExportConfig.init(dir.getPath());
			configDir = dir;
		}
		return configDir;
	}

	private static void writeTemplate(Workbook workbook, File file, String name, String age) throws Exception {
		Row head = workbook.createSheet("People").createRow(0);
		head.createCell(0).setCellValue("Name");
		head.createCell(1).setCellValue("Age");
		Row body = workbook.getSheetAt(0).createRow(1);
		body.createCell(0).setCellValue(name);
		body.createCell(1).setCellValue(age);
		OutputStream out = new FileOutputStream(file);
		workbook.write(out);
		out.close();
	}

	@Test
	public void readsEachFunctionThroughTheRuleFile() throws Exception {
		initConfig();
		// Two functions, one per entry in the file.
		assertEquals(2, ExportConfig.getFunctions().getFunctionItems().size());
		ExportItem item = ExportConfig.getExportItem("peopleJxls");
		assertEquals("people.xls", item.getExcelTemplate());
		// The class named in exportDataClass is expected to come back as an instance of it.
		assertTrue(item.getBusinessDealClazz(item.getExportDataClass()) instanceof PeopleExportDeal);
		try {
			ExportConfig.getExportItem("missing");
			fail("an unknown function must throw");
		} catch (Exception expected) {
		}
	}
}
