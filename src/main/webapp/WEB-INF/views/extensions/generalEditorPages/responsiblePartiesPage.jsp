<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Responsible Parties</title></head>
<body>
<h1>Responsible Parties</h1>
<%@ include file="/WEB-INF/views/params.jspf" %>
</body>
</html>
