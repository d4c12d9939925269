/*
 * Records context initialization and destruction notifications, with the callback name, in two
 * parallel lists appended together so an event and its method share an index. lastEvent and
 * lastMethod return the newest entries, or null before the first notification. Each callback
 * publishes this instance as a context attribute under CONTEXT_KEY, so other code can look it up.
 */
package com.fenrerix.servlettest;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Records servlet context lifecycle events and registers itself in the servlet context.
 */
public class SimpleServletContextListener implements ServletContextListener {

    public static final String CONTEXT_KEY = "SimpleServletContextListener";
    private List events = new ArrayList();
    private List methods = new ArrayList();

    public void contextInitialized(ServletContextEvent servletContextEvent) {
        events.add(servletContextEvent);
        methods.add("contextInitialized");
        registerListener(servletContextEvent);
    }

    public void contextDestroyed(ServletContextEvent servletContextEvent) {
        events.add(servletContextEvent);
        methods.add("contextDestroyed");
        registerListener(servletContextEvent);
    }

    public ServletContextEvent lastEvent() {
        if (events.isEmpty()) return null;
        return (ServletContextEvent)events.get(events.size() -1);
    }

    public String lastMethod() {
        if (methods.isEmpty()) return null;
        return (String)methods.get(methods.size() -1);
    }

    private void registerListener(ServletContextEvent servletContextEvent) {
        // Only sets the attribute while it is absent, so the first registering instance stays
        // stored through both callbacks.
        if (servletContextEvent.getServletContext().getAttribute(CONTEXT_KEY) == null) {
            servletContextEvent.getServletContext().setAttribute(CONTEXT_KEY, this);
        }
    }

}
