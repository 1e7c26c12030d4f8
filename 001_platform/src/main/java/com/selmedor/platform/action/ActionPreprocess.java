package com.selmedor.platform.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * <p>Title: Action预处理接口</p>
 * <p>Description: Action预处理接口</p>
 * 平台在执行每个Action前先执行本实现中的方法，通常是进行协同的预处理．
 *
 */
public interface ActionPreprocess {

  /**
    * Action预处理方法
    *
  * @param mapping 当前Action映射
   * @param form Action相联结的表单
   * @param request 请求对象
   * @param response 响应对象
   * @throws Exception
   */
	public abstract void preprocess(ActionMapping mapping, ActionForm form,
																	HttpServletRequest request,
																	HttpServletResponse response) throws Exception;

}
