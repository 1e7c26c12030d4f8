<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.selmedor.com/platform/tags" prefix="p" %>
<html><body>
<ul><p:link ids="b"/></ul>
<p:link type="button" id="go"/>
<p:textarea property="memo" rows="4" cols="40" id="m"/>
</body></html>
