/*
 * Logs out the user when a servlet session ends, by reading the LOGIN_OBJECT_KEY attribute and
 * passing that login object to the login controller.
 */
package com.selmedor.platform.web.listener;

import com.selmedor.platform.authority.domain.LoginObject;
import com.selmedor.platform.core.Common;
import com.selmedor.platform.core.logger.CommonLogger;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * This is a timeout event listener, to log out user when session timeout
 */
public class TimeoutListener implements HttpSessionListener {

	public void sessionCreated(HttpSessionEvent event) {
		// Ignore
	}

	public void sessionDestroyed(HttpSessionEvent event) {
		HttpSession session = event.getSession();
		LoginObject lo = (LoginObject) session.getAttribute("LOGIN_OBJECT_KEY");
		// Sessions that never held a login object need no logout.
		if (lo != null) {
			// The key is cast to String and used only in the log lines.
			String userId = (String) lo.getKey();
			CommonLogger.debug("Logging out user [" + userId + "], Session id is [" + lo.getSession() + "]");
			session.removeAttribute("LOGIN_OBJECT_KEY");
			Common.getAuthoriseComponent().getLoginController().logout(lo);
			CommonLogger.debug("User [" + userId + "] has been logged out.");
		}
	}

}
