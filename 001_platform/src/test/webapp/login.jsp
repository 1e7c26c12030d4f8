<%@ page contentType="text/html; charset=UTF-8" import="com.selmedor.platform.core.Common,com.selmedor.platform.core.tree.ITree,com.selmedor.platform.authority.domain.Function,com.selmedor.platform.authority.domain.LoginObject,com.selmedor.platform.web.WebUtils,com.selmedor.platform.web.consts.WebConsts,com.selmedor.platform.web.base.model.user.IUser" %>
<%-- Test only: logs the user ?user= in as an application does (login controller, login object and user in the session); ?logout ends the session. --%>
<%!
	static class User implements IUser {
		private final String userId;
		User(String userId) { this.userId = userId; }
		public String getUserId() { return userId; }
		public String getUserName() { return userId; }
		public ITree<Function> getMenuTree() { return Common.getAuthoriseComponent().getAuthoriseController().getUserMenuTree(userId); }
	}
%>
<%
	if (request.getParameter("logout") != null) {
		session.invalidate();
	} else {
		String userId = request.getParameter("user");
		LoginObject lo = Common.getAuthoriseComponent().getLoginController().login(new LoginObject(session.getId(), userId));
		session.setAttribute(WebConsts.LOGIN_OBJECT_KEY, lo);
		WebUtils.saveUserModel(new User(userId));
	}
%>
done
