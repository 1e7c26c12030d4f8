/*
 * Runs the two config-driven export paths on the shared test config: processExport for function
 * people, whose file is read back from DB_FILE, and processJxlExport for peopleJxls, read from
 * disk. Both templates put the header in row 0 and one person per row from row 1, so Bob, the
 * second of PeopleExportDeal's two people, lands in row 2.
 */
package com.selmedor.platform.excel.exports;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.selmedor.platform.WebAppServer;
import com.selmedor.platform.core.spring.util.SpringHelp;
import com.selmedor.platform.excel.exports.configparse.ExportConfigTest;

/**
 * Config-driven export in the started web application: the file is stored through the DBFileOperUtil bean.
 */
public class ExcelExportUtilityTest {

	@Test
	public void exportsThroughTheConfigAndStoresTheFileInTheDatabase() throws Exception {
		File dir = ExportConfigTest.initConfig();
		WebAppServer.start();
		DataSource dataSource = (DataSource) SpringHelp.getBean("dataSource");
		Map<String, Object> params = new HashMap<String, Object>();
		ExcelExportUtility.processExport("task1", "people", new File(dir, "people-out.xlsx").getPath(), params);
		// PeopleExportDeal.end writes this value into the map passed in, so the hooks received the
		// caller's params.
		assertEquals("task1 ended", params.get("state"));
		byte[] stored = new JdbcTemplate(dataSource).queryForObject(
				"SELECT FILE_CONTENT FROM DB_FILE WHERE FILE_NAME = ?", byte[].class, "people-out.xlsx");
		Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(stored));
		assertEquals("Bob", workbook.getSheetAt(0).getRow(2).getCell(0).getStringCellValue());
		assertEquals(41, workbook.getSheetAt(0).getRow(2).getCell(1).getNumericCellValue(), 0);

		File xls = new File(dir, "people-out.xls");
		// The beans argument is null here, and the export is still expected to finish.
		ExcelExportUtility.processJxlExport("task2", "peopleJxls", xls.getPath(), null);
		workbook = WorkbookFactory.create(xls);
		assertEquals("Bob", workbook.getSheetAt(0).getRow(2).getCell(0).getStringCellValue());
	}
}
