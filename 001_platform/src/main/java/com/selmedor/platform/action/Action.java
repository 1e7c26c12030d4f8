/*
 * Acts as a Struts action base class. Its final execute passes each request to ActionHandler,
 * which runs the configured checks and then calls back into callback.
 */
package com.selmedor.platform.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>Title: 平台扩展Action基类</p>
 * <p>Description: 平台扩展Action基类</p>
 * 对平台的struts Action类进行扩展，使其具备安全验证和操作日志记录功能．
 * 所有需要使用这两个功能都要继承该类．
 *
 */
public class Action extends org.apache.struts.action.Action implements ActionProxy {

  /**
   * Being final, this cannot be overridden by subclasses, so their work goes in callback.
   */
  public final ActionForward execute(ActionMapping mapping, ActionForm form,
																		 HttpServletRequest request,
																		 HttpServletResponse response) throws Exception {

    return ActionHandler.execute(this, mapping, form, request, response);
  }

  public ActionForward callback(ActionMapping mapping, ActionForm form,
																 HttpServletRequest request,
																 HttpServletResponse response) throws
			Exception {
		// A null here gives ActionHandler a null forward, so execute returns none unless callback
		// is overridden.
		return null;
	}
}
