/*
 * Writes templates into a temporary folder, exports them through SimplifyBatchExcelExporter, then
 * reads the output with POI. The xlsx test covers a sheet name built from constructor params, head
 * cells filled from a 0_head map, rows from both beans and Maps, a drop-down list and the removal
 * of POI temporary files; the xls test covers the plain path.
 */
package com.selmedor.platform.excel.exports;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.util.DefaultTempFileCreationStrategy;
import org.apache.poi.util.TempFile;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimplifyBatchExcelExporterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Read through its getters, so a Person yields the expression params name and age; the other
	 * excel tests use it too.
	 */
	public static class Person {
		private final String name;
		private final Integer age;

		public Person(String name, Integer age) {
			this.name = name;
			this.age = age;
		}

		public String getName() {
			return name;
		}

		public Integer getAge() {
			return age;
		}
	}

	/**
	 * The temp file strategy is static in POI, so it is put back after each test.
	 */
	@After
	public void restoreTempFiles() {
		TempFile.setTempFileCreationStrategy(new DefaultTempFileCreationStrategy());
	}

	@Test
	public void exportsOneRowPerObjectWithHeadCellsSheetNameAndDropDown() throws Exception {
		File template = tmp.newFile("people.xlsx");
		Workbook tw = new XSSFWorkbook();
		// ${dept} takes its value from the map given to the constructor: dept=Sales gives the
		// sheet name People Sales.
		Sheet ts = tw.createSheet("People ${dept}");
		ts.createRow(0).createCell(0).setCellValue("Name");
		ts.getRow(0).createCell(1).setCellValue("Age");
		ts.getRow(0).createCell(2).setCellValue("Label");
		// The merge D1:E1 sits in the header row, which holds no expression, so it is copied once
		// and the result has one merged region.
		ts.addMergedRegion(new CellRangeAddress(0, 0, 3, 4));
		// Row 1 holds expressions and repeats once per object: two objects fill rows 1 and 2, so
		// the last row number is 2.
		ts.createRow(1).createCell(0).setCellValue("${name}");
		ts.getRow(1).createCell(1).setCellValue("${age}");
		// Literal text between expressions stays: Ann and 30 give Ann (30).
		ts.getRow(1).createCell(2).setCellValue("${name} (${age})");
		OutputStream out = new FileOutputStream(template);
		tw.write(out);
		out.close();

		// the streaming workbook keeps its sheets in temporary files: none is left once the export is written
		File poiFiles = tmp.newFolder("poifiles");
		TempFile.setTempFileCreationStrategy(new DefaultTempFileCreationStrategy(poiFiles));
		SimplifyBatchExcelExporter exporter = new SimplifyBatchExcelExporter(template.getPath(),
				Collections.singletonMap("dept", "Sales"));
		Map<String, Object> data = new HashMap<String, Object>();
		// A Map row is used as it is, beside a Person read by its properties.
		Map<String, Object> bob = new HashMap<String, Object>();
		bob.put("name", "Bob");
		bob.put("age", 41);
		data.put("0", Arrays.asList(new Person("Ann", 30), bob));
		// Key 0_head holds cell values for sheet 0 by cell reference: D1 is row 0, column 3, where
		// the result carries this value.
		data.put("0_head", Collections.singletonMap("D1", "2024"));
		exporter.loadExportData(data);
		exporter.addValidation(0, new String[] { "yes", "no" }, 1, 2, 5, 5);
		File result = new File(tmp.getRoot(), "out.xlsx");
		exporter.tranformerWriter(result.getPath());
		assertEquals(0, poiFiles.list().length);

		XSSFWorkbook wb = new XSSFWorkbook(result);
		XSSFSheet sheet = wb.getSheetAt(0);
		assertEquals("People Sales", sheet.getSheetName());
		assertEquals("Name", sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals("2024", sheet.getRow(0).getCell(3).getStringCellValue());
		assertEquals(1, sheet.getNumMergedRegions());
		assertEquals(2, sheet.getLastRowNum());
		assertEquals("Ann", sheet.getRow(1).getCell(0).getStringCellValue());
		assertEquals(30, sheet.getRow(1).getCell(1).getNumericCellValue(), 0);
		assertEquals("Ann (30)", sheet.getRow(1).getCell(2).getStringCellValue());
		assertEquals("Bob", sheet.getRow(2).getCell(0).getStringCellValue());
		assertEquals(41, sheet.getRow(2).getCell(1).getNumericCellValue(), 0);
		assertEquals(1, sheet.getDataValidations().size());
		assertEquals(Arrays.asList("yes", "no"),
				Arrays.asList(sheet.getDataValidations().get(0).getValidationConstraint().getExplicitListValues()));
		wb.close();
	}

	@Test
	public void exportsWithAnXlsTemplate() throws Exception {
		// An xls template, exported with the constructor that takes no params.
		File template = tmp.newFile("people.xls");
		Workbook tw = new HSSFWorkbook();
		Sheet ts = tw.createSheet("People");
		ts.createRow(0).createCell(0).setCellValue("Name");
		ts.createRow(1).createCell(0).setCellValue("${name}");
		OutputStream out = new FileOutputStream(template);
		tw.write(out);
		out.close();

		SimplifyBatchExcelExporter exporter = new SimplifyBatchExcelExporter(template.getPath());
		exporter.loadExportData(Collections.singletonMap("0", Arrays.asList(new Person("Ann", 30))));
		File result = new File(tmp.getRoot(), "out.xls");
		exporter.tranformerWriter(result.getPath());

		Workbook wb = WorkbookFactory.create(result);
		assertEquals("Name", wb.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
		assertEquals("Ann", wb.getSheetAt(0).getRow(1).getCell(0).getStringCellValue());
		wb.close();
	}
}
