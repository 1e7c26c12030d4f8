package com.selmedor.platform.web.listener;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.selmedor.platform.WebAppServer;
import com.selmedor.platform.authority.ILoginController;
import com.selmedor.platform.core.Common;

/**
 * The end of a session logs its user out of the login controller (src/test/webapp/login.jsp logs in and ends the session).
 */
public class TimeoutListenerTest
{
	@Test
	public void sessionEndLogsTheUserOut() throws Exception
	{
		WebAppServer client = new WebAppServer();
		client.get("/login.jsp?user=L_U");
		// Login state is read from the login controller, not from the web session.
		ILoginController login = Common.getAuthoriseComponent().getLoginController();
		assertTrue(login.isLogin("L_U"));
		// This request ends the session, and the listener has to turn that into a logout.
		client.get("/login.jsp?logout");
		assertFalse(login.isLogin("L_U"));
	}
}
