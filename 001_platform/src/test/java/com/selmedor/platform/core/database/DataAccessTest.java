/*
 * Exercises data access against the H2 database of a started web application: JNDI lookup, paged
 * queries through both IJdbc implementations, @Sql methods, streaming every row to a list handler,
 * MyBatis statements and a DAO proxy. CORE_TEST starts with ids 1 to 5; the MyBatis section
 * inserts id 9 and deletes it again, so the count ends at 5. Further tests compare each dialect's
 * generated SQL as strings. They run the Sybase ASE export against a shell script that records its
 * arguments, and send the Sybase IQ load file to an in-process FTP server bound to loopback.
 */
package com.selmedor.platform.core.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.mockftpserver.core.session.DefaultSession;
import org.mockftpserver.core.session.Session;
import org.mockftpserver.core.socket.ServerSocketFactory;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.springframework.aop.support.AopUtils;

import com.selmedor.platform.WebAppServer;
import com.selmedor.platform.core.base.model.page.BasePage;
import com.selmedor.platform.core.bigdata.handler.impl.ListBigDataHandler;
import com.selmedor.platform.core.config.Config;
import com.selmedor.platform.core.database.dialect.impl.MySQL;
import com.selmedor.platform.core.database.dialect.impl.Oracle;
import com.selmedor.platform.core.database.dialect.impl.SybaseASE;
import com.selmedor.platform.core.database.dialect.impl.SybaseIQ;
import com.selmedor.platform.core.database.jdbc.IJdbc;
import com.selmedor.platform.core.database.jdbc.impl.Jdbc;
import com.selmedor.platform.core.database.jndi.IJndi;
import com.selmedor.platform.core.database.jndi.JndiImpl;
import com.selmedor.platform.core.database.jndi.JndiManager;
import com.selmedor.platform.core.database.sql.SqlManager;
import com.selmedor.platform.core.exception.PlatformException;
import com.selmedor.platform.core.stack.ClassLayer;
import com.selmedor.platform.core.factory.FactoryUtils;
import com.selmedor.platform.core.mybatis.MybatisUtil;
import com.selmedor.platform.core.spring.util.SpringHelp;
import com.selmedor.platform.core.spring.util.SpringJdbc;
import com.selmedor.platform.core.spring.util.SpringUtil;

/**
 * Data access as applications call it in the running web application on H2: the registered JNDI, both IJdbc forms
 * with the dialect's paging, @Sql methods, the big-data wraps, MybatisUtil and SpringUtil, DAOs through DaoAspect
 * and FactoryUtils; then the dialects' SQL and the JNDI registry's rules.
 */
public class DataAccessTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		// One start serves all tests and provides the data source, dialect and table rows they
		// query.
		WebAppServer.start();
	}

	/**
	 * current is the 1-based page number, since page 2 of size 2 returns ids 3 and 4 below; size
	 * is the number of rows per page.
	 */
	private static BasePage page(int current, int size)
	{
		BasePage page = new BasePage();
		page.setCurrentPage(current);
		page.setPageSize(size);
		return page;
	}

	/**
	 * Takes one key from each row map, keeping row order, so results compare as a list; a row
	 * without the key gives null.
	 */
	private static List<Object> column(List<?> rows, String key)
	{
		Object[] values = new Object[rows.size()];
		for (int i = 0; i < values.length; i++)
		{
			values[i] = ((Map<?, ?>) rows.get(i)).get(key);
		}
		return Arrays.asList(values);
	}

	@Test
	public void applicationsReadAndWriteThroughEveryForm()
	{
		IJndi jndi = JndiManager.instance("platform");
		// The name platform resolves to the default JNDI, and so does the data source bean.
		assertSame(JndiManager.DEFAULT, jndi);
		assertSame(jndi, JndiManager.instance(SpringHelp.getBean("dataSource", DataSource.class)));

		// both IJdbc forms page with the MySQL dialect; the total is counted first
		String sql = "select ID, USER_NAME from CORE_TEST where ID <= ? order by ID";
		// Page 2 of size 2 over ids 1 to 5 gives ids 3 and 4; a total of 5 rows makes ceil(5 / 2)
		// = 3 pages.
		for (IJdbc jdbc : new IJdbc[] { new Jdbc(), new SpringJdbc() })
		{
			BasePage page = page(2, 2);
			List<Map<String, Object>> rows = jdbc.getQueryListMap(jndi, sql, page, new Object[] { 5 }, null);
			assertEquals(Arrays.<Object>asList(3, 4), column(rows, "id"));
			// Column USER_NAME comes back under the key userName, and ID under id.
			assertEquals("cid", rows.get(0).get("userName"));
			assertEquals(5, page.getTotalRecords());
			assertEquals(3, page.getTotalPages());
		}
		// Page 3 of size 2 holds only the fifth row.
		BasePage last = page(3, 2);
		assertEquals(Arrays.<Object>asList(5), column(SpringUtil.getPageQueryListMap(sql, last, new Object[] { 5 }), "id"));
		// a page without a size set holds the default page size
		BasePage unsized = new BasePage();
		// All five rows come back, so the default page size here is at least 5.
		assertEquals(5, new Jdbc().getQueryListMap(jndi, sql, unsized, new Object[] { 5 }, null).size());
		assertEquals(BasePage.getDefaultPageSize(), unsized.getPageSize());
		// an aggregate over no rows is null as a BigInteger
		assertNull(new Jdbc().getQueryBean(jndi, "select max(ID) from CORE_TEST where ID > ?", BigInteger.class, new Object[] { 5 }, null));

		// an @Sql method gives the SQL, SpringUtil runs it
		String byUser = SqlManager.getSqlMethod("coretest.byUser").getSql(Collections.singletonMap("user", "bob"));
		assertEquals(2, (int) SpringUtil.getQueryBean(byUser, int.class));

		// big data: every record goes to the handler, through JDBC, Spring JDBC and MyBatis
		String all = "select ID, USER_NAME from CORE_TEST order by ID";
		// The handler collects each row it receives, so the returned list holds every row in id
		// order.
		List<?> jdbcRows = (List<?>) new Jdbc().getBigDataObject(jndi, all, Map.class, new ListBigDataHandler(), null, null);
		List<?> springRows = (List<?>) SpringUtil.getBigDataObject(all, Map.class, new ListBigDataHandler());
		// The MyBatis statement coretest.list yields the same rows and keys as the plain SQL
		// above.
		List<?> mybatisRows = (List<?>) MybatisUtil.getBigDataObject("coretest.list", new ListBigDataHandler(), null);
		for (List<?> rows : Arrays.asList(jdbcRows, springRows, mybatisRows))
		{
			assertEquals(Arrays.<Object>asList(1, 2, 3, 4, 5), column(rows, "id"));
			assertEquals("ann", ((Map<?, ?>) rows.get(0)).get("userName"));
		}

		// MybatisUtil: insert, update, select one, first column, paging, delete
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("id", 9);
		row.put("name", "z");
		row.put("userName", "zoe");
		// Each write reports one affected row; the update changes userName from zoe to zed.
		assertEquals(1, MybatisUtil.insert("coretest.insert", row));
		row.put("userName", "zed");
		assertEquals(1, MybatisUtil.update("coretest.update", row));
		assertEquals("zed", ((Map<?, ?>) MybatisUtil.selectOne("coretest.one", 9)).get("userName"));
		// With id 9 added, the count is 6.
		assertEquals(6, ((Number) MybatisUtil.selectFirstRowColumn("coretest.count")).intValue());
		BasePage page = page(2, 4);
		// Page 2 of size 4 over ids 1, 2, 3, 4, 5 and 9 holds 5 and 9.
		assertEquals(Arrays.<Object>asList(5, 9), column(MybatisUtil.selectList("coretest.list", page), "id"));
		assertEquals(6, page.getTotalRecords());
		assertEquals(1, MybatisUtil.delete("coretest.delete", 9));
		// After the delete, the table is back to the five rows it started with.
		assertEquals(5, (int) SpringUtil.getQueryBean("select count(1) from CORE_TEST", int.class));

		// a DAO from FactoryUtils is the Spring bean, wrapped by DaoAspect: its failure leaves as a PlatformException
		SampleDao dao = FactoryUtils.create(SampleDao.class);
		assertTrue(AopUtils.isAopProxy(dao));
		assertEquals(5, dao.count());
		try
		{
			// The DAO's own IllegalStateException reaches the caller wrapped in a
			// PlatformException tagged with the DAO layer.
			dao.fail();
			fail();
		}
		catch (PlatformException e)
		{
			assertTrue(e.getCause() instanceof IllegalStateException);
			assertEquals(ClassLayer.DAO, e.getClassLayer());
		}
	}

	@Test
	public void dialectsCountAndPageInTheirOwnSql()
	{
		String sql = "select ID from T where A = 1 order by ID";
		// MySQL counts by wrapping the query in a sub-select with its trailing order by removed.
		assertEquals("select count(1) total_ from (select ID from T where A = 1 ) total_ ", MySQL.getSingleInstance().getTotalSql(sql));
		// LIMIT takes the offset, then the count: start 20 and size 10 give rows 21 to 30.
		assertEquals(sql + " LIMIT 20, 10", MySQL.getSingleInstance().getScopeSql(sql, 20, 10));
		// Oracle nests twice: ROWNUM <= 30 is start plus size, and the outer filter skips the
		// first 20 rows.
		assertEquals("SELECT * FROM (SELECT COM_FORMS_SQL_INNER_TABLE.*, ROWNUM COM_FORMS_SQL_ROWNUM FROM (" + sql
			+ ") COM_FORMS_SQL_INNER_TABLE WHERE ROWNUM <= 30) WHERE COM_FORMS_SQL_ROWNUM > 20", Oracle.getSingleInstance().getScopeSql(sql, 20, 10));
		// ASE copies the rows into a temp table with an identity column, then selects identities
		// above 20 up to 30 and drops the table.
		assertEquals(" set chained off select sybid=identity(12), ID into #temptable1 from T where A = 1 order by ID"
			+ " select * from #temptable1 where sybid> 20 and sybid <= 30 drop table #temptable1 ", SybaseASE.getSingleInstance().getScopeSql(sql, 20, 10));
		// ASE puts its into before the from keyword, not inside a column name, or at the end when there is no from
		assertEquals(" set chained off select sybid=identity(12), DATE_FROM into #temptable1 from T select * from #temptable1 where sybid> 0"
			+ " and sybid <= 10 drop table #temptable1 ", SybaseASE.getSingleInstance().getScopeSql("select DATE_FROM from T", 0, 10));
		// With no from clause, the into is appended after the select list.
		assertEquals(" set chained off select sybid=identity(12), 1 into #temptable1 select * from #temptable1 where sybid> 0"
			+ " and sybid <= 10 drop table #temptable1 ", SybaseASE.getSingleInstance().getScopeSql("select 1", 0, 10));
		// a parameter's value goes into the SQL as it is
		assertEquals("select ID from T where PRICE = 'US$ 5'", MySQL.getSingleInstance().resolverParamter("select ID from T where PRICE = '^price^'",
			new HashMap<String, Object>(), Collections.singletonMap("price", "US$ 5")));
		// IQ takes TOP 30, start plus size, numbers the rows with NUMBER(*) and keeps those above
		// 20.
		assertEquals("SELECT TOP 30 ID,PAGE_RECORD_ROW_NUMBER=NUMBER(*) INTO #temptablename FROM T where A = 1 order by ID set chained off "
			+ " SELECT * FROM #temptablename WHERE PAGE_RECORD_ROW_NUMBER > 20 drop table #temptablename", SybaseIQ.getSingleInstance().getScopeSql(sql, 20, 10));
		// IQ drops only a final order by, not one inside a sub-select
		assertEquals("select count(1) total_ from (select ID from T where A = 1) total_ ", SybaseIQ.getSingleInstance().getTotalSql(sql));
		assertEquals("select count(1) total_ from (select X from (select ID X from T order by ID) t) total_ ",
			SybaseIQ.getSingleInstance().getTotalSql("select X from (select ID X from T order by ID) t"));
		// the product name picks the dialect
		assertSame(SybaseIQ.getSingleInstance(), JndiManager.getDefaultDialect("Sybase Adaptive Server IQ"));
		assertSame(SybaseASE.getSingleInstance(), JndiManager.getDefaultDialect("Adaptive Server Enterprise"));
		assertSame(Oracle.getSingleInstance(), JndiManager.getDefaultDialect("Oracle"));
		assertSame(MySQL.getSingleInstance(), JndiManager.getDefaultDialect("mysql"));
	}

	@Test
	public void sybaseAseExportRunsBcpOut() throws Exception
	{
		// The script writes its arguments to bcp.args beside itself, so the test can read exactly
		// what the export passed. It needs a POSIX shell.
		File dir = Files.createTempDirectory("bcp").toFile();
		File bcp = new File(dir, "bcp");
		Files.write(bcp.toPath(), "#!/bin/sh\necho \"$@\" > \"$0.args\"\n".getBytes(StandardCharsets.UTF_8));
		bcp.setExecutable(true);
		File data = new File(dir, "CORE_TEST.txt");
		Properties properties = new Properties();
		properties.setProperty("bcp.server", "ase");
		properties.setProperty("bcp.username", "sa");
		properties.setProperty("bcp.password", "pw");
		// bcp.cmd points the dialect at the script; finally removes it so later code sees no
		// override.
		Config.setConfig("bcp.cmd", bcp.getPath());
		try
		{
			SybaseASE.getSingleInstance().loadOutData(JndiManager.DEFAULT, "CORE_TEST", data.getPath(), "|", properties);
			// Arguments arrive as table, out, data file, then server, user and password from the
			// properties.
			assertEquals("CORE_TEST out " + data + " ase sa pw\n", new String(Files.readAllBytes(new File(dir, "bcp.args").toPath()), StandardCharsets.UTF_8));
		}
		finally
		{
			Config.removeConfig("bcp.cmd");
		}
	}

	@Test
	public void jndiIsFoundByNameOrAliasElseTheDefault()
	{
		// A JNDI registered under reports is found by that key, by its own name and by each
		// comma-separated alias, ignoring case.
		JndiImpl other = new JndiImpl();
		other.setName("other");
		other.setAliases("second,third");
		JndiManager.register("reports", other);
		assertSame(other, JndiManager.instance("REPORTS"));
		assertSame(other, JndiManager.instance("third"));
		assertSame(other, JndiManager.instance("Other"));
		// Unknown names and null fall back to the default instead of failing.
		assertSame(JndiManager.DEFAULT, JndiManager.instance("unknown"));
		assertSame(JndiManager.DEFAULT, JndiManager.instance((String) null));
	}

	@Test
	public void sybaseIqLoadSendsTheDataFileByFtpThenLoadsItFromThere() throws Exception
	{
		// Binds both the control socket and the passive data sockets to loopback; the session's
		// factory field is private, so createSession sets it by reflection.
		final ServerSocketFactory loopback = port -> new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		FakeFtpServer ftp = new FakeFtpServer()
		{
			{
				// The instance initializer sets the protected field before the server starts.
				serverSocketFactory = loopback;
			}

			@Override
			protected Session createSession(Socket socket)
			{
				Session session = super.createSession(socket);
				try
				{
					Field field = DefaultSession.class.getDeclaredField("serverSocketFactory");
					field.setAccessible(true);
					field.set(session, loopback);
				}
				catch (ReflectiveOperationException e)
				{
					throw new IllegalStateException(e);
				}
				return session;
			}
		};
		// Port 0 lets the system choose a free control port, which is read back when the
		// properties are built.
		ftp.setServerControlPort(0);
		UnixFakeFileSystem files = new UnixFakeFileSystem();
		// The upload target directory must exist in the fake file system.
		files.add(new DirectoryEntry("/iq/load"));
		ftp.setFileSystem(files);
		ftp.addUserAccount(new UserAccount("iq", "secret", "/iq"));
		ftp.start();
		File dir = Files.createTempDirectory("iqload").toFile();
		File data = new File(dir, "CORE_TEST.txt");
		Files.write(data.toPath(), "7|g|gus\n".getBytes(StandardCharsets.UTF_8));
		try
		{
			Properties properties = new Properties();
			properties.setProperty("username", "dba");
			properties.setProperty("ftp.host", "127.0.0.1");
			properties.setProperty("ftp.port", String.valueOf(ftp.getServerControlPort()));
			properties.setProperty("ftp.username", "iq");
			properties.setProperty("ftp.password", "secret");
			properties.setProperty("ftp.path", "/iq/load/");
			// Sends the data file by FTP to ftp.path under its own file name, where the check
			// below finds it.
			SybaseIQ.getSingleInstance().loadInData(JndiManager.DEFAULT, "CORE_TEST", data.getPath(), "|", properties);
			FileEntry sent = (FileEntry) files.getEntry("/iq/load/CORE_TEST.txt");
			assertEquals("7|g|gus\n", new String(sent.createInputStream().readAllBytes(), StandardCharsets.UTF_8));
		}
		finally
		{
			// Stops the FTP server and frees its port; the temp files are left in place.
			ftp.stop();
		}
	}
}
