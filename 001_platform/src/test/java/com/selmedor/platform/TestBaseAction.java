/*
 * Test action run by BaseAction for the Struts tests. performOther handles login and a status
 * report, performList serves 25 numbered rows through the paging helpers, and performSave can be
 * made to fail. Each method that writes its answer straight to the response clears the forward
 * name, so the test reads that text as the whole body.
 */
package com.selmedor.platform;

import java.sql.SQLException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionMapping;

/** A BaseAction of an application, mapped in test-struts-config.xml. */
public class TestBaseAction extends BaseAction
{
	/**
	 * The LOGIN action stores a BaseLogin and a two-item menu in the session. Any other action
	 * prints login state, timeout, user, whether m2 is a valid menu item, and the last URL.
	 */
	protected void performOther(String action, ActionMapping mapping, BaseForm form, HttpServletRequest request,
		HttpServletResponse response, ForwardInfo operInfo) throws Exception
	{
		if ("LOGIN".equals(action))
		{
			BaseLogin login = new BaseLogin();
			login.setUserID(((BaseLoginForm) form).getUserID());
			LoginControl.login(request, login);
			MenuConfig menus = new MenuConfig();
			menus.addMenuItem("m1", "Orders", null, "/orders");
			menus.addMenuItem("m2", "New order", "m1", "/orders/new");
			// m2 has parent m1, so validMenuItem(request, "m2") becomes true only after this
			// login.
			LoginControl.setMenuConfig(request, menus);
		}
		else
		{
			response.getWriter().print("logined=" + LoginControl.isLogined(request) + " timeout=" + LoginControl.isTimeout(request)
				+ " user=" + (LoginControl.getBaseLogin(request) == null ? null : LoginControl.getBaseLogin(request).getUserID())
				+ " menu=" + LoginControl.validMenuItem(request, "m2") + " last=" + LoginControl.getLastURL(request));
			// Without a forward name, the printed status line is the whole response.
			operInfo.setForwardName(null);
		}
	}

	protected void performList(ActionMapping mapping, BaseForm form, HttpServletRequest request,
		HttpServletResponse response, ForwardInfo operInfo) throws Exception
	{
		ArrayList rows = new ArrayList();
		for (int i = 1; i <= 25; i++)
		{
			rows.add(Integer.valueOf(i));
		}
		// The stored parameter takes the stored procedure paging path, which reads currentPage
		// itself and prints only the current page.
		if (request.getParameter("stored") != null)
		{
			PageControl.executeStoredProcList(request, operInfo);
			response.getWriter().print("stored page " + PageControl.getCurrentPage(request).getCurrentPage());
			operInfo.setForwardName(null);
			return;
		}
		// later pages come from the session, not from this list; "none" stands for a query that found nothing
		String currentPage = request.getParameter("currentPage");
		ArrayList list = currentPage == null && request.getParameter("none") == null ? rows : null;
		String recorders = request.getParameter("pageRecorders");
		// Without pageRecorders the default page size is used; with it, the given number of rows
		// per page is used.
		Page page = recorders == null ? executeListP(request, list, currentPage)
			: executeList(request, list, currentPage, Integer.parseInt(recorders));
		response.getWriter().print("page " + page.getCurrentPage() + "/" + page.getTotalPages() + " offset "
			+ page.getOffset() + " of " + page.getRecordList().size());
		operInfo.setForwardName(null);
	}

	protected void performSave(ActionMapping mapping, BaseForm form, HttpServletRequest request,
		HttpServletResponse response, ForwardInfo operInfo) throws Exception
	{
		if (request.getParameter("fail") != null)
		{
			// A duplicate key error with SQL state 23000 and code 1062, which the tests expect to
			// end in the failure forward.
			throw new SQLException("duplicate", "23000", 1062);
		}
	}
}
