/*
 * Records session creation and destruction notifications, with the callback name, in two parallel
 * lists appended together so an event and its method share an index. lastEvent and lastMethod
 * return the newest entries, or null before the first notification. Each callback publishes this
 * instance as a servlet context attribute under CONTEXT_KEY, found through the event's session.
 */
package com.fenrerix.servlettest;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * Records session lifecycle events and registers itself in the servlet context.
 */
public class SimpleHttpSessionListener implements HttpSessionListener {

    public static final String CONTEXT_KEY = "SimpleHttpSessionListener";
    private List events = new ArrayList();
    private List methods = new ArrayList();

    public void sessionCreated(HttpSessionEvent httpSessionEvent) {
        events.add(httpSessionEvent);
        methods.add("sessionCreated");
        registerListener(httpSessionEvent);
    }

    public void sessionDestroyed(HttpSessionEvent httpSessionEvent) {
        events.add(httpSessionEvent);
        methods.add("sessionDestroyed");
        registerListener(httpSessionEvent);
    }

    public HttpSessionEvent lastEvent() {
        if (events.isEmpty()) return null;
        return (HttpSessionEvent)events.get(events.size() -1);
    }

    public String lastMethod() {
        if (methods.isEmpty()) return null;
        return (String)methods.get(methods.size() -1);
    }

    private void registerListener(HttpSessionEvent httpSessionEvent) {
        // Checks before setting so an instance already registered under CONTEXT_KEY is never
        // replaced.
        if (httpSessionEvent.getSession().getServletContext().getAttribute(CONTEXT_KEY) == null) {
            httpSessionEvent.getSession().getServletContext().setAttribute(CONTEXT_KEY, this);
        }
    }
}
