package com.selmedor.platform.web.mvc.springmvc.argumentresolvers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.selmedor.platform.WebAppServer;
import com.selmedor.platform.core.base.model.page.IPage;
import com.selmedor.platform.core.spring.util.SpringHelp;
import com.selmedor.platform.web.base.model.page.Page;

/**
 * Paging: PageArgumentResolver builds the page of the request through the Page bean and hands the controller a
 * PageAdapter; RowBoundsInterceptor counts and pages the MyBatis query; PageTag renders the page with
 * DefaultPageRenderrer.
 */
public class PageArgumentResolverTest
{
	@Test
	public void theRequestedPageIsQueriedAndRendered() throws Exception
	{
		WebAppServer client = new WebAppServer();
		// Page 2 at 3 rows a page is rows 4 to 6 of 7, and 7 rows make 3 pages. O%27Brien checks
		// that the apostrophe is escaped as &#39;.
		String page = client.get("/webtest/page/list.do?pageSize=3&" + IPage.PAGE_BEAN_KEY + "page=2&q=O%27Brien").text();
		assertTrue(page, page.contains("items: [{name=item4, id=4}, {name=item5, id=5}, {name=item6, id=6}]"));
		assertTrue(page, page.contains("<p>共<span class='number'>7</span>条记录</p><p>共<span class='number'>3</span>页</p><p>当前第<span class='number'>2</span>页</p>"));
		assertTrue(page, page.contains("action='/app/webtest/page/list.do' method='post'>"));
		assertTrue(page, page.contains("<input type='hidden' name='q' value='O&#39;Brien'/>"));
		// The page number returns as a hidden field, so posting the form keeps the page.
		assertTrue(page, page.contains("type='hidden' name='" + IPage.PAGE_BEAN_KEY + "page' value='2'/>"));

		// a total sent with the request is kept (no count), and stays with this request's page, not the bean
		page = client.get("/webtest/page/list.do?pageSize=3&totalRecords=30&" + IPage.PAGE_BEAN_KEY + "page=3").text();
		// Page 3 at 3 rows a page holds only row 7. The given total of 30 makes 10 pages.
		assertTrue(page, page.contains("items: [{name=item7, id=7}]"));
		assertTrue(page, page.contains("<span class='number'>30</span>条记录</p><p>共<span class='number'>10</span>页"));
		// The Page bean's total stays 0 because the request's page is a separate object.
		assertEquals(0, SpringHelp.getBean(Page.class).getTotalRecords());
	}
}
