/*
 * Spring MVC interceptor that records return links before a handler method runs. preHandle reads
 * AddReturnLink and pushes the current request into the session history, and getLinkFromController
 * can swap that link's URI for the controller's mapping path. It reads ShowReturnLink to mark
 * which links this request shows. It always lets the request continue.
 */
package com.selmedor.platform.web.returnlink;

import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.web.returnlink.annotation.AddReturnLink;
import com.selmedor.platform.web.returnlink.annotation.ShowReturnLink;

import java.lang.reflect.Method;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class ReturnLinkInterceptor extends HandlerInterceptorAdapter {
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws ServletException {
		if (handler instanceof HandlerMethod) {
			HandlerMethod handlerMethod = (HandlerMethod) handler;

			// 添加ReturnLink
			AddReturnLink addAnno = handlerMethod.getMethod().getAnnotation(AddReturnLink.class);
			if (addAnno != null) {
				ReturnLinkBean bean = ReturnLinkUtils.addReturnLink(addAnno.id(), addAnno.displayValue());
				AddReturnLink.URL_TYPE type = addAnno.urlFrom();
				if(type.equals(AddReturnLink.URL_TYPE.CONTROLLER)){
					// The bean is the same object just stored in the history, so setting its URI
					// here changes the stored entry.
					getLinkFromController(bean, handlerMethod);
				}
			}

			// 指定展现ReturnLink出现的位置
			ShowReturnLink showAnno = handlerMethod.getMethod().getAnnotation(ShowReturnLink.class);
			if (showAnno != null) {
				ReturnLinkUtils.setShowLink(showAnno.showLinks());
			}
		}
		return true;
	}

	public void getLinkFromController(ReturnLinkBean bean, HandlerMethod method){
		// 获取方法的映射路径
		Method m = method.getMethod();
		RequestMapping classMapping = m.getDeclaringClass().getAnnotation(RequestMapping.class);
		RequestMapping methodMapping = m.getAnnotation(RequestMapping.class);
		String uri = "";
		if(classMapping != null){
			String[] value = classMapping.value();
			if(value != null && value.length == 1){
				uri = value[0];
			}
		}
		if(methodMapping != null){
			String[] value = methodMapping.value();
			if(value != null && value.length == 1){
				// A mapping is used only when it declares exactly one value, and a slash is added
				// only if the method path lacks one. For example, class /personality and method
				// changeLocale.do give /personality/changeLocale.do.
				uri += (value[0].startsWith("/") ? "" : "/") + value[0];
			}
		}

		// If neither mapping yields a path, the bean keeps the request URI it was built with.
		if(Tool.CHECK.isEmpty(uri)){
			return;
		}

		// The leading slash is removed, so the example is stored as personality/changeLocale.do.
		if(uri.startsWith("/")){
			uri = uri.substring(1);
		}

		// 使用控制器的映射路径作为 URI
		bean.setUri(uri);
	}
}
