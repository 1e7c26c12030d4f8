/*
 * Builds a function tree and a role in the running application, logs a user in and checks what
 * authority.jsp renders for that user. Functions are added under T_ROOT, role T_R receives all of
 * them but T_EXPORT, and a row in PF_USER_ROLE_RLN gives user T_U that role; the same client then
 * makes the login request and the page request.
 */
package com.selmedor.platform.web.tag;

import static com.selmedor.platform.authority.AuthoriseComponentTest.function;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.selmedor.platform.WebAppServer;
import com.selmedor.platform.authority.AuthoriseComponent;
import com.selmedor.platform.authority.IFunctionManager;
import com.selmedor.platform.core.Common;
import com.selmedor.platform.core.spring.util.SpringHelp;

/**
 * AuthoriseTag, ButtonTag and NavigatorTag render a page (src/test/webapp/authority.jsp) by the rights of the user logged in.
 */
public class AuthorityTagsTest
{
	@Test
	public void buttonsOfGrantedFunctionsAndThePositionOfTheVisitedOne() throws Exception
	{
		WebAppServer.start();
		AuthoriseComponent auth = Common.getAuthoriseComponent();
		IFunctionManager functions = auth.getFunctionManager();
		// T_ROOT has no parent and no URL, and the navigator is expected to show it as a disabled
		// span, not as a link.
		functions.addFunc(function("T_ROOT", null, null, "Y", "Y"));
		functions.addFunc(function("T_USER", "T_ROOT", "user/list.do", "Y", "Y"));
		functions.addFunc(function("T_SAVE", "T_USER", "user/save.do", "Y", "N"));
		functions.addFunc(function("T_DEL", "T_USER", "user/del.do", "Y", "N"));
		functions.addFunc(function("T_EXPORT", "T_USER", "user/export.do", "Y", "N"));
		// T_EXPORT is left out of the role, so the page must not contain its button.
		auth.getPrivilegeAuthorizer().setPrivilege("T_R", Arrays.asList("T_ROOT", "T_USER", "T_SAVE", "T_DEL"));
		new JdbcTemplate(SpringHelp.getBean(DataSource.class)).update("INSERT INTO PF_USER_ROLE_RLN (USER_ID, ROLE_ID) VALUES ('T_U', 'T_R')");

		WebAppServer client = new WebAppServer();
		client.get("/login.jsp?user=T_U");
		// VISIT_FUNC_ID=T_USER marks the visited function: the navigator runs from t_root down to
		// it, and each link and handler URL carries its own function's id.
		String page = client.get("/authority.jsp?VISIT_FUNC_ID=T_USER").text();
		assertTrue(page, page.contains("<div class=\"nav\"><span class=\"navigator-label\">Position: </span>"
			+ "<span class=\"navigator-link-disabled\">t_root</span><span class=\"navigator-separator\">&gt;&gt;</span>"
			+ "<span class=\"navigator-link\"><a href=\"/app/user/list.do?VISIT_FUNC_ID=T_USER\">t_user</a></span></div>"));
		// the button's own handler gets the element and the function's URL after its arguments, if any
		assertTrue(page, page.contains("<input type=\"button\" onclick=\"save(this, '/app/user/save.do?VISIT_FUNC_ID=T_SAVE')\" value=\"Save\"/>"));
		assertTrue(page, page.contains("<a href=\"javascript:void(0);\" onclick=\"remove('x',this, '/app/user/del.do?VISIT_FUNC_ID=T_DEL')\" ><span>Delete</span></a>"));
		// not granted: no button
		assertFalse(page, page.contains("Export"));
	}
}
