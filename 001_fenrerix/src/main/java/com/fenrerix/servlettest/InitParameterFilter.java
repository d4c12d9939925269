/*
 * Passes requests through untouched, but refuses to start unless its configuration supplies one
 * expected init parameter value. init stores the FilterConfig before checking, so destroy can
 * later log through its servlet context.
 */
package com.fenrerix.servlettest;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.UnavailableException;

/**
 * <p>Minimal filter implementation which checks for correct initialization parameters.</p>
 */
public class InitParameterFilter implements Filter {

    private FilterConfig filterConfig;

    public void init(FilterConfig filterConfig) throws ServletException {
        this.filterConfig = filterConfig;
        final String value = filterConfig.getInitParameter("filter-init-parameter-name");
        // The constant is the receiver of equals, so a missing parameter (null) fails the check
        // instead of throwing NullPointerException; UnavailableException stops initialization
        // before the success message is logged.
        if (!"filter-init-parameter-value".equals(value)) {
            throw new UnavailableException("init parameter test failed. got: "+value);
        }
        filterConfig.getServletContext().log("InitParameterFilter init()");
    }

    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
        filterChain.doFilter(servletRequest, servletResponse);
    }

    public void destroy() {
        this.filterConfig.getServletContext().log("InitParameterFilter destroy()");
    }
}
