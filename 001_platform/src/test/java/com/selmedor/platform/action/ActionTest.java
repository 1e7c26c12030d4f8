/*
 * Drives TestPluginAction through ActionHandler in the embedded web application. It checks the
 * login requirement, rights granted through a role's parent, rendering of the navigation path, the
 * action log and the failure forwards. The users, roles, functions, navigation maps and the
 * ActionLog placed in App.cf are static and shared by all tests. So useNavigate, isDebug and the
 * ActionLog are reset in finally blocks, and each session logs out at the end.
 */
package com.selmedor.platform.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

import com.selmedor.platform.StrutsTests;
import com.selmedor.platform.WebAppServer;
import com.selmedor.platform.action.impl.ActionAuthImpl;
import com.selmedor.platform.action.impl.ActionPreprocessImpl;
import com.selmedor.platform.auth.PopedomAuth;
import com.selmedor.platform.auth.PopedomAuthImpl;
import com.selmedor.platform.auth.function.Function;
import com.selmedor.platform.auth.function.FunctionMgr;
import com.selmedor.platform.auth.role.Role;
import com.selmedor.platform.auth.role.RoleMgr;
import com.selmedor.platform.auth.user.User;
import com.selmedor.platform.auth.user.UserMgr;
import com.selmedor.platform.base.App;
import com.selmedor.platform.factory.ClassFactory;
import com.selmedor.platform.navigate.Navigate;
import com.selmedor.platform.navigate.impl.Map;
import com.selmedor.platform.navigate.impl.NavigateImpl;
import com.selmedor.platform.navigate.impl.Position;
import com.selmedor.platform.sql.DbManager;

/** The plug-in action (TestPluginAction) through ActionHandler: checks, rights by roles, navigation and the action log. */
public class ActionTest
{
	@Test
	public void pluginActionChecksRightsThroughParentRolesNavigatesAndLogs() throws Exception
	{
		StrutsTests.start();
		// Ann holds only clerk; clerk has no functions, but its parent staff grants work, which is
		// bound to trans 9102.
		User ann = new User();
		ann.setId("ann");
		ann.setPassword("pw");
		ann.setRoles(new String[] { "clerk" });
		UserMgr.getInstance().put(ann);
		RoleMgr.getInstance().put(role("clerk", "staff", new String[0]));
		RoleMgr.getInstance().put(role("staff", null, new String[] { "work" }));
		Function work = new Function();
		work.setId("work");
		work.setTransId("9102");
		FunctionMgr.getInstance().put(work);
		// The default navigation map: 9102, named Work, sits under the root 9101, named Home.
		HashMap positions = new HashMap();
		positions.put("9101", position("9101", "Home", null));
		positions.put("9102", position("9102", "Work", "9101"));
		Map.getInstance().putMap(NavigateImpl.MAP_KEY, positions);
		// A second map with the same positions under other names shows that the path depends on
		// which map the session uses.
		HashMap others = new HashMap();
		others.put("9101", position("9101", "Start", null));
		others.put("9102", position("9102", "Task", "9101"));
		Map.getInstance().putMap("other", others);
		final List<String> log = new ArrayList<String>();
		// The ActionLog placed in the shared App.cf records path, token, event and user of each
		// logged action.
		App.cf.put(ActionLog.class, new ActionLog()
		{
			public void log(HttpServletRequest request, String path, String tokenId, String eventId, String result,
				String eventError, String user)
			{
				log.add(path + " " + tokenId + " " + eventId + " " + user);
			}
		});
		// Navigation is built during action preprocessing only while this switch is on.
		App.useNavigate = true;
		try
		{
			WebAppServer client = new WebAppServer();
			// Without login, trans 9102 is answered with the login forward.
			assertTrue(client.get("/struts/test/plugin?trans-id=9102&event=work").text().contains("forward: login"));
			// The login event for ann with password pw answers 0.
			assertEquals("0", client.get("/struts/test/plugin?trans-id=9101&event=login&user=ann&password=pw").text());
			// The path shows each parent as a link to its trans and the current position as plain
			// text, joined by an HTML-escaped greater-than sign.
			assertEquals("work <a href=\"/app/struts/test/plugin?trans-id=9101\">Home</a> &gt; Work",
				client.get("/struts/test/plugin?trans-id=9102&event=work").text());
			// Trans 9103 is granted by none of ann's roles, so it gets the unauthorized forward.
			assertTrue(client.get("/struts/test/plugin?trans-id=9103&event=work").text().contains("forward: unauthorized"));
			assertTrue(log.contains("/test/plugin 9102 work ann"));
			// Logging out keeps ann's login from carrying over to the next session's steps.
			client.get("/struts/test/plugin?trans-id=9101&event=logout");
			// a session on another map sees that map's path for the same position
			WebAppServer other = new WebAppServer();
			other.get("/struts/test/plugin?trans-id=9102&event=work");
			other.get("/struts/test/plugin?trans-id=9101&event=login&user=ann&password=pw");
			// setMapName on the server-side session switches this client to the other map.
			NavigateImpl.setMapName(other.session(), "other");
			assertEquals("work <a href=\"/app/struts/test/plugin?trans-id=9101\">Start</a> &gt; Task",
				other.get("/struts/test/plugin?trans-id=9102&event=work").text());
			other.get("/struts/test/plugin?trans-id=9101&event=logout");
		}
		finally
		{
			// Both shared settings go back to their defaults; null matches the ActionLog that a
			// new ClassFactory gives.
			App.useNavigate = false;
			App.cf.put(ActionLog.class, null);
		}
	}

	@Test
	public void failingCallbackAndBadTransGoToFailure() throws Exception
	{
		StrutsTests.start();
		WebAppServer client = new WebAppServer();
		// An event whose callback fails ends in the failure forward.
		assertTrue(client.get("/struts/test/plugin?trans-id=9101&event=fail").text().contains("forward: failure"));
		// A missing trans id ends in the failure forward.
		assertTrue(client.get("/struts/test/plugin?event=work").text().contains("forward: failure"));
		// Trans 9001 sent to the plugin path also ends in the failure forward.
		assertTrue(client.get("/struts/test/plugin?trans-id=9001&event=work").text().contains("forward: failure"));
	}

	@Test
	public void debugModeStillRefusesAMissingTransIdAndAMissingLogin() throws Exception
	{
		StrutsTests.start();
		// Debug mode only adds logging; the trans id and login checks still apply.
		App.isDebug = true;
		try
		{
			WebAppServer client = new WebAppServer();
			assertTrue(client.get("/struts/test/plugin?event=work").text().contains("forward: failure"));
			assertTrue(client.get("/struts/test/plugin?trans-id=9102&event=work").text().contains("forward: login"));
		}
		finally
		{
			App.isDebug = false;
		}
	}

	@Test
	public void classFactoryGivesTheStandardImplementationsAndNullOtherwise()
	{
		// A new ClassFactory is used so the ActionLog placed in App.cf by other tests does not
		// affect these results.
		ClassFactory cf = new ClassFactory();
		assertTrue(cf.get(ActionAuth.class) instanceof ActionAuthImpl);
		assertTrue(cf.get(ActionPreprocess.class) instanceof ActionPreprocessImpl);
		assertTrue(cf.get(PopedomAuth.class) instanceof PopedomAuthImpl);
		assertTrue(cf.get(Navigate.class) instanceof NavigateImpl);
		assertNull(cf.get(ActionLog.class));
		assertNull(cf.get(DbManager.class));
	}

	/**
	 * Builds a role whose rights are its own functions plus those reached through its parent.
	 */
	private static Role role(String id, String parent, String[] functions)
	{
		Role role = new Role();
		role.setId(id);
		role.setParent(parent);
		role.setFunctions(functions);
		return role;
	}

	/**
	 * Builds a navigation position without a url.
	 */
	private static Position position(String id, String name, String parent)
	{
		Position position = new Position();
		position.setId(id);
		position.setName(name);
		position.setParent(parent);
		return position;
	}
}
