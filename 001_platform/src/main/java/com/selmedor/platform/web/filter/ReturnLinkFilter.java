/*
 * Filter that, for each request URLFilter does not exclude, records a return link named "last" and
 * then passes the request down the chain.
 */
package com.selmedor.platform.web.filter;

import com.selmedor.platform.web.returnlink.ReturnLinkUtils;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * Records the return link of the current request.
 * </p>
 */
public class ReturnLinkFilter extends URLFilter {

	/**
	 * @see com.selmedor.platform.web.filter.URLFilter#doFilter0(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, javax.servlet.FilterChain)
	 */
	@Override
	public void doFilter0(HttpServletRequest request, HttpServletResponse response,
			FilterChain filterChain) throws IOException, ServletException {
		
		// The link is recorded before the chain runs, so downstream handlers can already read it.
		ReturnLinkUtils.addReturnLink("last");
		
		filterChain.doFilter(request, response);
	}

}
