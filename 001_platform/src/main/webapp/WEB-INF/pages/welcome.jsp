<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.selmedor.com/platform/tags" prefix="p" %>
<html><body><p>welcome</p>
<p:message/>
<p:locale><p:localeOption value="zh_CN">中文</p:localeOption><p:localeOption value="en_US">English</p:localeOption></p:locale>
<p:theme><p:themeOption value="base">Base</p:themeOption><p:themeOption value="blue">Blue</p:themeOption></p:theme>
<p:layout><p:layoutOption value="default">Default</p:layoutOption><p:layoutOption value="wide">Wide</p:layoutOption></p:layout>
</body></html>
