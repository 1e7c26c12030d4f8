/*
 * Spring MVC interceptor that guards handler methods marked @PreventDuplicateSubmit with a
 * one-time token. The request parameter PLATFORM_TOKEN_KEY names a second parameter and a session
 * attribute, which must both hold the same non-empty value. Once both are present, the session
 * token is removed, so a resubmitted form fails. On failure the interceptor queues an error
 * message and records the annotation's links through ReturnLinkUtils when it has any. It then
 * forwards to errorUrl and stops the handler chain.
 */
package com.selmedor.platform.web.token;

import com.selmedor.platform.core.Common;
import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.logger.CommonLogger;
import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.web.WebUtils;
import com.selmedor.platform.web.returnlink.ReturnLinkUtils;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 防止表单重复提交拦截
 * 
 */
public class TokenInterceptor extends HandlerInterceptorAdapter implements InitializingBean {
	
	private static final String DEFAULT_ERROR_URL = "/WEB-INF/pages/failure.jsp";
	
	private String errorUrl;
	
	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws ServletException {
		// Only annotated controller methods are checked; other handler types pass straight
		// through.
		if (handler instanceof HandlerMethod) {
			HandlerMethod handlerMethod = (HandlerMethod) handler;
			PreventDuplicateSubmit annotation = handlerMethod.getMethod().getAnnotation(PreventDuplicateSubmit.class);
			if (annotation != null) {
				String message = Tool.i18n.getMessage("com.selmedor.platform.web.messages", "duplicate.submit", new Object[0]);
				String tokenName = WebUtils.getParameter("PLATFORM_TOKEN_KEY");
				if (!Tool.CHECK.isEmpty(tokenName) && this.validToken(tokenName)) {
					return true;
				}
				
				String[] showLinks = annotation.showLinks();
				if (showLinks != null && showLinks.length > 0) {
					ReturnLinkUtils.setShowLink(showLinks);
				}
				
				Common.getMessageManager().addErrorMessage(message);
				
				// errorUrl is filled in by afterPropertiesSet, so the bean must be initialized by
				// Spring before use.
				RequestDispatcher rd = request.getRequestDispatcher(this.errorUrl);
				try {
					rd.forward(request, response);
				} catch (IOException e) {
					CommonLogger.error(new StringBuilder("Token inteceptor forward error : ").append(e.getMessage()).toString(), e);
					Throw.throwException(e);
				}
				
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 校验token，保证一次有效
	 * 
	 * @return 校验成功时，返回true；否则返回false
	 */
	private boolean validToken(String tokenName) {
		String token = WebUtils.getParameter(tokenName);
		if (Tool.CHECK.isEmpty(token)) {
			return false;
		}
		
		String sessionToken = (String) WebUtils.getSessionAttr(tokenName);
		if (Tool.CHECK.isEmpty(sessionToken)) {
			return false;
		}
		// Removed before comparing, so a mismatched token also uses up the stored one, and the
		// next attempt fails unless a new token is stored.
		WebUtils.removeSessionAttr(tokenName);
		
		return sessionToken.equals(token);
	}
	
	public String getErrorUrl() {
		return errorUrl;
	}

	public void setErrorUrl(String errorUrl) {
		this.errorUrl = errorUrl;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		if (Tool.CHECK.isEmpty(this.errorUrl)) {
			this.errorUrl = DEFAULT_ERROR_URL;
		}
	}

}
