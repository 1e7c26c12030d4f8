<%@ page contentType="text/plain; charset=UTF-8" import="com.selmedor.platform.core.cache.ICache,com.selmedor.platform.core.logger.CommonLogger,com.selmedor.platform.core.spring.util.SpringHelp,com.selmedor.platform.web.mvc.ServletHelp" %><%--
  test-only page: logs a message through CommonLogger and keeps a value in the per-user cache, as an application page would
--%><%
	if (request.getParameter("log") != null) {
		CommonLogger.info(request.getParameter("log"));
	}
	ICache userCache = (ICache) SpringHelp.getBean("userCache");
	if (request.getParameter("cache") != null) {
		userCache.setAttr("value", request.getParameter("cache"));
	}
%>requestId=<%= ServletHelp.getRequest().getRequestId() %>
cached=<%= userCache.getAttr("value") %>
