<%@ page contentType="text/html; charset=UTF-8" import="java.util.ArrayList,java.util.List,com.selmedor.platform.core.tree.ITree,com.selmedor.platform.authority.domain.Function,com.selmedor.platform.web.WebUtils" %>
<%@ taglib uri="http://www.selmedor.com/platform/tags" prefix="p" %>
<%-- Test only: the buttons of T_SAVE, T_DEL and T_EXPORT and the position of the visited function, by the rights of the user logged in by login.jsp. --%>
<%
	// the visited function and its menus up to the top, as an application keeps them for the navigator
	ITree<Function> menu = WebUtils.getUserModel().getMenuTree();
	List<Function> visited = new ArrayList<Function>();
	for (Function f = menu.getNode(request.getParameter("VISIT_FUNC_ID")); f != null && f.getFuncId() != null; f = f.getParent()) {
		visited.add(f);
	}
	session.setAttribute("VISIT_MENU_LIST", visited);
%>
<html><body>
<p:navigator className="nav"/>
<p:authorise funcArray="T_SAVE, T_DEL, T_EXPORT"/>
<p:button funcId="T_SAVE" onclick="save()" value="Save"/>
<p:button funcId="T_DEL" onclick="remove('x')" value="Delete" linkType="link"/>
<p:button funcId="T_EXPORT" value="Export"/>
</body></html>
