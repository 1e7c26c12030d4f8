/*
 * Static helpers over the session-held ReturnLinkHistory and over a request attribute that lists
 * which links to show. addReturnLink creates the history in the session on first use, then builds
 * a bean from the current URI and request parameters and adds it. The get and pop helpers delegate
 * to that history. The show helpers store and read an id array for the current request only.
 */
package com.selmedor.platform.web.returnlink;

import com.selmedor.platform.web.WebUtils;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ReturnLinkUtils {
	private static final String SHOW_KEY = ReturnLinkUtils.class.getName() + "_SHOW_KEY";

	private static ReturnLinkBean getReturnLinkBean(String id, String name, HttpServletRequest request) {
		String url = WebUtils.getUriWithoutRoot();
		Map<String, String[]> newParameters = new HashMap<String, String[]>();

		@SuppressWarnings("unchecked")
		Map<String, String[]> parameters = request.getParameterMap();
		// Entries are copied into a new map, so the bean does not hold the request's own parameter
		// map. The value arrays are the same references.
		for (Map.Entry<String, String[]> entry : parameters.entrySet()) {
			newParameters.put(entry.getKey(), entry.getValue());
		}

		ReturnLinkBean bean = new ReturnLinkBean();
		bean.setId(id);
		bean.setName(name);
		bean.setUri(url);
		bean.setParameters(newParameters);

		return bean;
	}

	/**
	 * Returns null until addReturnLink has stored a history in this session, and the helpers below
	 * expect that history to exist.
	 */
	public static ReturnLinkHistory getReturnLinkHistory() {
		return (ReturnLinkHistory) WebUtils.getSessionAttr(ReturnLinkHistory.SESSION_KEY);
	}

	public static ReturnLinkBean getLastLinkBean() {
		return getReturnLinkHistory().getLastLink();
	}

	public static ReturnLinkBean popLastLinkBean() {
		return getReturnLinkHistory().popLastLink();
	}

	public static ReturnLinkBean getLinkBean(String id) {
		return getReturnLinkHistory().getLinkBean(id);
	}

	public static ReturnLinkBean popLinkBean(String id) {
		return getReturnLinkHistory().popLinkBean(id);
	}

	public static String getLastLink() {
		return getLastLinkBean().getLink();
	}

	public static ReturnLinkBean addReturnLink(String id) {
		return addReturnLink(id, null);
	}

	public static ReturnLinkBean addReturnLink(String id, String name) {
		HttpServletRequest request = WebUtils.getRequest();

		ReturnLinkHistory history = (ReturnLinkHistory) WebUtils.getSessionAttr(ReturnLinkHistory.SESSION_KEY);
		if (history == null) {
			history = new ReturnLinkHistory();

			// 将ReturnLinkHistory存入SESSION中
			WebUtils.setSessionAttr(ReturnLinkHistory.SESSION_KEY, history);
		}

		ReturnLinkBean bean = getReturnLinkBean(id, name, request);
		history.addLink(bean);
		return bean;
	}

	public static void setShowLink(String id) {
		// A single id is wrapped in a one-element array so both overloads store the same type
		// under SHOW_KEY.
		setShowLink(new String[] { id });
	}

	public static void setShowLink(String[] ids) {
		WebUtils.setRequestAttr(SHOW_KEY, ids);
	}

	public static String[] getShowLink() {
		return (String[]) WebUtils.getRequestAttr(SHOW_KEY);
	}
}
