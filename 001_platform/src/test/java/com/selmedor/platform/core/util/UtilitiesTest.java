package com.selmedor.platform.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.dom4j.Document;
import org.junit.BeforeClass;
import org.junit.Test;

import com.selmedor.platform.WebAppServer;
import com.selmedor.platform.core.Common;
import com.selmedor.platform.core.consts.CommonConsts;
import com.selmedor.platform.core.dayrefresh.DayRefresh;
import com.selmedor.platform.core.dayrefresh.LoadJob;
import com.selmedor.platform.core.message.MessageManager;
import com.selmedor.platform.core.spring.util.SpringUtil;
import com.selmedor.platform.core.util.impl.data.Order;
import com.selmedor.platform.core.util.impl.data.Prop;

/**
 * The utilities as applications call them in the running web application: Common's messages, message manager
 * and debug flag, and Tool's data, bean, DOM, format, language, locale and system tools.
 */
public class UtilitiesTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		WebAppServer.start();
	}

	private static Map<String, Object> row(String team, int part, int total)
	{
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("team", team);
		row.put("part", part);
		row.put("total", total);
		return row;
	}

	@Test
	public void commonAndToolsWorkInTheApplication() throws Exception
	{
		// messages from the application's message source, else the code with its arguments
		assertEquals("Back", Common.getMessage("return.link.value"));
		// An unknown code is formatted as its own template, with the arguments filled in.
		assertEquals("no.such.code x", Common.getMessage("no.such.code {0}", "x"));
		assertEquals("no.such.code x", Tool.i18n.getMessage("no.such.code {0}", "x"));

		// one message manager per thread, gone with the thread cache
		MessageManager messages = Common.getMessageManager();
		messages.addErrorMessage("e1");
		Common.getMessageManager().addInfoMessage("i1");
		assertEquals(2, messages.getMessageList().size());
		// After the thread cache is dropped, the next call makes a new message manager.
		Common.removeThreadCache();
		assertNotSame(messages, Common.getMessageManager());

		// debug mode: this server's address marked DEBUG in PF_IP_INFO
		if (SpringUtil.getQueryBean("select count(1) from PF_IP_INFO where IP = ? and IP_TYPE = 'DEBUG'", int.class,
			new Object[] { CommonConsts.SERVER_HOST }) == 0)
		{
			// The row is inserted only when missing, so repeated runs against the same database do
			// not add a second row.
			SpringUtil.execute("insert into PF_IP_INFO (IP, IP_TYPE) values (?, 'DEBUG')", new Object[] { CommonConsts.SERVER_HOST });
		}
		assertTrue(Common.isDebug());

		// data: select, proportion
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(Arrays.asList(row("a", 1, 4), row("b", 3, 4), row("a", 2, 0)));
		assertEquals(2, Tool.DATA.select(rows, "team", "a").size());
		Tool.DATA.setProp(rows, new Prop("rate", "part", "total"));
		assertEquals(0.25, (Double) rows.get(0).get("rate"), 1e-9);
		assertEquals(0.0, (Double) rows.get(2).get("rate"), 1e-9);
		// sort ranks the rows into a column (overall, then within each team) and keeps their order
		Tool.DATA.sort(rows, new Order("rate desc, part", "rank"));
		Tool.DATA.sort(rows, "team", new Order("part desc", "teamRank"));
		// The rates are 0.25, 0.75 and 0.0, so ranking by rate, highest first, gives 2, 1, 3.
		// Within team a, part 2 ranks above part 1, and b is alone in its team. The rows keep
		// their order.
		assertEquals(Arrays.asList(2, 1, 3), Arrays.asList(rows.get(0).get("rank"), rows.get(1).get("rank"), rows.get(2).get("rank")));
		assertEquals(Arrays.asList(2, 1, 1), Arrays.asList(rows.get(0).get("teamRank"), rows.get(1).get("teamRank"), rows.get(2).get("teamRank")));

		// beans: OGNL paths and properties
		Map<String, Object> bean = new HashMap<String, Object>();
		bean.put("row", rows.get(0));
		assertEquals("a", Tool.BEAN.getOgnlValue(bean, "row.team"));
		// bean holds the same map as rows.get(0), so setting the value through OGNL changes the
		// row itself.
		Tool.BEAN.setOgnlValue(bean, "row.team", "c");
		assertEquals("c", Tool.BEAN.getProperty(rows.get(0), "team"));

		// DOM: XPath over a document
		Document document = Tool.DOM.buildDocumentFromString("<menu><item id=\"1\">Home</item></menu>");
		assertEquals("Home", Tool.DOM.getXPathText(document, "/menu/item"));
		assertEquals("1", Tool.DOM.getProperty(Tool.DOM.getChildNode(document.getRootElement(), "item"), "id"));

		// request parameters: a list within each element of a list
		Map<String, String[]> params = new LinkedHashMap<String, String[]>();
		params.put("team[0].member[0]", new String[] { "Ann" });
		params.put("team[1].member[0]", new String[] { "Bob" });
		// Indexed names build a list of maps, each holding its own list of members.
		assertEquals("{team=[{member=[Ann]}, {member=[Bob]}]}", Tool.DATA.resolverToMap(params).toString());

		// formats, strings, language, system
		assertEquals("a-b c", Tool.FORMAT.formatEL("{0}-{1}", "a", "b c"));
		assertEquals("x=1y", Tool.FORMAT.format("x=#0", 1, "y"));
		assertEquals("select 1 from T ", Tool.FORMAT.formatWhitespace("select\n\t1  from T"));
		assertEquals(CommonConsts.SERVER_HOST, Common.convertIp("127.0.0.1"));
		assertEquals("userName", Tool.STRING.convertToCamel("USER_NAME"));
		assertTrue(Tool.LANG.string2Boolean("true"));
		assertTrue(Tool.LANG.scanClassIncludeAnno("com.selmedor.platform.core", DayRefresh.class).contains(LoadJob.class));
		// The path comes from java.home, so the JVM running the test is used. java -version exits
		// with 0.
		assertEquals(0, Tool.SYSTEM.runOSCommond(new File(System.getProperty("java.home"), "bin/java").getPath() + " -version"));
		assertSame(Tool.i18n.getCurrentLocale(), Tool.i18n.getCurrentLocale());
		assertFalse(Tool.LANG.safeEquals("a", null));
		// A value that cannot be converted gives null instead of throwing.
		assertNull(Tool.FORMAT.convertObjectIgnoreError("a", Integer.class));

		// files: a recursive scan finds the files the filter takes in the folders below
		File folder = Files.createTempDirectory("scan").toFile();
		File nested = new File(folder, "sub/a.txt");
		nested.getParentFile().mkdirs();
		nested.createNewFile();
		new File(folder, "b.log").createNewFile();
		// Only the .txt file below sub passes the filter. b.log is skipped.
		assertEquals(Collections.singletonList(nested), Tool.LANG.scanFile(folder.getPath(), f -> f.getName().endsWith(".txt"), true));
	}

	/**
	 * Each missing path puts a line on the error stream, and 2000 of them are more than a pipe
	 * buffer holds. The command can only finish if its error output is read while it runs, and the
	 * timeout ends the test if it hangs. GNU ls exits with 2 for a path it cannot access.
	 */
	@Test(timeout = 60000)
	public void commandWritingMuchToItsErrorStreamEnds()
	{
		// ls names each missing path on its error stream, more than a pipe holds
		assertEquals(2, Tool.SYSTEM.runOSCommond("ls" + " /x/y".repeat(2000)));
	}

	@Test
	public void templatesOfTwoFoldersFilledAtOnceStayApart() throws Exception
	{
		// Both templates are named t.ftl, so only their folder tells them apart. 2000 fills on two
		// threads alternate between the folders, and each result must match the folder its path
		// named.
		File[] templates = new File[2];
		for (int i = 0; i < 2; i++)
		{
			templates[i] = new File(Files.createTempDirectory("tpl").toFile(), "t.ftl");
			Files.writeString(templates[i].toPath(), "folder " + i);
		}
		ExecutorService pool = Executors.newFixedThreadPool(2);
		List<Future<String>> filled = new ArrayList<Future<String>>();
		for (int i = 0; i < 2000; i++)
		{
			String path = templates[i % 2].getPath();
			// path is a fresh local in each iteration, so the lambda captures that iteration's
			// value.
			filled.add(pool.submit(() -> Tool.DOM.fillFromFtl(path, new HashMap<String, Object>())));
		}
		for (int i = 0; i < 2000; i++)
		{
			assertEquals("folder " + i % 2, filled.get(i).get());
		}
		pool.shutdown();
	}
}
