/*
 * Builds option lists the way pages use them: SelectBean and PropertyManager read properties files
 * from the classes folder that BaseServlet sets, and SelectTable reads rows from an H2 table. Each
 * list is flattened by text into label=value pairs so order and content can be compared as one
 * string.
 */
package com.selmedor.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Vector;

import org.apache.struts.util.LabelValueBean;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;

/** Option lists of pages: SelectBean/PropertyManager from properties files, SelectTable/TableManager from a table. */
public class SelectOptionsTest
{
	@Test
	public void optionsFromPropertiesFiles() throws Exception
	{
		// BaseServlet sets the application's classes folder, which holds resources/colors.properties
		WebAppServer.start();
		SelectBean bean = new SelectBean();
		bean.setItemName("colors");
		assertEquals("Red=1 \u7eff=2 Blue=3", text(bean.getOptions()));
		// With the value at the head, getKeyValues maps each value to the value followed by its
		// label.
		bean.setValueHead(true);
		assertEquals("2 \u7eff", bean.getKeyValues().get("2"));
		assertEquals("Small=2 Medium=5 Large=10", text(PropertyManager.loadParams("resources.sizes")));
	}

	@Test
	public void optionsFromATableWithTheSelectedOneFirst() throws Exception
	{
		JdbcDataSource ds = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after this connection closes, so
		// the connections SelectTable opens later still see the table.
		ds.setURL("jdbc:h2:mem:options;DB_CLOSE_DELAY=-1");
		try (Connection connection = ds.getConnection(); Statement statement = connection.createStatement())
		{
			statement.execute("create table city (code varchar(2), name varchar(20))");
			statement.execute("insert into city values ('BJ', 'Beijing'), ('SH', 'Shanghai'), ('GZ', 'Guangzhou')");
		}
		SelectTable table = new SelectTable();
		table.setDs(ds);
		table.setItemTableName("city");
		table.setItemID("code");
		table.setItemName("name");
		table.setSelectedItemID("SH");
		// The selected code SH comes first, then the other rows in insert order.
		assertEquals("Shanghai=SH Beijing=BJ Guangzhou=GZ", text(table.getOptions()));
		// The conditions text is added to the query, so GZ is dropped.
		table.setConditions("code <> 'GZ'");
		assertEquals("Shanghai=SH Beijing=BJ", text(table.getOptions()));
		table.setItemName("title");
		// A column the table does not have makes getOptions throw IllegalStateException.
		assertThrows(IllegalStateException.class, () -> table.getOptions());
	}

	private static String text(Vector options)
	{
		StringBuilder text = new StringBuilder();
		for (Object option : options)
		{
			LabelValueBean bean = (LabelValueBean) option;
			text.append(text.length() == 0 ? "" : " ").append(bean.getLabel()).append('=').append(bean.getValue());
		}
		return text.toString();
	}
}
