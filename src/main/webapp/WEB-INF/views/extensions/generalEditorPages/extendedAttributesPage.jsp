<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Extended Attributes</title></head>
<body>
<h1>Extended Attributes</h1>
<%@ include file="/WEB-INF/views/params.jspf" %>
</body>
</html>
