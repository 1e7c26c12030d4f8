/*
 * Blocks a form from being submitted twice: when the PLATFORM_TOKEN_KEY parameter names a token,
 * the request parameter of that name must equal the session attribute of that name. The session
 * token is removed on its first check, so a repeated submission gets a localized error message and
 * is forwarded to an error page instead of reaching the handler.
 */
package com.selmedor.platform.web.interceptor;

import com.selmedor.platform.core.Common;
import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.logger.CommonLogger;
import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.web.WebUtils;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * A handler interceptor for check duplicate submission
 */
public class TokenInterceptor extends HandlerInterceptorAdapter {
	
	private static final String DEFAULT_ERROR_URL = "/WEB-INF/pages/failure.jsp";
	/**
	 * Request attribute marking that the token was already checked, so a later preHandle in the
	 * same request passes even though the session token is gone.
	 */
	private static final String CHECKED_FLAG = TokenInterceptor.class.getName() + "_CHECKED_FLAG";	
	private String errorUrl;
	
	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws ServletException {
		String tokenName = WebUtils.getParameter("PLATFORM_TOKEN_KEY");
		String flag = (String)WebUtils.getRequestAttr(CHECKED_FLAG);
		if (Tool.CHECK.isEmpty(tokenName) || !Tool.CHECK.isEmpty(flag) || validToken(tokenName)) {
			return true;
		}
		String message = Tool.i18n.getMessage("com.selmedor.platform.web.messages", "duplicate.submit", new Object[0]);
		Common.getMessageManager().addErrorMessage(message);
		// The default is written back into the field, so it sticks for later calls.
		if (Tool.CHECK.isEmpty(errorUrl)) {
			errorUrl = DEFAULT_ERROR_URL;
		}
		RequestDispatcher rd = request.getRequestDispatcher(errorUrl);
		try {
			rd.forward(request, response);
		} catch (IOException e) {
			CommonLogger.error("Token inteceptor forward error : " + e.getMessage(), e);
			Throw.throwException(e);
		}
		return false;
	}
	
	private boolean validToken(String tokenName) {
		String token = WebUtils.getParameter(tokenName);
		if (Tool.CHECK.isEmpty(token)) {
			return false;
		}
		String sessionToken = (String)WebUtils.getSessionAttr(tokenName);
		if (Tool.CHECK.isEmpty(sessionToken)) {
			return false;
		}
		// Removed before comparing, so a wrong token also spends the session token.
		WebUtils.removeSessionAttr(tokenName);
		WebUtils.setRequestAttr(CHECKED_FLAG, "Y");
		return sessionToken.equals(token);
	}
	
	public String getErrorUrl() {
		return errorUrl;
	}

	public void setErrorUrl(String errorUrl) {
		this.errorUrl = errorUrl;
	}

}
