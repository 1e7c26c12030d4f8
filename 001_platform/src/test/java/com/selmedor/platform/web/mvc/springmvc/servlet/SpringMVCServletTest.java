/*
 * Starts the embedded web application and checks two things. First, the list InitManage holds,
 * read by reflection, names every expected init class, in dependency order, with their effects in
 * place. Second, a .do request passes the filters, leaves the theme and a return link in the
 * session, and the platform's tags render from that state.
 */
package com.selmedor.platform.web.mvc.springmvc.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.junit.Test;

import com.selmedor.platform.WebAppServer;
import com.selmedor.platform.core.config.Config;
import com.selmedor.platform.core.database.jndi.JndiManager;
import com.selmedor.platform.core.database.sql.SqlManager;
import com.selmedor.platform.core.dayrefresh.JobContainer;
import com.selmedor.platform.core.dependgraph.impl.DependGraphNode;
import com.selmedor.platform.core.exception.config.ExceptionConfigManager;
import com.selmedor.platform.core.handler.service.register.ServiceManage;
import com.selmedor.platform.core.init.InitManage;
import com.selmedor.platform.core.mybatis.MybatisUtil;
import com.selmedor.platform.core.spring.util.SpringUtil;
import com.selmedor.platform.web.returnlink.ReturnLinkHistory;

/**
 * SpringMVCServlet starts the Spring platform in the web application: InitManage runs every @Init class,
 * dependencies first; a *.do request goes through ThreadFilter and ReturnLinkFilter to its controller;
 * the platform's JSP tags render from their TLD.
 */
public class SpringMVCServletTest
{
	@Test
	public void startRunsEveryInitClassDependenciesFirst() throws Exception
	{
		// The server must start before the list is read, and the test takes the list's order as
		// the run order.
		WebAppServer.start();
		// getDeclaredField with setAccessible reads the field whatever its access, and get(null)
		// works because the field is static.
		Field field = InitManage.class.getDeclaredField("list");
		field.setAccessible(true);
		List<String> ran = new ArrayList<String>();
		for (Object node : (List<?>) field.get(null))
		{
			ran.add(((DependGraphNode) node).getId());
		}
		// Each of these eight classes must appear by its name.
		for (Class<?> init : new Class<?>[] { Config.class, JndiManager.class, SqlManager.class, ExceptionConfigManager.class,
			JobContainer.class, ServiceManage.class, MybatisUtil.class, SpringUtil.class })
		{
			assertTrue(init + " in " + ran, ran.contains(init.getName()));
		}
		// MybatisUtil (order -1) depends on SpringUtil, which depends on JndiManager
		assertTrue(ran.toString(), ran.indexOf(JndiManager.class.getName()) < ran.indexOf(SpringUtil.class.getName()));
		// indexOf returns -1 for a missing name, but the loop above has already required all of
		// them to be present.
		assertTrue(ran.toString(), ran.indexOf(SpringUtil.class.getName()) < ran.indexOf(MybatisUtil.class.getName()));
		// their work is done: the H2 data source registered, the exception configuration read
		assertNotNull(JndiManager.DEFAULT);
		// Exactly one DEBUG row in PF_IP_INFO is expected in the database prepared at start.
		assertEquals(1, (int) SpringUtil.getQueryBean("select count(1) from PF_IP_INFO where IP_TYPE = 'DEBUG'", int.class));
		// A null first argument still yields a config for this exception type.
		assertNotNull(ExceptionConfigManager.getExceptionConfig(null, new IllegalStateException()));
	}

	@Test
	public void doRequestPassesTheFiltersReachesTheControllerAndTagsRender() throws Exception
	{
		WebAppServer client = new WebAppServer();
		// THEME=blue must pass both filters and reach the controller.
		WebAppServer.Response response = client.get("/personality/changeTheme.do?THEME=blue");
		assertEquals(200, response.status);
		assertTrue(response.text(), response.text().contains("welcome"));
		// The session the client holds is the one the server used for that request.
		HttpSession session = client.session();
		// PersonalityController stored the theme; ReturnLinkFilter, through ThreadFilter's request, the link
		assertEquals("blue", session.getAttribute("THEME"));
		ReturnLinkHistory history = (ReturnLinkHistory) session.getAttribute(ReturnLinkHistory.SESSION_KEY);
		// The stored link is relative, with neither a leading slash nor the context path.
		assertEquals("personality/changeTheme.do?THEME=blue", history.getLinkBean("last").getLink());

		// The theme stored above stays in the session, so the select marks blue, and the script
		// link gets the /app context path.
		String page = client.get("/tags.jsp?memo=hi").text();
		assertTrue(page, page.contains("<option value=\"base\">Base</option><option value=\"blue\" selected=\"selected\">Blue</option>"));
		assertTrue(page, page.contains("location.href = '/app/personality/changeTheme.do?THEME=' + theme;"));
		// The memo parameter fills the textarea on the JSP page.
		assertTrue(page, page.contains("<textarea rows=\"2\" cols=\"22\" name=\"memo\"  _input >hi</textarea>"));
	}
}
