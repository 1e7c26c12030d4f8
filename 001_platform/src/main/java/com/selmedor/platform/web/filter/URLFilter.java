package com.selmedor.platform.web.filter;

import com.selmedor.platform.core.cache.impl.ThreadCache;
import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.web.WebUtils;

import java.io.IOException;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * Filter URL abstract class
 * </p>
 */
public abstract class URLFilter implements Filter {
	/** 非权限控制URI */
	private static final String EXCLUDE_URL_PARAM = "excludeUrl";
	/** 需要权限控制URI */
	private static final String CHECKLOGIN_URL_PARAM = "checkLoginUrl";

	/** 排除URL */
	private String excludeUrl = null;
	/** 需要权限控制URI */
	private String checkLoginUrl = null;
	
	ThreadCache threadCache = new ThreadCache();

	/*
	 * (non-Javadoc)
	 * @see javax.servlet.Filter#destroy()
	 */
	public void destroy() {
		excludeUrl = null;
		checkLoginUrl = null;
	}

	/**
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain) throws IOException, ServletException {
		// Reset on every request. matchUri sets it to true only when the URI matches a
		// checkLoginUrl pattern.
		threadCache.setAttr(CHECKLOGIN_URL_PARAM, false);
		
		// Without excludeUrl every request goes to doFilter0 and checkLoginUrl is never consulted.
		if (Tool.CHECK.isEmpty(excludeUrl)) {
			doFilter0((HttpServletRequest) request, (HttpServletResponse) response, filterChain);
			return;
		}

		String requestUri = WebUtils.getUriWithoutRoot();
		// Excluded URIs bypass doFilter0 entirely and go straight down the chain.
		if (matchUri(requestUri)) {
			filterChain.doFilter(request, response);
			return;
		} else {
			doFilter0((HttpServletRequest) request, (HttpServletResponse) response, filterChain);
		}
	}
	
	/**
	 * Template method
	 */
	public abstract void doFilter0(HttpServletRequest request, HttpServletResponse response,
			FilterChain filterChain) throws IOException, ServletException;

	/*
	 * (non-Javadoc)
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	public void init(FilterConfig filterConfig) throws ServletException {
		// Both params are comma-separated lists, and either may be absent. checkLoginUrl entries
		// are regexes; excludeUrl entries may be plain paths or regexes.
		excludeUrl = filterConfig.getInitParameter(EXCLUDE_URL_PARAM);
		checkLoginUrl = filterConfig.getInitParameter(CHECKLOGIN_URL_PARAM);
	}

	/**
	 * Return true if the current URI exists white list except Login URI.
	 * 
	 * @param requestUri Current request URI
	 * @return
	 */
	private boolean matchUri(String requestUri) {
		// needn't handle when current uri exists the login urls
		String[] chkLoginUrls = Tool.CHECK.isEmpty(checkLoginUrl) ? new String[0] : checkLoginUrl.split(",");
		// checkLoginUrl wins over excludeUrl: a URI that full-matches one of its patterns is never
		// excluded. After that, a substring hit in excludeUrl is tried before its full-match
		// regexes.
		for (String url : chkLoginUrls) 
			if (Pattern.matches(url, requestUri)) {
				threadCache.setAttr(CHECKLOGIN_URL_PARAM, true);
				return false;
			}

		// exclude
		if (excludeUrl.indexOf(requestUri) != -1)
			return true;

		// check the exclude url with regex
		String[] urlArr = excludeUrl.split(",");
		for (String url : urlArr)
			if (Pattern.matches(url, requestUri))
				return true;

		return false;
	}

}
