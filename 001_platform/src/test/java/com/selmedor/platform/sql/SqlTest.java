/*
 * Tests the SQL layer against in-memory H2 databases in MySQL, Oracle and DB2 compatibility modes.
 * Before the tests, each database is registered with its own DbManager, given a person table and
 * filled with 25 rows. The tests page through each database and run update, select and delete on
 * the default one. They also format SQL, map vendor error codes to messages, and check that a
 * rejected commit surfaces as an SQLException.
 */
package com.selmedor.platform.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.selmedor.platform.base.App;
import com.selmedor.platform.sql.errormessage.ErrorMessageResourceFactory;
import com.selmedor.platform.sql.select.Page;
import com.selmedor.platform.sql.select.PageBean;

/** The SQL layer on H2: the application registers its databases with a DbManager giving the connections. */
public class SqlTest
{
	/** The application's DbManager. */
	static class H2Manager extends DbManager
	{
		private final String url;

		H2Manager(String mode)
		{
			// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection
			// closes, so the table survives between operations. The mode in the name gives each
			// dialect a separate database.
			url = "jdbc:h2:mem:sql" + mode + ";MODE=" + mode + ";DB_CLOSE_DELAY=-1";
		}

		protected Connection getConnection0() throws SQLException
		{
			return DriverManager.getConnection(url, "sa", "");
		}
	}

	@BeforeClass
	public static void register() throws Exception
	{
		// The default database is registered through App.cf with the MySQL-mode manager; the other
		// two are registered by name with managers of their own.
		App.cf.put(DbManager.class, new H2Manager("MySQL"));
		Register.register(DatabaseType.MYSQL);
		Register.register("oracle", DatabaseType.ORACLE, new H2Manager("Oracle"));
		Register.register("db2", DatabaseType.DB2, new H2Manager("DB2"));
		for (String database : new String[] { null, "oracle", "db2" })
		{
			OriginalSqlBean create = new OriginalSqlBean();
			create.setDatabase(database);
			create.setSql("create table person (id int primary key, personName varchar(20), age int)");
			new Operate().executeUpdate(create);
			for (int i = 1; i <= 25; i++)
			{
				SqlBean row = new SqlBean();
				row.setDatabase(database);
				row.setTable("person");
				row.setColumns(new String[] { "id", "personName", "age" });
				row.setColumnValues(new Object[] { i, "P" + i, 20 + i });
				// A null database stands for the default, so the insert handler is looked up under
				// Register.DEFAULT_DATABASE.
				Operate.getInsertHandler(database == null ? Register.DEFAULT_DATABASE : database).insert(row);
			}
		}
	}

	@Test
	public void insertUpdateSelectDeleteAndPageOnEachDatabase() throws Exception
	{
		for (String database : new String[] { null, "oracle", "db2" })
		{
			PageBean pageBean = new PageBean();
			pageBean.setDatabase(database);
			pageBean.setTable("person");
			pageBean.setColumns(new String[] { "id", "personName" });
			pageBean.setSortCond("order by id");
			// Page 3 at 10 rows per page over 25 rows holds ids 21 to 25, out of 3 pages. The list
			// has 7 entries with id 21 at index 2, so the five rows follow two leading entries.
			pageBean.setPage(3);
			pageBean.setPerPageNum(10);
			List records = Page.query(pageBean);
			assertEquals(25, pageBean.getTotalRecords());
			assertEquals(3, pageBean.getTotalPages());
			assertEquals(database, 7, records.size());
			assertEquals(database, Integer.valueOf(21), ((List) records.get(2)).get(0));
		}
		SqlBean update = new SqlBean();
		update.setTable("person");
		// The column that carries its own expression gets a null value. The row with id 1 had age
		// 21, so it becomes 22, and its name gains a quote.
		update.setColumns(new String[] { "age = age + 1", "personName" });
		update.setColumnValues(new Object[] { null, "O'Neil" });
		update.setSelectCond("where id = 1");
		assertEquals(1, Operate.getUpdateHandler().update(update));
		SqlBean select = new SqlBean();
		select.setTable("person");
		select.setColumns(new String[] { "age" });
		select.setSelectCond("where personName = 'O''Neil'");
		// The first row sits at index 1 of the select result. The doubled quote in the condition
		// matches the stored O'Neil. Ids 21 to 25 are then deleted, which is 5 rows.
		assertEquals(Integer.valueOf(22), ((List) Operate.getSelectHandler().select(select).get(1)).get(0));
		SqlBean delete = new SqlBean();
		delete.setTable("person");
		delete.setSelectCond("where id > 20");
		assertEquals(5, Operate.getDeleteHandler().delete(delete));
	}

	@Test
	public void formaterKeepsConstantsAndDoubledQuotes()
	{
		// Identifiers become upper case with camel case split by underscores. The quoted constant
		// keeps its case and its doubled quote, and spaces appear around >.
		assertEquals("SELECT PERSON_NAME FROM PERSON WHERE PERSON_NAME = 'it''s' AND AGE > 1",
			SqlFormater.formatJavaToDatabase("select personName from person where personName = 'it''s' and age>1"));
	}

	@Test
	public void exceptionFilterGivesTheDatabaseMessageTheSameEachTime() throws Exception
	{
		SQLException duplicate = new SQLException("Duplicate entry '1'", "23000", 1062);
		// SQL state 23000 with vendor code 1062 maps to the duplicate-key text, followed by the
		// database's own message in parentheses.
		String message = SqlExceptionFilter.does("mysql", duplicate).getMessage();
		assertTrue(message, message.contains("Duplicate entry for a unique key.(Duplicate entry '1')"));
		assertEquals(message, SqlExceptionFilter.does("mysql", duplicate).getMessage());
		SQLException unknown = new SQLException("other", "HY000", 4242);
		// A vendor code with no mapping, or an exception with no code at all, comes back as the
		// same object.
		assertSame(unknown, SqlExceptionFilter.does("mysql", unknown));
		SQLException noCode = new SQLException("no code");
		assertSame(noCode, SqlExceptionFilter.does(DatabaseType.ORACLE, noCode));
		assertNotNull(ErrorMessageResourceFactory.getInstance().get("oracle").lookup("1"));
		assertNotNull(ErrorMessageResourceFactory.getInstance().get("db2").lookup("-803"));
		assertNotNull(ErrorMessageResourceFactory.getInstance().get("sqlserver").lookup("2627"));
	}

	@Test
	public void aCommitTheDatabaseRejectsFails()
	{
		// a connection on which the database rejects the commit, as on a deadlock
		Connection rejecting = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Connection.class },
			(proxy, method, args) -> {
				if (method.getName().equals("commit"))
				{
					throw new SQLException("Deadlock found when trying to get lock", "40001", 1213);
				}
				return Boolean.FALSE;
			});
		// The proxy throws an SQLException with the deadlock code on commit and returns false for
		// every other call; DbManager.commit must let that exception out.
		assertThrows(SQLException.class, () -> DbManager.commit(rejecting));
	}
}
