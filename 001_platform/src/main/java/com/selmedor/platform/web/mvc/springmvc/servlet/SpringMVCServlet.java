/*
 * Dispatcher servlet that records Spring MVC as the active MVC framework, builds the web context
 * and then runs platform initialization. On shutdown it destroys the dispatcher first and then the
 * platform.
 */
package com.selmedor.platform.web.mvc.springmvc.servlet;

import com.selmedor.platform.core.init.InitManage;
import com.selmedor.platform.web.consts.WebConsts;
import com.selmedor.platform.web.mvc.MvcFramework;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;

public class SpringMVCServlet extends DispatcherServlet {
	private static final long serialVersionUID = -1598541136448241235L;

	@Override
	protected WebApplicationContext initWebApplicationContext() {
		WebConsts.MVC_FRAMEWORK = MvcFramework.SpringMVC;
		WebApplicationContext context = super.initWebApplicationContext();
		init(context);
		return context;
	}

	/**
	 * Subclasses can override this hook, which runs once the context has been created.
	 */
	protected void init(WebApplicationContext context) {
		InitManage.initialize();
	}

	@Override
	public void destroy() {
		super.destroy();
		InitManage.destory();
	}

}
