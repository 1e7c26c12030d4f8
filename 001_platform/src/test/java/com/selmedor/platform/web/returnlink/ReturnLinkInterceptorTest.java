package com.selmedor.platform.web.returnlink;

import static org.junit.Assert.assertTrue;

import java.util.EnumSet;

import javax.servlet.DispatcherType;

import org.eclipse.jetty.servlet.FilterHolder;
import org.junit.Test;

import com.selmedor.platform.WebAppServer;
import com.selmedor.platform.web.filter.ReturnLinkFilter;

/**
 * Return links: ReturnLinkInterceptor records a link for {@code @AddReturnLink} from the request and picks the links
 * a {@code @ShowReturnLink} page shows; ReturnLinkTag renders them as forms back. A ReturnLinkFilter with an exclude
 * list and no login URLs lets the requests through.
 */
public class ReturnLinkInterceptorTest
{
	@Test
	public void aRecordedLinkIsShownOnALaterPage() throws Exception
	{
		FilterHolder filter = new FilterHolder(ReturnLinkFilter.class);
		// Only detail.do is excluded; list.do passes through the filter.
		filter.setInitParameter("excludeUrl", "webtest/link/detail.do");
		// Added to the running server for these paths only, with no login URLs set.
		WebAppServer.start().addFilter(filter, "/webtest/link/*", EnumSet.of(DispatcherType.REQUEST));
		WebAppServer client = new WebAppServer();
		// '+' is a space and %22 a quote, so q is: a "b".
		client.get("/webtest/link/list.do?q=a+%22b%22");
		String page = client.get("/webtest/link/detail.do").text();
		assertTrue(page, page.contains("<form action=\"/app/webtest/link/list.do\" method=\"post\""));
		// The saved query comes back as a hidden field with its quotes escaped.
		assertTrue(page, page.contains("<input type=\"hidden\" name=\"q\" value=\"a &quot;b&quot;\"/><input type=\"submit\" value=\"Back to list\"/></form>"));
	}
}
