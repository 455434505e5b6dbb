<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Workspaces</title></head>
<body>
<h1>Workspaces</h1>
<pre><c:out value="${result}"/></pre>
</body>
</html>
