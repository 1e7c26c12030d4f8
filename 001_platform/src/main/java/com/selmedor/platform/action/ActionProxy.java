package com.selmedor.platform.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *
 * <p>Title: Action扩展类代理接口</p>
 * <p>Description: Action扩展类代理接口</p>
 * 所有继承于 <code>com.selmedor.platform.action.Action</code> 的类，都实现这个接口。
 * 他们的类方法对控制器组件提供方法回调。
 */
public interface ActionProxy {

	/**
	 * 实现的业务处理方法
	 *
	 * @param mapping 当前Action映射
	 * @param form Action相联结的表单
	 * @param request 请求对象
	 * @param response 响应对象
	 * @throws Exception throw 出的异常
	 * @return ActionForward 结果转向．
	 */
	public abstract ActionForward callback(ActionMapping mapping, ActionForm form,
																				 HttpServletRequest request,
																				 HttpServletResponse response) throws Exception;
}
