<%@ page import="com.fenrerix.servlettest.*" %>
<%@ taglib uri="/WEB-INF/fenrerix.tld" prefix="f" %>
<%
    String a = request.getParameter("a");
    if (a == null) {
        session.removeAttribute("a");
        application.removeAttribute("a");
    } else {
        session.setAttribute("a", a);
        application.setAttribute("a", a);
    }
    if (request.getParameter("invalidate") != null) session.invalidate();

    SimpleServletContextListener contextListener = (SimpleServletContextListener) application.getAttribute(SimpleServletContextListener.CONTEXT_KEY);
    SimpleServletContextAttributeListener contextAttributeListener = (SimpleServletContextAttributeListener) application.getAttribute(SimpleServletContextAttributeListener.CONTEXT_KEY);
    SimpleHttpSessionListener sessionListener = (SimpleHttpSessionListener) application.getAttribute(SimpleHttpSessionListener.CONTEXT_KEY);
    SimpleHttpSessionAttributeListener sessionAttributeListener = (SimpleHttpSessionAttributeListener) application.getAttribute(SimpleHttpSessionAttributeListener.CONTEXT_KEY);
%>
<html>
<head><title>fenrerix</title></head>
<body>
<p>noop tag: [<f:noop>this text is dropped by the noop tag</f:noop>]</p>
<table>
<tr><td>SimpleServletContextListener</td><td><%= contextListener == null ? null : contextListener.lastMethod() %></td></tr>
<tr><td>SimpleServletContextAttributeListener</td><td><%= contextAttributeListener == null ? null : contextAttributeListener.lastMethod() %></td></tr>
<tr><td>SimpleHttpSessionListener</td><td><%= sessionListener == null ? null : sessionListener.lastMethod() %></td></tr>
<tr><td>SimpleHttpSessionAttributeListener</td><td><%= sessionAttributeListener == null ? null : sessionAttributeListener.lastMethod() %></td></tr>
</table>
<p><a href="?a=1">a=1</a> <a href="?a=2">a=2</a> <a href="?">no a</a> <a href="?invalidate=true">invalidate</a></p>
</body>
</html>
