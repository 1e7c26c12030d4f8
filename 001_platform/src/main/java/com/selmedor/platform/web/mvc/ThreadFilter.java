/*
 * Servlet filter that binds each request and response to ServletHelp for the current thread, logs
 * a debug line describing the visit, runs the rest of the chain and then clears the thread cache.
 * init stores the ServletContext in the static field of ServletHelp, shared by all requests.
 */
package com.selmedor.platform.web.mvc;

import com.selmedor.platform.core.Common;
import com.selmedor.platform.core.logger.CommonLogger;
import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.web.WebUtils;
import com.selmedor.platform.web.base.model.user.IUser;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlet thread bind filter, to set the request & response into ServletHelp
 */
public class ThreadFilter implements Filter {

	@Override
	public void destroy() {
		// ignore
	}
	
	/**
	 * Set current request & response into the ServletHelp object
	 */
	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		// Must come before printStartLog, which reads the request wrapper through
		// ServletHelp.getRequest.
		ServletHelp.set((HttpServletRequest) request, (HttpServletResponse) response);
		printStartLog(request);		
		try {
			chain.doFilter(request, response);
		} finally {
			// Runs in finally so the thread cache is cleared even when the chain throws; in that
			// case printEndLog is skipped.
			Common.removeThreadCache();
		}
		printEndLog();
	}
	
	private void printStartLog(ServletRequest request) {
		String userId = "anonymous";		
		IUser user = WebUtils.getUserModel();
		// Users with an empty id are logged as anonymous, like requests with no user.
		if(user != null && !Tool.CHECK.isEmpty(user.getUserId())) {
			userId = user.getUserId();
		}
		String remoteAddr = ServletHelp.getRequest().getRequestIp();
		String serverAddr = request.getLocalAddr();
		String funcId = request.getParameter("VISIT_FUNC_ID");
		CommonLogger.debug("User [" + userId + "] visit function [" + funcId + "] of the application, " +
				"request url is [" + WebUtils.getUriWithoutRoot() + "], remote IP [" + remoteAddr + 
				"], server IP [" + serverAddr + "], session id [" + WebUtils.getSession().getId() + "]");
	}
	
	private void printEndLog() {
		CommonLogger.debug("Request process done.");
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		ServletHelp.setApplication(filterConfig.getServletContext());
	}

}
