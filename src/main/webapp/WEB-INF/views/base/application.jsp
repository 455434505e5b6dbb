<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Environment Manager</title></head>
<body>
<h1>Environment Manager</h1>
<p>Version: <c:out value="${admappmidVersion}"/></p>
<p>View: <c:out value="${view}"/>, application switcher: <c:out value="${appSwitcher}"/></p>
<p>Request: <c:out value="${paramMap}"/></p>
<p>Modules: <c:out value="${evModules}"/></p>
<%@ include file="/WEB-INF/views/params.jspf" %>
</body>
</html>
