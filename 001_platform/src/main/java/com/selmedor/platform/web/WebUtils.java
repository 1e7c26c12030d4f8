/*
 * Static helpers reach the current servlet context, request, session and response through
 * ServletHelp and wrap their attribute, parameter, header and cookie calls. On top of these sit
 * path helpers, Ajax detection, client IP lookup and rebuilding the current URL with its query
 * string. The logged-in user is kept in the session under one fixed key. The application home page
 * is kept in the servlet context under another fixed key. The request-facing helpers assume
 * ServletHelp can supply the request or session for the current call.
 */
package com.selmedor.platform.web;

import com.selmedor.platform.core.Common;
import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.web.base.model.user.IUser;
import com.selmedor.platform.web.mvc.ServletHelp;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.multipart.MultipartRequest;

/**
 * @Description: WebUtil封装通用的request,response,serlvetContext方法
 */
public class WebUtils extends Common {
	
	/**
	 * 存在当前访问对象时，该对象信息的key
	 */
	private static final String CURR_USER = "currUser";
	
	/***
	 *  用户信息，系统运行中放到这里
	 */
	private static final String USER_MODEL="com.selmedor.platform.web.WebUtils.USER_MODEL";
	
	//记录应用程序首页url
	private static final String APP_HOME_PAGE="com.selmedor.platform.web.WebUtils.APP_HOME_PAGE";

	// /////////////////////////ServletContext///////////////////////////////
	/**
	 * 获取ServletContext
	 */
	public static ServletContext getApplication() {
		return ServletHelp.getApplication();
	}

	/**
	 * 获取应用上下文的属性值
	 */
	public static <E> E getApplicationAttr(String attr) {
		// The raw attribute goes through convert, so the result type comes from the caller's
		// assignment rather than from a check here.
		return convert(getApplication().getAttribute(attr));
	}

	/**
	 * 设置应用上下文属性值
	 */
	public static void setApplicationAttr(String attr, Object value) {
		getApplication().setAttribute(attr, value);
	}

	/**
	 * 删除应用上下文属性
	 */
	public static void removeApplicationAttr(String attr) {
		getApplication().removeAttribute(attr);
	}

	// ///////////////////////////Request///////////////////////////////////

	/**
	 * 获取HttpServletRequest
	 */
	public static HttpServletRequest getRequest() {
		return ServletHelp.getHttpServletRequest();
	}

	/**
	 * 获取请求上下文中属性值
	 */
	public static <E> E getRequestAttr(String attr) {
		return convert(getRequest().getAttribute(attr));
	}

	/**
	 * 设置请求上下文中属性值
	 */
	public static void setRequestAttr(String attr, Object value) {
		getRequest().setAttribute(attr, value);
	}

	/**
	 * 删除请求上下文中属性值
	 */
	public static void removeRequestAttr(String attr) {
		getRequest().removeAttribute(attr);
	}

	/**
	 * 获取请求Request的参数
	 */
	public static String getParameter(String name) {
		return getRequest().getParameter(name);
	}

	/**
	 * 获取请求Request的参数，若没有则获取默认值
	 */
	public static String getParameter(String name, String defaultValue) {
		String value = getRequest().getParameter(name);
		// A parameter that is absent or that Tool.CHECK.isEmpty judges empty yields defaultValue,
		// so a request with "?name=" behaves like one without name.
		if (Tool.CHECK.isEmpty(value)) {
			return defaultValue;
		}
		return value;
	}

	/**
	 * 获取请求Request参数值
	 */
	public static String[] getParameterValues(String name) {
		return getRequest().getParameterValues(name);
	}

	/**
	 * 获取请求Request的param
	 */
	public static Map<String, Object> getMapParamFromRequest() {
		return ServletHelp.getParams();
	}

	// ///////////////////////////Session////////////////////////////////////
	/**
	 * 获取HttpSession
	 */
	public static HttpSession getSession() {
		return ServletHelp.getSession();
	}

	/**
	 * 获取会话上下文中属性值
	 */
	public static <E> E getSessionAttr(String attr) {
		HttpSession session = getSession();
		// Only this read guards against a null session. setSessionAttr and removeSessionAttr
		// dereference getSession() directly.
		if (session != null) {
			return convert(getSession().getAttribute(attr));
		}
		return null;
	}

	/**
	 * 设置会话上下文属性值
	 */
	public static void setSessionAttr(String attr, Object value) {
		getSession().setAttribute(attr, value);
	}

	/**
	 * 删除会话上下文属性值
	 */
	public static void removeSessionAttr(String attr) {
		getSession().removeAttribute(attr);
	}

	// /////////////////////////Response/////////////////////////////////////
	/**
	 * 获取HttpServletResponse
	 */
	public static HttpServletResponse getResponse() {
		return ServletHelp.getHttpServletResponse();
	}

	/**
	 * 添加响应头
	 */
	public static void addHeader(String name, String value) {
		getResponse().addHeader(name, value);
	}

	/**
	 * 添加cookie
	 */
	public static void addCookie(Cookie cookie) {
		getResponse().addCookie(cookie);
	}

	// /////////////////////////////////////////////////////////////////////////

	/**
	 * 获取ServletContext的真实路径
	 */
	public static String getRealPath() {
		String realPath = getApplication().getRealPath("/");
		// Adds a trailing separator only when neither '/' nor '\' ends the path. For example,
		// "/opt/app" becomes "/opt/app/", while "C:\app\" is unchanged. An empty or null real path
		// fails here.
		if (!(realPath.charAt(realPath.length() - 1) == '/' || realPath
				.charAt(realPath.length() - 1) == '\\')) {
			realPath = realPath + "/";
		}
		return realPath;
	}

	/**
	 * 获取项目根路径(上下文路径加/)
	 */
	public static String getRoot() {
		return getRequest().getContextPath() + "/";
	}

	/**
	 * 获取相对路径(不包含项目名)
	 */
	public static String getUriWithoutRoot() {
		return (getUriWithoutRoot(getRequest().getRequestURI()));
	}

	/**
	 * Cuts everything up to and including the first occurrence of contextPath+"/". With context
	 * "/shop", "/shop/order/list" becomes "order/list". With an empty context the root is "/", so
	 * "/a/b" becomes "a/b". A uri that does not contain the root is returned unchanged.
	 */
	public static String getUriWithoutRoot(String uri) {
		String root = getRoot();
		int i = uri.indexOf(root);
		if (-1 != i) {
			uri = uri.substring(i + root.length());
		}
		return uri;
	}

	/**
	 * 是否是Ajax请求
	 */
	public static boolean isAjaxRequest() {
		HttpServletRequest request = getRequest();
		
		// Any multipart request counts as Ajax whatever its headers say. Other requests count only
		// when X-Requested-With is exactly "XMLHttpRequest".
		if (request instanceof MultipartRequest) {
			return true;
		} else {
			String h = request.getHeader("X-Requested-With");
			return "XMLHttpRequest".equals(h);
		}
	}

	
	/**
	 * 获取请求Ip
	 */
	public static String getIp() {
		HttpServletRequest request = getRequest();
		// Only the socket-level remote address is read. It is then passed through convertIp from
		// Common.
		String ip = request.getRemoteAddr();
		return convertIp(ip);
	}

	/**
	 * 获取当前请求的uri,带param(排除指定参数)
	 */
	public static String getUrl(String[] excludingParams) {
		HttpServletRequest request = getRequest();
		StringBuilder sb = new StringBuilder();
		sb.append(request.getRequestURI());
		// The '?' is always appended. The final deleteCharAt removes the trailing '&', or this '?'
		// when no parameter survives. For example, "/a" with x=1 and y=2, excluding y, gives
		// "/a?x=1&" and then "/a?x=1".
		sb.append("?");
		List<String> ex = new ArrayList<String>();
		// A null array excludes nothing.
		if (excludingParams != null) {
			for (String e : excludingParams) {
				ex.add(e);
			}
		}
		Enumeration<?> e = request.getParameterNames();
		while (e.hasMoreElements()) {
			String paraName = (String) e.nextElement();
			if (ex.contains(paraName)) {
				continue;
			}
			String[] paraValues = request.getParameterValues(paraName);
			for (int i = 0; i < paraValues.length; i++) {
				// Every value of a multi-valued parameter becomes its own name=value pair, with
				// both sides UTF-8 URL-encoded.
				sb.append(URLEncoder.encode(paraName, StandardCharsets.UTF_8)).append('=').append(
						URLEncoder.encode(paraValues[i], StandardCharsets.UTF_8)).append('&');
			}
		}
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * 获取Session中的用户对象
	 * @return
	 */
	public static IUser getUserModel(){
		// Returns null when there is no session or no stored user. Otherwise the session value is
		// cast to IUser.
		if(WebUtils.getSessionAttr(USER_MODEL)!=null){
			return (IUser)WebUtils.getSessionAttr(USER_MODEL);
		}
		return null;
	}
	
	/**
	 * 存储用户属性信息到session中
	 */
	public static void saveUserModel(IUser userModel){
		WebUtils.setSessionAttr(USER_MODEL,userModel);
	}
	
	
	public static void removeUserModel(){
		WebUtils.removeSessionAttr(USER_MODEL);
	}
	
	/**
	 * 返回链接字符串的key
	 */
	public static final String RETURN_LINK = "com.selmedor.platform.web.WebUtils.RETURN_LINK";
	/**
	 * 返回信息的key
	 */
	public static final String RETURN_INFO = "com.selmedor.platform.web.WebUtils.RETURN_INFO";
	
	/**
	 * 将当前访问对象用户添加到controller执行前的参数中<br/>
	 * 方式为对当前对象设置currUser属性
	 * @param o
	 */
	public static void addUserToModel(Object o){
		// Writes the current session user, possibly null, into the "currUser" property of o
		// through Tool.BEAN.setProperty. WebRequest calls this on its parameter map.
		Tool.BEAN.setProperty(o,CURR_USER, WebUtils.getUserModel());
	}
	
	/**
	 * 保存当前页面
	 * @param objKey 连接字符串的key
	 */
	public static void saveCurrentLink(String objKey){
		// Saves the full current URL with all parameters into the session, so the key chosen by
		// the caller decides what it overwrites.
		WebUtils.setSessionAttr(objKey, WebUtils.getUrl(null));
	}
	
	/**
	 * 设置返回信息
	 * @param info
	 */
	public static void setReturnInfo(String info){		
		// The message lives only in request scope and does not survive a redirect.
		WebUtils.setRequestAttr(RETURN_INFO, info);
	}
	
	
	private static <E> E convert(Object obj) {
		return Tool.FORMAT.convertObject(obj);
	}
	/****
	 * @return :获取应用程序首页url
	 */
	public static String getAppHomePage(){
		String url = getApplicationAttr(APP_HOME_PAGE);
		// Falls back to "welcome" until setAppHomePage stores a non-empty value.
		return Tool.CHECK.isEmpty(url)?"welcome":url;
	}
	/***
	 * 设置应用程序首页url
	 * @Title: setAppHomePage
	 * @param: url
	 */
	public static void setAppHomePage(String url){
		setApplicationAttr(APP_HOME_PAGE,url);
	}
}
