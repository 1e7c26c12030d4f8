<%@ page contentType="text/html; charset=UTF-8" import="org.apache.commons.lang.StringEscapeUtils" %>
<html><body><p>forward: <%= StringEscapeUtils.escapeHtml(request.getParameter("forward")) %></p></body></html>
