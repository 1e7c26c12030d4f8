/*
 * When init is called, records Struts2 as the active MVC framework in WebConsts and does nothing
 * else.
 */
package com.selmedor.platform.web.mvc.struts2.filter;

import com.selmedor.platform.web.consts.WebConsts;
import com.selmedor.platform.web.mvc.MvcFramework;

import javax.servlet.FilterConfig;
import javax.servlet.ServletException;

public class Struts2Filter {
	public void init(FilterConfig filterConfig) throws ServletException {
		WebConsts.MVC_FRAMEWORK = MvcFramework.Struts2;
	}
}
