package com.selmedor.platform.util.returnlink;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.selmedor.platform.StrutsTests;
import com.selmedor.platform.WebAppServer;

/** Return links saved and added through ActionUtils in an action, then formatted for the page. */
public class ReturnLinksTest
{
	@Test
	public void linksGetTheContextPathAndAreEncodedOnce() throws Exception
	{
		StrutsTests.start();
		// The second link has an empty id. The query is encoded exactly once: a space becomes %20,
		// not %2520, and 首页 becomes its UTF-8 percent bytes.
		assertEquals("<a id=\"list\" href=\"/app/struts/test/plugin?trans-id=9101&event=links\">List</a>"
			+ "<a id=\"\" href=\"/app/home?q=a%20b&name=%E9%A6%96%E9%A1%B5\">Home</a>",
			new WebAppServer().get("/struts/test/plugin?trans-id=9101&event=links").text());
	}
}
