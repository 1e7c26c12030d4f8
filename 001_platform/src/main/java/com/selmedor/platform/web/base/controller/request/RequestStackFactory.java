/*
 * Stack factory whose stacks are RequestStack instances with the default properties filled in.
 */
package com.selmedor.platform.web.base.controller.request;

import com.selmedor.platform.core.baseinterface.IData;
import com.selmedor.platform.core.stack.IStack;
import com.selmedor.platform.core.stack.impl.SimpleStackFactory;
import com.selmedor.platform.web.mvc.ServletHelp;

/**
 * desc: 特殊的栈，带request信息
 *
 */
public class RequestStackFactory extends SimpleStackFactory{

	public RequestStackFactory(){}
	
	@Override
	public IStack getStack(String message, IData data, Throwable e) {
		RequestStack stack = new RequestStack(message, data, e);
		super.fillDefaultProperties(stack,data);
		// The request is taken from ServletHelp when getStack runs, so each stack records the
		// request current at creation time.
		stack.setRequest(ServletHelp.getRequest());
		return stack;
	}
}
