package com.selmedor.platform.web.base.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.selmedor.platform.WebAppServer;

/**
 * Messages and exceptions on pages: a controller's messages (MessageManager) show through MessageTag; when it throws,
 * ControllerAspect hands the exception to the exception config, whose JspExceptionHandler sends it to the failure
 * view, where ExceptionTag shows it.
 */
public class ControllerAspectTest
{
	@Test
	public void messagesAndTheExceptionOfAControllerShowOnThePage() throws Exception
	{
		WebAppServer client = new WebAppServer();
		// "label.theme" resolves to "Theme", and {0} of {1} is filled with 2 and 3.
		String page = client.get("/webtest/message/save.do").text();
		assertTrue(page, page.contains("<div><ul><li>Theme</li><li>checked 2 of 3</li></ul></div>"));
		// Without an exception the page carries no exception detail.
		assertFalse(page, page.contains("exDetail"));

		WebAppServer.Response response = client.get("/webtest/message/save.do?fail=1");
		// The failure view answers with status 200, not an error status.
		assertEquals(200, response.status);
		page = response.text();
		assertTrue(page, page.contains("<div class=\"messages\"><ul><li class=\"info\">Theme</li><li class=\"warning\">checked 2 of 3</li></ul></div>"));
		// The exception message is escaped on the page: <failed> shows as &lt;failed&gt;.
		assertTrue(page, page.contains("<p class=\"exMessage\">saving &lt;failed&gt;</p>"));
		assertTrue(page, page.contains("java.lang.IllegalStateException: saving &lt;failed&gt;"));
	}
}
