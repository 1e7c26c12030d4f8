package com.selmedor.platform.web.returnlink;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.selmedor.platform.WebAppServer;

/**
 * Return links: ReturnLinkInterceptor records a link for {@code @AddReturnLink} from the request and picks the links
 * a {@code @ShowReturnLink} page shows; ReturnLinkTag renders them as forms back.
 */
public class ReturnLinkInterceptorTest
{
	@Test
	public void aRecordedLinkIsShownOnALaterPage() throws Exception
	{
		WebAppServer client = new WebAppServer();
		client.get("/webtest/link/list.do?q=a+b");
		String page = client.get("/webtest/link/detail.do").text();
		assertTrue(page, page.contains("<form action=\"/app/webtest/link/list.do\" method=\"post\""));
		assertTrue(page, page.contains("<input type=\"hidden\" name=\"q\" value=\"a b\"/><input type=\"submit\" value=\"Back to list\"/></form>"));
	}
}
