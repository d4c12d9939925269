/*
 * Records every session attribute add, remove and replace notification, with the name of the
 * callback that received it, in two parallel lists that stay the same length because each callback
 * appends to both. lastEvent and lastMethod read the tails of those lists so test code can inspect
 * the most recent notification. Each callback also publishes this instance in the servlet context
 * under CONTEXT_KEY, reaching the context through the event's session.
 */
package com.fenrerix.servlettest;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;

/**
 * Records session attribute events and registers itself in the servlet context.
 */
public class SimpleHttpSessionAttributeListener implements HttpSessionAttributeListener {

    public static final String CONTEXT_KEY = "SimpleHttpSessionAttributeListener";
    private List events = new ArrayList();
    private List methods = new ArrayList();

    public void attributeAdded(HttpSessionBindingEvent httpSessionBindingEvent) {
        events.add(httpSessionBindingEvent);
        methods.add("attributeAdded");
        registerListener(httpSessionBindingEvent);
    }

    public void attributeRemoved(HttpSessionBindingEvent httpSessionBindingEvent) {
        events.add(httpSessionBindingEvent);
        methods.add("attributeRemoved");
        registerListener(httpSessionBindingEvent);
    }

    public void attributeReplaced(HttpSessionBindingEvent httpSessionBindingEvent) {
        events.add(httpSessionBindingEvent);
        methods.add("attributeReplaced");
        registerListener(httpSessionBindingEvent);
    }

    /**
     * Returns null before any notification; otherwise the event at index size - 1, e.g. index 2
     * after three callbacks.
     */
    public HttpSessionBindingEvent lastEvent() {
        if (events.isEmpty()) return null;
        return (HttpSessionBindingEvent)events.get(events.size() -1);
    }

    public String lastMethod() {
        if (methods.isEmpty()) return null;
        return (String)methods.get(methods.size() -1);
    }

    private void registerListener(HttpSessionBindingEvent httpSessionBindingEvent) {
        // Only the first instance to receive an event is stored; once the attribute exists, later
        // calls leave it in place.
        if (httpSessionBindingEvent.getSession().getServletContext().getAttribute(CONTEXT_KEY) == null) {
            httpSessionBindingEvent.getSession().getServletContext().setAttribute(CONTEXT_KEY, this);
        }
    }
}
