<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Environment Manager Workspace</title></head>
<body>
<h1>Environment Manager Workspace</h1>

</body>
</html>
