/*
 * Passes every request down the filter chain unchanged, except that the request and response are
 * each wrapped in the standard HTTP wrapper classes, so downstream code receives wrapper objects
 * that delegate to the originals. init keeps the FilterConfig so that destroy can log through the
 * same servlet context; both only log a fixed message.
 */
package com.fenrerix.servlettest;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * <p>
 * Smallest identity filter imaginable.
 * All it does is wrap the request and the response
 * in a {@link javax.servlet.http.HttpServletRequestWrapper} and
 * a {@link javax.servlet.http.HttpServletResponseWrapper}.
 * </p>
 */
public class IdentityWrapFilter implements Filter {

    private FilterConfig filterConfig;

    public void init(FilterConfig filterConfig) throws ServletException {
        this.filterConfig = filterConfig;
        filterConfig.getServletContext().log("IdentityWrapFilter init()");
    }

    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
        // The casts require HTTP request and response objects; a non-HTTP pair throws
        // ClassCastException before the chain is invoked.
        filterChain.doFilter(new HttpServletRequestWrapper((HttpServletRequest)servletRequest), new HttpServletResponseWrapper((HttpServletResponse)servletResponse));
    }

    public void destroy() {
        this.filterConfig.getServletContext().log("IdentityWrapFilter destroy()");
    }
}
