<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.selmedor.com/platform/tags" prefix="p" %>
<html><body><form action="webtest/token/save.do" method="post"><p:token/></form></body></html>
