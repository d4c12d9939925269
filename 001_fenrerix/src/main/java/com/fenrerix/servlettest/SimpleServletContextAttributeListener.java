/*
 * Records every servlet context attribute add, remove and replace notification, with the callback
 * name, in two parallel lists kept the same length because each callback appends to both.
 * lastEvent and lastMethod return the newest entries, or null when nothing has been recorded. Each
 * callback also publishes this instance as a context attribute under CONTEXT_KEY, taken straight
 * from the event's context.
 */
package com.fenrerix.servlettest;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContextAttributeEvent;
import javax.servlet.ServletContextAttributeListener;

/**
 * Records servlet context attribute events and registers itself in the servlet context.
 */
public class SimpleServletContextAttributeListener implements ServletContextAttributeListener {

    public static final String CONTEXT_KEY = "SimpleServletContextAttributeListener";
    private List events = new ArrayList();
    private List methods = new ArrayList();


    public void attributeAdded(ServletContextAttributeEvent servletContextAttributeEvent) {
        events.add(servletContextAttributeEvent);
        methods.add("attributeAdded");
        registerListener(servletContextAttributeEvent);
    }

    public void attributeRemoved(ServletContextAttributeEvent servletContextAttributeEvent) {
        events.add(servletContextAttributeEvent);
        methods.add("attributeRemoved");
        registerListener(servletContextAttributeEvent);
    }

    public void attributeReplaced(ServletContextAttributeEvent servletContextAttributeEvent) {
        events.add(servletContextAttributeEvent);
        methods.add("attributeReplaced");
        registerListener(servletContextAttributeEvent);
    }

    public ServletContextAttributeEvent lastEvent() {
        if (events.isEmpty()) return null;
        return (ServletContextAttributeEvent)events.get(events.size() -1);
    }

    public String lastMethod() {
        if (methods.isEmpty()) return null;
        return (String)methods.get(methods.size() -1);
    }

    private void registerListener(ServletContextAttributeEvent servletContextAttributeEvent) {
        // Setting CONTEXT_KEY is itself a context attribute change, so the container notifies this
        // listener of it too and that notification is recorded; by then the attribute exists, so
        // the null check stops any further setAttribute and the nesting ends after one level.
        if (servletContextAttributeEvent.getServletContext().getAttribute(CONTEXT_KEY) == null) {
            servletContextAttributeEvent.getServletContext().setAttribute(CONTEXT_KEY, this);
        }
    }

}
