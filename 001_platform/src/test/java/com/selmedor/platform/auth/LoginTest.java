/*
 * Drives login and logout over HTTP through the test plugin action, with each WebAppServer
 * instance acting as a separate client that has its own session cookie. Each test starts the
 * Struts application, registers its own user with password pw in UserMgr, and compares the
 * plain-text results the action prints. One test changes the static Login.useLock and restores it
 * in finally, because the flag is shared by every test in the JVM.
 */
package com.selmedor.platform.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Calendar;

import org.junit.Test;

import com.selmedor.platform.StrutsTests;
import com.selmedor.platform.WebAppServer;
import com.selmedor.platform.auth.user.User;
import com.selmedor.platform.auth.user.UserMgr;

/** Login and Logout as the application's login action (TestPluginAction) calls them. */
public class LoginTest
{
	/**
	 * The user name comes last, so each call simply appends it.
	 */
	private static final String LOGIN = "/struts/test/plugin?trans-id=9101&event=login&password=pw&user=";
	private static final String LOGOUT = "/struts/test/plugin?trans-id=9101&event=logout";

	@Test
	public void loginIsLockedAgainstASecondLoginUntilLogout() throws Exception
	{
		StrutsTests.start();
		user("bob");
		WebAppServer first = new WebAppServer();
		WebAppServer second = new WebAppServer();
		assertEquals("0", first.get(LOGIN + "bob").text());
		// While the first client still holds the login, a second client logging in the same user
		// gets 2; once the first logs out, the same request gets 0.
		assertEquals("2", second.get(LOGIN + "bob").text());
		assertEquals("false", first.get(LOGOUT).text());
		assertEquals("0", second.get(LOGIN + "bob").text());
	}

	@Test
	public void tooManyWrongPasswordsBlockTheUserForTheRetryInterval() throws Exception
	{
		StrutsTests.start();
		User carl = user("carl");
		WebAppServer client = new WebAppServer();
		// An unknown user name gives 1; this first request also opens the client's session.
		assertEquals("1", client.get(LOGIN + "nobody").text());
		String wrong = "/struts/test/plugin?trans-id=9101&event=login&password=bad&user=carl";
		// Each of three wrong passwords gives 4; after them, even the right password gives 3.
		assertEquals("4", client.get(wrong).text());
		assertEquals("4", client.get(wrong).text());
		assertEquals("4", client.get(wrong).text());
		assertEquals("3", client.get(LOGIN + "carl").text());
		Calendar before = Calendar.getInstance();
		// Sets the user's exception time to retryInterval plus one minute ago, past the interval,
		// so the right password gives 0 again.
		before.add(Calendar.MINUTE, -Login.retryInterval - 1);
		carl.setExceptionTime(before);
		assertEquals("0", client.get(LOGIN + "carl").text());
	}

	@Test
	public void logoutClearsTheSessionAlsoWithoutTheLock() throws Exception
	{
		StrutsTests.start();
		user("dave");
		Login.useLock = false;
		try
		{
			WebAppServer client = new WebAppServer();
			assertEquals("0", client.get(LOGIN + "dave").text());
			assertEquals("false", client.get(LOGOUT).text());
		}
		finally
		{
			Login.useLock = true;
		}
	}

	@Test
	public void loginGivesTheSessionANewIdAndKeepsItsContent() throws Exception
	{
		StrutsTests.start();
		user("erin");
		WebAppServer client = new WebAppServer();
		assertEquals("1", client.get(LOGIN + "nobody").text());
		// The session cookie exists only after a request has been made, which is why a failed
		// login runs first.
		String before = client.cookie("JSESSIONID");
		client.session().setAttribute("cart", "3 items");
		assertEquals("0", client.get(LOGIN + "erin").text());
		assertNotNull(before);
		assertNotEquals(before, client.cookie("JSESSIONID"));
		assertEquals("3 items", client.session().getAttribute("cart"));
		assertNotNull(client.session().getAttribute(Login.LOGIN_KEY));
		// Logs out so this user's locked login does not remain in the shared application.
		client.get(LOGOUT);
	}

	private static User user(String id)
	{
		User user = new User();
		user.setId(id);
		user.setPassword("pw");
		UserMgr.getInstance().put(user);
		return user;
	}
}
