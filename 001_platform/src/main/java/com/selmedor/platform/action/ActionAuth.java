package com.selmedor.platform.action;

import com.selmedor.platform.auth.Auth;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *
 * <p>Title: Action安全验证接口</p>
 * <p>Description: Action安全验证接口</p>
 * 主要用于对来于客户端的请求进行安全控制，即用于判断该请求是否合法，是否允许访问．
 * 本接口在平台中是强制安全性控制，该控制在ActionHandler类中进行，控制结果影响
 * 后续操作是否被执行。在实际应用中可根据需要自行扩展，并配置到系统；但必须考虑
 * 在特殊情况下能够对低层组件进行禁用．
 */
public interface ActionAuth extends Auth {

	/**
	 * 安全验证方法
	 *
	 * @param mapping 当前Action映射
	 * @param form Action相联结的表单
	 * @param request 请求对象
	 * @param response 响应对象
	 * @throws Exception throw 出的异常
	 * @return ActionForward 结果转向．如果为null则程序继续执行；否则程序过程并执行转向
	 */
	public ActionForward auth(ActionMapping mapping, ActionForm form,
														HttpServletRequest request,
														HttpServletResponse response) throws
			Exception;
}
