<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Keywords</title></head>
<body>
<h1>Keywords</h1>
<%@ include file="/WEB-INF/views/params.jspf" %>
</body>
</html>
