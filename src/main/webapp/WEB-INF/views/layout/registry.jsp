<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Registry</title></head>
<body>
<h1>Registry</h1>
<table>
<tr><th>Name</th><th>Release</th><th>Description</th><th>Owner</th><th>Configuration id</th><th>Active</th><th>Extensions</th></tr>
<c:forEach items="${modules}" var="m">
<tr><td><c:out value="${m.name}"/></td><td><c:out value="${m.release}"/></td><td><c:out value="${m.description}"/></td><td><c:out value="${m.owner}"/></td><td><c:out value="${m.configurationId}"/></td><td><c:out value="${m.isActive}"/></td>
<td><c:forEach items="${m.extensions}" var="e"><c:out value="${e.name} (${e.type})"/> </c:forEach></td></tr>
</c:forEach>
</table>
</body>
</html>
