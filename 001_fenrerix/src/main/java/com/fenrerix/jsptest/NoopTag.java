package com.fenrerix.jsptest;

import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This is a simple do nothing tag.
 * It outputs an empty string.
 */
public class NoopTag extends BodyTagSupport {

}
