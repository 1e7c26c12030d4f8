/*
 * Creates a small template in xls and then in xlsx form, fills it through JxlsExcelExporter and
 * reads the written file back. The calls run in order: data is loaded, rows grouped, a merged
 * region and a list validation set, and only then does tranformerWriter write the file the
 * assertions open.
 */
package com.selmedor.platform.excel.exports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.selmedor.platform.excel.exports.SimplifyBatchExcelExporterTest.Person;
import com.selmedor.platform.excel.exports.bean.PlatformMergedRegion;
import com.selmedor.platform.excel.exports.bean.PlatformValidation;

public class JxlsExcelExporterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void transformsXlsAndXlsxTemplatesWithGroupingMergesAndValidations() throws Exception {
		for (String type : new String[] { ".xls", ".xlsx" }) {
			File template = tmp.newFile("people" + type);
			Workbook tw = ".xls".equals(type) ? new HSSFWorkbook() : new XSSFWorkbook();
			Sheet ts = tw.createSheet("People");
			// Row 0 uses a plain bean; row 1 uses properties of the people list and is repeated
			// per person, so Ann ends up in row 1 and Bob in row 2.
			ts.createRow(0).createCell(0).setCellValue("${title}");
			ts.createRow(1).createCell(0).setCellValue("${people.name}");
			ts.getRow(1).createCell(1).setCellValue("${people.age}");
			OutputStream out = new FileOutputStream(template);
			tw.write(out);
			out.close();

			JxlsExcelExporter exporter = new JxlsExcelExporter(template.getPath());
			Map<String, Object> beans = new HashMap<String, Object>();
			beans.put("title", "Staff");
			beans.put("people", Arrays.asList(new Person("Ann", 30), new Person("Bob", 41)));
			exporter.loadExportData(beans);
			// Grouping on people.name is expected to give the repeated rows an outline level above
			// zero.
			exporter.groupCollection("people.name");
			// The test expects this dynamic region to come out as the merge A1:B1.
			exporter.setDynamicMergedRegion(Collections.singletonList(new PlatformMergedRegion(0, 0, 0, 0, 1)));
			// Only the list values of the first validation are checked, not the range it covers.
			exporter.setUserDefinedValidations(Collections.singletonList(
					new PlatformValidation(0, new String[] { "yes", "no" }, 1, 2, 2, 2)));
			File result = new File(tmp.getRoot(), "out" + type);
			exporter.tranformerWriter(result.getPath());

			Workbook wb = WorkbookFactory.create(result);
			Sheet sheet = wb.getSheetAt(0);
			assertEquals("Staff", sheet.getRow(0).getCell(0).getStringCellValue());
			assertEquals("Ann", sheet.getRow(1).getCell(0).getStringCellValue());
			assertEquals(41, sheet.getRow(2).getCell(1).getNumericCellValue(), 0);
			assertTrue(sheet.getRow(1).getOutlineLevel() > 0);
			assertEquals("A1:B1", sheet.getMergedRegion(0).formatAsString());
			assertEquals(Arrays.asList("yes", "no"), Arrays.asList(
					sheet.getDataValidations().get(0).getValidationConstraint().getExplicitListValues()));
			// Closed on each pass, since the loop opens one result per format.
			wb.close();
		}
	}
}
