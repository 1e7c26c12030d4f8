package com.selmedor.platform.authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;

import javax.sql.DataSource;

import org.apache.ibatis.exceptions.PersistenceException;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.selmedor.platform.WebAppServer;
import com.selmedor.platform.authority.domain.Function;
import com.selmedor.platform.authority.domain.LoginObject;
import com.selmedor.platform.core.Common;
import com.selmedor.platform.core.cache.impl.AppCache;
import com.selmedor.platform.core.spring.util.SpringHelp;
import com.selmedor.platform.core.tree.ITree;

/**
 * Authorisation as applications call it through Common.getAuthoriseComponent(): login, needs-login and may-use checks,
 * the cached function tree, role grants, on the PF_ tables of the running web application.
 */
public class AuthoriseComponentTest
{
	/**
	 * Set once in functionsAndGrants and shared by every test, so all tests see the same
	 * functions, grants and logins.
	 */
	private static AuthoriseComponent auth;

	/** Functions A_ROOT > A_USER > A_SAVE (a button), A_OPEN (needs no login); role A_R grants A_ROOT, A_USER, A_SAVE to user A_U. */
	@BeforeClass
	public static void functionsAndGrants() throws Exception
	{
		// The component and the PF_ tables exist only in the started web application, so this
		// comes before any call to Common.
		WebAppServer.start();
		auth = Common.getAuthoriseComponent();
		IFunctionManager functions = auth.getFunctionManager();
		functions.addFunc(function("A_ROOT", null, null, "Y", "Y"));
		functions.addFunc(function("A_USER", "A_ROOT", "user/list.do", "Y", "Y"));
		functions.addFunc(function("A_SAVE", "A_USER", "user/save.do", "Y", "N"));
		functions.addFunc(function("A_OPEN", null, "open.do", "N", "Y"));
		// setPrivilege grants functions to a role; user A_U reaches them only through the
		// PF_USER_ROLE_RLN row written next.
		auth.getPrivilegeAuthorizer().setPrivilege("A_R", Arrays.asList("A_ROOT", "A_USER", "A_SAVE"));
		new JdbcTemplate(SpringHelp.getBean(DataSource.class)).update("INSERT INTO PF_USER_ROLE_RLN (USER_ID, ROLE_ID) VALUES ('A_U', 'A_R')");
	}

	/**
	 * The name is the lower-cased id, so tree paths read "a_root-->a_user-->a_save"; needLogin and
	 * display take "Y" or "N".
	 */
	public static Function function(String id, String parentId, String url, String needLogin, String display)
	{
		Function f = new Function();
		f.setFuncId(id);
		f.setParentFuncId(parentId);
		f.setFuncName(id.toLowerCase());
		f.setUrl(url);
		f.setNeedLogin(needLogin);
		f.setDisplayFlag(display);
		return f;
	}

	@Test
	public void loginHoldsOneSessionPerUserUntilThatSessionLogsOut()
	{
		ILoginController login = auth.getLoginController();
		LoginObject first = login.login(new LoginObject("S1", "A_LOGIN"));
		assertTrue(login.isLogin(first));
		assertTrue(login.isLogin("A_LOGIN"));
		// a second login of the user replaces the first session; the first one's logout then leaves it alone
		LoginObject second = login.login(new LoginObject("S2", "A_LOGIN"));
		// The replaced session no longer counts as logged in, though the user still does through
		// the second one.
		assertFalse(login.isLogin(first));
		login.logout(first);
		// logout clears the key of the object it is given, even for a session that was already
		// replaced.
		assertNull(first.getKey());
		assertTrue(login.isLogin(second));
		login.logout(second);
		assertFalse(login.isLogin("A_LOGIN"));
		// A null login object is reported as not logged in rather than throwing.
		assertFalse(login.isLogin((LoginObject) null));
		// the login map stays in the app cache as long as the users do
		assertTrue(((AppCache) AppCache.getInstance()).getCache().getCacheConfiguration().isEternal());
	}

	@Test
	public void needsLoginAndMayUseByTheUsersRoles()
	{
		IAuthoriseController checks = auth.getAuthoriseController();
		assertTrue(checks.needLogin("A_USER", "user/list.do"));
		assertFalse(checks.needLogin("A_OPEN", "open.do"));
		// a function nobody knows needs login
		assertTrue(checks.needLogin("A_NONE", null));

		// A_U holds A_SAVE through role A_R; A_OPEN is in no role, so it is refused even though it
		// needs no login.
		assertTrue(checks.permit("A_U", "A_SAVE"));
		assertFalse(checks.permit("A_U", "A_OPEN"));
		// A user without roles is refused every function.
		assertFalse(checks.permit("A_OTHER", "A_SAVE"));
		// with a URL the function must have that URL
		assertTrue(checks.permit("A_U", "A_SAVE", "user/save.do"));
		assertFalse(checks.permit("A_U", "A_SAVE", "user/del.do"));
		assertFalse(checks.permit("A_U", "A_SAVE", null));
	}

	@Test
	public void functionTreeIsCachedAndRebuiltAfterChanges()
	{
		IFunctionManager functions = auth.getFunctionManager();
		ITree<Function> tree = functions.getFuncTree();
		// The same tree instance is returned until the functions change.
		assertSame(tree, functions.getFuncTree());
		assertEquals("a_root-->a_user-->a_save", tree.getNode("A_SAVE").getPath());

		functions.addFunc(function("A_T1", "A_ROOT", "t1.do", "Y", "Y"));
		functions.addFunc(function("A_T2", "A_ROOT", "t2.do", "Y", "N"));
		// the new functions come last under their parent, and in the rebuilt tree
		assertEquals(Integer.valueOf(3), functions.getFunc("A_T2").getSeq());
		assertEquals("t1.do", functions.getFunc("A_T1").getUrl());
		// Display flag "N" keeps A_T2 out of the display tree.
		assertFalse(functions.getDisplayFuncTree().containsCode("A_T2"));

		// moved below A_USER, first of its children
		Function t2 = function("A_T2", "A_USER", "t2.do", "Y", "N");
		// Seq 0 puts A_T2 ahead of A_SAVE under its new parent.
		t2.setSeq(0);
		functions.moveFunc("A_T2", "A_USER", Arrays.asList(t2));
		assertEquals("A_T2", functions.getFuncTree().getNode("A_USER").<Function> getChildren().get(0).getFuncId());

		Function t1 = function("A_T1", "A_ROOT", "t1b.do", "Y", "Y");
		functions.updateFunc(t1);
		assertEquals("t1b.do", functions.getFunc("A_T1").getUrl());

		functions.deleteFuncs(new ArrayList<String>(Arrays.asList("A_T1", "A_T2")));
		assertNull(functions.getFunc("A_T1"));
		assertFalse(functions.getFuncTree().containsCode("A_T2"));
	}

	@Test
	public void grantsReplaceTheRolesFunctionsAndMenusAreTheDisplayedOnes()
	{
		IPrivilegeAuthorizer grants = auth.getPrivilegeAuthorizer();
		IAuthoriseController checks = auth.getAuthoriseController();
		grants.setPrivilege("A_R2", Arrays.asList("A_USER", "A_SAVE"));
		assertEquals(2, checks.getRoleFuncTree("A_R2").getNodeList().size());
		// setPrivilege replaces the role's functions: after this A_R2 holds only A_OPEN, not three
		// functions.
		grants.setPrivilege("A_R2", Arrays.asList("A_OPEN"));
		assertEquals("A_OPEN", checks.getRoleFuncTree("A_R2").getNodeList().get(0).getFuncId());
		assertEquals(1, checks.getRoleFuncTree("A_R2").getNodeList().size());

		// the user's functions, and his menus without the button A_SAVE
		assertTrue(checks.getUserFuncTree("A_U").containsCode("A_SAVE"));
		ITree<Function> menus = checks.getUserMenuTree("A_U");
		assertEquals(Arrays.asList("A_ROOT", "A_USER"), Arrays.asList(menus.getNodeList().get(0).getFuncId(), menus.getNodeList().get(1).getFuncId()));
		assertEquals(2, menus.getNodeList().size());
		// A user with no roles gets null, not an empty tree.
		assertNull(checks.getUserMenuTree("A_NOBODY"));
	}

	@Test
	public void callersGetTheExceptionTheMethodThrew()
	{
		try
		{
			// A_OPEN already exists from functionsAndGrants, so the insert into PF_FUNCTION fails
			// and MyBatis's PersistenceException reaches the caller unwrapped.
			auth.getFunctionManager().addFunc(function("A_OPEN", null, "again.do", "N", "Y"));
			fail();
		}
		catch (PersistenceException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("PF_FUNCTION"));
		}
	}
}
