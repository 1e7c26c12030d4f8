package com.selmedor.platform.excel.exports;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Test;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

import com.selmedor.platform.core.spring.util.SpringHelp;
import com.selmedor.platform.excel.exports.configparse.ExportConfigTest;

public class ExcelExportUtilityTest {

	@Test
	public void exportsThroughTheConfigAndStoresTheFileInTheDatabase() throws Exception {
		File dir = ExportConfigTest.initConfig();
		DriverManagerDataSource dataSource = new DriverManagerDataSource("jdbc:h2:mem:excelExport;DB_CLOSE_DELAY=-1");
		new ResourceDatabasePopulator(new ClassPathResource("db/dbfile-schema.sql")).execute(dataSource);
		GenericApplicationContext context = new GenericApplicationContext();
		context.getBeanFactory().registerSingleton("dataSource", dataSource);
		new XmlBeanDefinitionReader(context).loadBeanDefinitions("classpath:spring/excel-context.xml");
		context.refresh();
		ApplicationContext before = SpringHelp.hasInit() ? SpringHelp.getApplicationContext() : null;
		new SpringHelp().setApplicationContext(context);
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			ExcelExportUtility.processExport("task1", "people", new File(dir, "people-out.xlsx").getPath(), params);
			assertEquals("task1 ended", params.get("state"));
			byte[] stored = new JdbcTemplate(dataSource).queryForObject(
					"SELECT FILE_CONTENT FROM DB_FILE WHERE FILE_NAME = ?", byte[].class, "people-out.xlsx");
			Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(stored));
			assertEquals("Bob", workbook.getSheetAt(0).getRow(2).getCell(0).getStringCellValue());
			assertEquals(41, workbook.getSheetAt(0).getRow(2).getCell(1).getNumericCellValue(), 0);

			File xls = new File(dir, "people-out.xls");
			ExcelExportUtility.processJxlExport("task2", "peopleJxls", xls.getPath(), null);
			workbook = WorkbookFactory.create(xls);
			assertEquals("Bob", workbook.getSheetAt(0).getRow(2).getCell(0).getStringCellValue());
		} finally {
			new SpringHelp().setApplicationContext(before);
			context.close();
		}
	}
}
