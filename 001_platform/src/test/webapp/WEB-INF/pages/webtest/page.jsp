<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.selmedor.com/platform/tags" prefix="p" %>
<html><body>
<p>items: ${items}</p>
<p:page/>
</body></html>
