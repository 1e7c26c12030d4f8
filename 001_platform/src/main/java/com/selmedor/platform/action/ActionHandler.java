/*
 * Runs the fixed pipeline behind each platform action. It gets the platform config, runs the
 * ActionAuth from App.cf and stops with that forward if one is returned, runs the
 * ActionPreprocess, then invokes the proxy's callback. After the callback, whatever its outcome, a
 * finally block asks App.cf for an ActionLog and, if present, records the path, trans parameter,
 * event parameter, result name, error message and user id. A missing auth or preprocess component
 * throws a localized exception before the callback runs.
 */
package com.selmedor.platform.action;

import com.selmedor.platform.PlatConfig;
import com.selmedor.platform.auth.Login;
import com.selmedor.platform.base.App;
import com.selmedor.platform.factory.ClassFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

/**
 * <p>Title: Action扩展类处理器</p>
 * <p>Description: 控制安全验证和操作日志记录的处理器</p>
 * 本类是系统用于扩展平台Action功能而专设的类，其实现是调用相关的组件来实现
 * 安全验证和操作日志记录的功能．
 *
 */
public final class ActionHandler {

  private static MessageResources messages = MessageResources.
      getMessageResources("com.selmedor.platform.action.LocalStrings");

  /**
   * 执行安全验证、预处理、业务处理并记录操作日志
   *
   * @param proxy 当前扩展Action代理
   * @param mapping 当前Action映射
   * @param form Action相联结的表单
   * @param request 请求对象
   * @param response 响应对象
   * @throws Exception throw 出的异常
   * @return ActionForward 结果转向．
   */
  public static ActionForward execute(ActionProxy proxy, ActionMapping mapping,
																			ActionForm form,
																			HttpServletRequest request,
																			HttpServletResponse response) throws
      Exception {
    PlatConfig pc = PlatConfig.getInstance();
    //1. 取得平台配置项实例
    if (pc == null) {
      throw new Exception(messages.getMessage("actionauth.missPlatconfigInstance"));
    }
    //2.1 安全性验证
    ClassFactory cf = App.cf;
    ActionAuth auth = (ActionAuth) cf.get(ActionAuth.class);
    if (auth == null) {
      throw new Exception(messages.
                          getMessage("actionauth.missInstance"));
    }
    // A non-null forward from auth ends the request here, so preprocess, callback and logging are
    // all skipped.
    ActionForward af = auth.auth(mapping, form, request, response);
    if (af != null) {
      return af;
    }
    //2.2 进行Action执行前的通用预处理
    cf = App.cf;
    ActionPreprocess preprocess = (ActionPreprocess) cf.
        get(ActionPreprocess.class);
    if (preprocess == null) {
      throw new Exception(messages.getMessage(
          "actionpreprocess.missInstance"));
    }
    preprocess.preprocess(mapping, form, request, response);
    //3. 子类方法进行各自处理
    String resultStr = null;
    String eventStr = null;
    try {
       af = proxy.callback(mapping, form, request, response);
       if(af != null){
           // Only the forward's name is logged as the result; a null forward leaves the logged
           // result null.
           resultStr = af.getName();
       }
    }
    catch (Exception e) {
      eventStr = e.getMessage();
      e.printStackTrace();
      return mapping.findForward(pc.getFailureForwardName());
    }
    finally {
      //4. 写入操作日志
      cf = App.cf;
      ActionLog log = (ActionLog) cf.get(ActionLog.class);
      if (log != null) {
        log.log(request, mapping.getPath(),
                request.getParameter(pc.getTransParamID()),
                request.getParameter(mapping.getParameter()), resultStr, eventStr,
                Login.getUserId(request));
      }
    } //end finally
    return af;
  }
}
