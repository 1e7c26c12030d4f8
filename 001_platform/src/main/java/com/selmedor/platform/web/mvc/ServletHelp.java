/*
 * Keeps the current request, response and an IRequest wrapper in a per-thread instance held in the
 * WebUtils thread cache, so code without servlet arguments can reach them through static getters,
 * while the ServletContext is one static shared by all threads. get creates the instance on first
 * use in a thread. set must run first, otherwise the getters return null; ThreadFilter does this
 * for each request.
 */
package com.selmedor.platform.web.mvc;

import com.selmedor.platform.web.WebUtils;
import com.selmedor.platform.web.base.controller.request.IRequest;
import com.selmedor.platform.web.base.controller.request.impl.BaseRequest;
import com.selmedor.platform.web.base.controller.request.impl.WebRequest;

import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The servlet help to hold the request & response object
 */
public class ServletHelp {
	
	private static ServletContext application;
	
	private HttpServletRequest request;
	
	private HttpServletResponse response;
	
	private IRequest webRequest;
	
	public static ServletContext getApplication() {
		return application;
	}
	
	public static void setApplication(ServletContext application) {
		ServletHelp.application = application;
	}

	public static HttpServletRequest getHttpServletRequest(){
		return get().request;
	}
	
	public static IRequest getRequest() {
		return get().webRequest;
	}
	
	/**
	 * Replaces the wrapper with a BaseRequest that has no HttpServletRequest behind it, while the
	 * stored request and response stay as they were.
	 */
	public static void startNewRequest() {
		get().webRequest = new BaseRequest();
	}
	
	public static void setHttpServletRequest(HttpServletRequest request) {
		ServletHelp servletHelp = get();
		servletHelp.request = request;
		servletHelp.webRequest = new WebRequest(request);
	}
	
	public static HttpSession getSession(){
		HttpServletRequest request = getHttpServletRequest();
		// With no request bound this returns null; with one bound, getSession() creates a session
		// if none exists.
		if(request != null){
			HttpSession session = getHttpServletRequest().getSession();
			if(session != null){
				return session;
			}
		}
		return null;
	}
	
	public static HttpServletResponse getHttpServletResponse(){
		return get().response;
	}
	
	public static void setHttpServletResponse(HttpServletResponse response) {
		get().response = response;
	}
	
	public static void set(HttpServletRequest request, HttpServletResponse response) {
		setHttpServletRequest(request);
		setHttpServletResponse(response);
	}
	
	public static Map<String, Object> getParams() {
		// Raw cast of the wrapper's data map; throws NullPointerException if no request was bound
		// on this thread.
		return (Map) getRequest().getData().getData();
	}
	
	private ServletHelp(){}
	
	private static final String SERVLET_HELP_KEY = "com.selmedor.platform.web.mvc.SERVLET_HELP_KEY";
	private static ServletHelp get(){
	    ServletHelp sh = (ServletHelp)WebUtils.getThreadCache(SERVLET_HELP_KEY);
		if (sh == null) {
			sh = new ServletHelp();
			WebUtils.setThreadCache(SERVLET_HELP_KEY, sh);
		}
		return sh;
	}
	
}
