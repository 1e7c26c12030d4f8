<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><p>welcome</p></body></html>
