// Stands in for DBFileOperUtil of the PRMS file tools, a product that can't be had here:
// it stores a file's name and bytes in the DB_FILE table of the application's DataSource.
package com.selmedor.prms.tool.fileUtils.service;

import java.io.File;
import java.nio.file.Files;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Stores files in the database table DB_FILE (see db/dbfile-schema.sql).
 */
public class DBFileOperUtil {
	private JdbcTemplate jdbcTemplate;

	public void setDataSource(DataSource dataSource) {
		this.jdbcTemplate = new JdbcTemplate(dataSource);
	}

	/**
	 * Stores the file's name and bytes; with replace set, an earlier stored file of the same name goes first.
	 */
	public void saveFileToDB(String fileName, boolean replace) throws Exception {
		File file = new File(fileName);
		if (replace)
			jdbcTemplate.update("DELETE FROM DB_FILE WHERE FILE_NAME = ?", file.getName());
		jdbcTemplate.update("INSERT INTO DB_FILE (FILE_NAME, FILE_CONTENT) VALUES (?, ?)", file.getName(),
				Files.readAllBytes(file.toPath()));
	}
}
