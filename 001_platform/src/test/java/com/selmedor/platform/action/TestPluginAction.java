/*
 * Dispatches on the request's event parameter to log in, log out, build return links, send a file
 * download or throw, and prints each result as plain text to the response, where LoginTest reads
 * it. Returning null leaves Struts nothing to forward to, so the printed body is the whole answer.
 */
package com.selmedor.platform.action;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import com.selmedor.platform.auth.Login;
import com.selmedor.platform.auth.Logout;
import com.selmedor.platform.navigate.impl.NavigateImpl;
import com.selmedor.platform.util.fileupload.Download;
import com.selmedor.platform.util.returnlink.ReturnLink;
import com.selmedor.platform.util.returnlink.ReturnLinkFormater;

/** A plug-in action of an application, mapped in test-struts-config.xml; the event parameter picks the work. */
public class TestPluginAction extends Action
{
	public ActionForward callback(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response) throws Exception
	{
		// Any event not matched below, including a missing parameter, falls through to the last
		// branch.
		String event = request.getParameter("event");
		if ("login".equals(event))
		{
			// Prints whatever Login.login returns for the given user and password; the tests
			// compare it as text.
			response.getWriter().print(Login.login(request, request.getParameter("user"), request.getParameter("password")));
		}
		else if ("logout".equals(event))
		{
			Logout.logout(request);
			// Prints isLogin after logout, so a false in the body shows the session no longer
			// holds the login.
			response.getWriter().print(Login.isLogin(request));
		}
		else if ("links".equals(event))
		{
			// Saves a link under the name list before the next line adds it by that name.
			ActionUtils.saveReturnLink(request, "list", "List");
			ActionUtils.addReturnLink(request, "list");
			ActionUtils.addReturnLink(request, "Home", "/home?q=a b&name=\u9996\u9875");
			// Reads back the list the calls above stored under this request attribute and prints
			// each formatted link in order.
			for (Object link : (java.util.List) request.getAttribute("com.selmedor.platform.util.RETURN_LINK"))
			{
				response.getWriter().print(ReturnLinkFormater.format((ReturnLink) link));
			}
		}
		else if ("download".equals(event))
		{
			File file = new File(request.getParameter("path"));
			// Splits the given path into its directory and file name; report.txt is passed as the
			// last argument.
			Download.write(response, file.getParent(), file.getName(), "report.txt");
		}
		else if ("fail".equals(event))
		{
			throw new IllegalStateException("broken");
		}
		else
		{
			// Prints what the navigation step stored under NAVIGATE_KEY; string concatenation
			// prints null when nothing was stored.
			response.getWriter().print("work " + request.getAttribute(NavigateImpl.NAVIGATE_KEY));
		}
		return null;
	}
}
