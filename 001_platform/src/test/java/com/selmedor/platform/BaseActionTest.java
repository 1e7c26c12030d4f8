/*
 * Drives TestBaseAction through the embedded web application: each WebAppServer client keeps its
 * own session cookie, and StrutsTests.start adds the test trans ids to PlatConfig before any
 * request. The tests exercise the secured trans check, the login forward, dispatch to the list,
 * save and other actions, the cancel and failure forwards, and paging. They also cover
 * LoginControl's session state. PlatConfig is one instance shared by all tests, so any field
 * replaced through swap is put back in a finally block.
 */
package com.selmedor.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.junit.Test;

/**
 * BaseAction of an application (TestBaseAction) through BaseServlet: trans checks, login, dispatch, forwards, paging;
 * and LoginControl's session login.
 */
public class BaseActionTest
{
	@Test
	public void securedDispatchLogsInPagesListsAndForwards() throws Exception
	{
		StrutsTests.start();
		WebAppServer client = new WebAppServer();
		// Before any login the session has no user, so trans 9002 is answered with the login
		// forward instead of the list.
		assertTrue(client.get("/struts/test/list?trans-id=9002").text().contains("forward: login"));
		String before = client.cookie("JSESSIONID");
		// The session id is taken before login so the next assertion can compare it with the id
		// after login.
		assertTrue(client.post("/struts/test/login?trans-id=9001", "userID=tom").text().contains("forward: success"));
		// the login gives the session a new id
		assertNotEquals(before, client.cookie("JSESSIONID"));
		// performList hands over 25 rows; 3 pages with offset 20 on page 3 (see the next line)
		// means 10 rows a page, so page 1 starts at offset 0.
		assertEquals("page 1/3 offset 0 of 25", client.get("/struts/test/list?trans-id=9002").text());
		// With currentPage set, TestBaseAction passes a null list, so the 25 rows come from the
		// page kept in the session: page 3 starts at (3 - 1) * 10 = 20.
		assertEquals("page 3/3 offset 20 of 25", client.get("/struts/test/list?trans-id=9002&currentPage=3").text());
		// With no currentPage, a null list counts as a query that found nothing, so paging drops
		// to page 0 of 0 even though the session held 25 rows.
		assertEquals("page 0/0 offset 0 of 0", client.get("/struts/test/list?trans-id=9002&none=1").text());
		// The explicit page size of 5 goes through executeList, and the empty result still gives
		// page 0 of 0.
		assertEquals("page 0/0 offset 0 of 0", client.get("/struts/test/list?trans-id=9002&none=1&pageRecorders=5").text());
		// An empty currentPage on the stored procedure path gives page 0 instead of an error.
		assertEquals("stored page 0", client.get("/struts/test/list?trans-id=9002&stored=1&currentPage=").text());
		// A currentPage that is not a number makes the stored procedure path end in the failure
		// forward.
		assertTrue(client.get("/struts/test/list?trans-id=9002&stored=1&currentPage=x").text().contains("forward: failure"));
		assertTrue(client.get("/struts/test/save?trans-id=9002").text().contains("forward: success"));
		// The SQLException thrown by performSave is turned into the failure forward.
		assertTrue(client.get("/struts/test/save?trans-id=9002&fail=1").text().contains("forward: failure"));
		// The Struts cancel parameter sends the request to the cancel forward.
		assertTrue(client.post("/struts/test/save?trans-id=9002", "org.apache.struts.taglib.html.CANCEL=x").text()
			.contains("forward: cancel"));
	}

	@Test
	public void operLogWritesEachTransAndTransAuthRefuses() throws Exception
	{
		StrutsTests.start();
		List<String> log = new ArrayList<String>();
		// The operation log is replaced by one that records path, user, trans and code, and the
		// old one is kept so it can be restored.
		Object operLog = swap("operLogClass", (IOperLog) (path, user, trans, forward, code, message, info) ->
			log.add(path + " " + user + " " + trans + " " + code));
		// This trans check refuses only trans 9002, so login under 9001 still succeeds.
		Object transAuth = swap("transAuthClass", (ITransAuth) (request, user, trans, info) -> !"9002".equals(trans));
		try
		{
			WebAppServer client = new WebAppServer();
			client.post("/struts/test/login?trans-id=9001", "userID=tom");
			assertTrue(client.get("/struts/test/list?trans-id=9002").text().contains("forward: unauthorized"));
			// The login is logged with code 0 even though the later list request is refused.
			assertTrue(log.toString(), log.contains("/test/login tom 9001 0"));
		}
		finally
		{
			swap("operLogClass", operLog);
			swap("transAuthClass", transAuth);
		}
	}

	/**
	 * Reads a private field of the PlatConfig singleton by reflection, sets the new value and
	 * returns the old one so the caller can restore it.
	 */
	private static Object swap(String name, Object value) throws Exception
	{
		Field field = PlatConfig.class.getDeclaredField(name);
		field.setAccessible(true);
		Object old = field.get(PlatConfig.getInstance());
		field.set(PlatConfig.getInstance(), value);
		return old;
	}

	@Test
	public void transIdMustBeConfiguredForThePathAndTheActionNeedsItsParameter() throws Exception
	{
		StrutsTests.start();
		WebAppServer client = new WebAppServer();
		// A request without any trans id is answered with the login forward.
		assertTrue(client.get("/struts/test/status").text().contains("forward: login"));
		// An unknown trans id is also answered with the login forward.
		assertTrue(client.get("/struts/test/status?trans-id=1234").text().contains("forward: login"));
		// Trans 9001 sent to the list path also gets the login forward.
		assertTrue(client.get("/struts/test/list?trans-id=9001").text().contains("forward: login"));
		// The same trans on /test/none ends in the failure forward instead of the login forward.
		assertTrue(client.get("/struts/test/none?trans-id=9001").text().contains("forward: failure"));
	}

	@Test
	public void loginControlKeepsLastUrlMenusAndTimesOut() throws Exception
	{
		StrutsTests.start();
		WebAppServer client = new WebAppServer();
		// This request is made without login only so that LoginControl records it as the last URL.
		client.get("/struts/test/list?trans-id=9002");
		String last = client.get("/struts/test/status?trans-id=9001").text();
		assertTrue(last, last.startsWith("logined=false timeout=true user=null menu=false last=http://127.0.0.1:"));
		// The recorded last URL is the full address of the list path, without its query string.
		assertTrue(last, last.endsWith("/app/struts/test/list"));
		client.post("/struts/test/login?trans-id=9001", "userID=amy");
		assertTrue(client.get("/struts/test/status?trans-id=9001").text().startsWith("logined=true timeout=false user=amy menu=true"));
		HttpSession session = client.session();
		// Moving LOGIN_TIME 11 minutes back is enough for isTimeout to report true while the user
		// is still logged in.
		session.setAttribute("LOGIN_TIME", new Date(System.currentTimeMillis() - 11 * 60 * 1000L));
		assertTrue(client.get("/struts/test/status?trans-id=9001").text().startsWith("logined=true timeout=true"));
	}

	@Test
	public void pageOfAnEmptyListStartsAtZero()
	{
		// Page is used directly: an empty count keeps the offset at 0, and 25 with 9 lands on page
		// 3 at offset 20, as the list test sees.
		Page page = new Page();
		page.setIndex(0, 1);
		assertEquals("0", page.getOffset());
		page.setIndex(25, 9);
		assertEquals("20", page.getOffset());
		assertEquals("3", page.getCurrentPage());
	}
}
