/*
 * Starts the web app from src/main/webapp in an embedded server, checks the order of its filter
 * mappings, then drives the home page over HTTP and checks the listener states it reports. The
 * requests share one session through the cookie field, so their order matters: a, then a replaced,
 * then a removed, then invalidation. A second test calls InitParameterFilter.init directly with a
 * FilterConfig whose init parameters are bad.
 */
package com.fenrerix.servlettest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Enumeration;

import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.UnavailableException;

import junit.framework.TestCase;

import org.eclipse.jetty.server.NetworkConnector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.FilterMapping;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Runs the web app, as deployed from src/main/webapp, in Jetty 9.4 on a free loopback port.
 */
public class WebAppTest extends TestCase {

    /**
     * Holds the name=value part of the last Set-Cookie header, and get sends it back so that later
     * requests stay in the same session.
     */
    private String cookie;

    public void testPageShowsListenerStatesInOneSession() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back from the connector when the base
        // URL is built.
        final Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
        // Inserting AnnotationConfiguration ahead of JettyWebXmlConfiguration makes deployment
        // process annotations in the web app's classes.
        Configuration.ClassList.setServerDefault(server).addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration", "org.eclipse.jetty.annotations.AnnotationConfiguration");
        final WebAppContext webApp = new WebAppContext("src/main/webapp", "/");
        server.setHandler(webApp);
        server.start();
        final PrintStream stdout = System.out;
        try {
            // Filters run in mapping order, so InitParameterFilter must come before
            // IdentityWrapFilter, and both must cover every path.
            final FilterMapping[] mappings = webApp.getServletHandler().getFilterMappings();
            assertEquals("InitParameterFilter", mappings[0].getFilterName());
            assertEquals("IdentityWrapFilter", mappings[1].getFilterName());
            assertEquals("/*", mappings[0].getPathSpecs()[0]);
            assertEquals("/*", mappings[1].getPathSpecs()[0]);
            final String base = "http://127.0.0.1:" + ((NetworkConnector) server.getConnectors()[0]).getLocalPort() + "/";
            final ByteArrayOutputStream translation = new ByteArrayOutputStream();
            // Captures everything printed while the first request is served; the check below
            // expects that output to contain "<jsp:root".
            System.setOut(new PrintStream(translation, true));
            String page = get(base + "?a=1");
            // Restored at once, so later requests print to the console; the finally block also
            // restores it if the request throws.
            System.setOut(stdout);
            assertTrue(translation.toString(), translation.toString().indexOf("<jsp:root") != -1);
            assertTrue(page, page.indexOf("noop tag: []") != -1);
            // Each call below depends on the previous one: a=1 adds the session attribute, a=2
            // replaces it, no a removes it, and invalidate=true destroys the session.
            assertStates(page, "contextInitialized", "attributeAdded", "sessionCreated", "attributeAdded");
            assertStates(get(base + "?a=2"), "contextInitialized", "attributeReplaced", "sessionCreated", "attributeReplaced");
            assertStates(get(base), "contextInitialized", "attributeRemoved", "sessionCreated", "attributeRemoved");
            assertStates(get(base + "?invalidate=true"), "contextInitialized", "attributeRemoved", "sessionDestroyed", "attributeRemoved");
        } finally {
            System.setOut(stdout);
            server.stop();
        }
    }

    /**
     * Each listener's name cell must be followed by a cell holding exactly the expected state; the
     * trailing "<" stops a state from matching only as a prefix.
     */
    private void assertStates(String page, String context, String contextAttribute, String session, String sessionAttribute) {
        assertTrue(page, page.indexOf("SimpleServletContextListener</td><td>" + context + "<") != -1);
        assertTrue(page, page.indexOf("SimpleServletContextAttributeListener</td><td>" + contextAttribute + "<") != -1);
        assertTrue(page, page.indexOf("SimpleHttpSessionListener</td><td>" + session + "<") != -1);
        assertTrue(page, page.indexOf("SimpleHttpSessionAttributeListener</td><td>" + sessionAttribute + "<") != -1);
    }

    private String get(String url) throws Exception {
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (cookie != null) connection.setRequestProperty("Cookie", cookie);
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, connection.getResponseCode());
        final String setCookie = connection.getHeaderField("Set-Cookie");
        // Keeps only the text before the first ';', so attributes such as Path are not sent back.
        if (setCookie != null) cookie = setCookie.substring(0, setCookie.indexOf(';'));
        final InputStream in = connection.getInputStream();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * FilterConfig returns the same value for every init parameter name, first "wrong" and then
     * null, and init must reject both.
     */
    public void testInitParameterFilterRefusesWrongOrMissingValue() throws Exception {
        final String[] values = {"wrong", null};
        for (int i = 0; i < values.length; i++) {
            final String value = values[i];
            try {
                new InitParameterFilter().init(new FilterConfig() {
                    public String getFilterName() { return "InitParameterFilter"; }
                    public ServletContext getServletContext() { return null; }
                    public String getInitParameter(String name) { return value; }
                    public Enumeration getInitParameterNames() { return null; }
                });
                // fail throws AssertionFailedError, which the catch below does not take, so a
                // missing exception still fails the test.
                fail("no UnavailableException for " + value);
            } catch (UnavailableException expected) {
            }
        }
    }
}
