<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.selmedor.com/platform/tags" prefix="p" %>
<%-- failure view: the page messages (e.g. a duplicate submit), the exception of the exception config, the return links --%>
<html><body>
<p:message className="messages" errorCls="error" warningCls="warning" infoCls="info"/>
<p:exception/>
<p:returnLink/>
</body></html>
