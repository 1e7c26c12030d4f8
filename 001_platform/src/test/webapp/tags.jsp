<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.selmedor.com/platform/tags" prefix="p" %>
<html><body>
<p:theme><p:themeOption value="base">Base</p:themeOption><p:themeOption value="blue">Blue</p:themeOption></p:theme>
<p:textarea property="memo" rows="2"/>
</body></html>
