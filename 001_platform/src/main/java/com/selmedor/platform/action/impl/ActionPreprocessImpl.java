/*
 * Runs the common preprocessing before each platform action. When App.useNavigate is set, it
 * fetches the Navigate component from App.cf and lets it place navigation state on the request.
 */
package com.selmedor.platform.action.impl;

import com.selmedor.platform.DefaultLog;
import com.selmedor.platform.action.ActionPreprocess;
import com.selmedor.platform.base.App;
import com.selmedor.platform.factory.ClassFactory;
import com.selmedor.platform.navigate.Navigate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

/**
 * <p>Title: Action预处理标准实现</p>
 * <p>Description:本实现启动平台中协调预处理组件．如：导航组件 </p>
 * 若欲禁用某些协调处理，可单独修改本类
 *
 */
public final class ActionPreprocessImpl implements ActionPreprocess {

  private DefaultLog log = DefaultLog.logJ;
  private MessageResources messages = MessageResources.
      getMessageResources("com.selmedor.platform.action.LocalStrings");

  public ActionPreprocessImpl() {
  }

  /**
    * Action预处理方法
    *
   * @param mapping 当前Action映射
   * @param form Action相联结的表单
   * @param request 请求对象
   * @param response 响应对象
   * @throws Exception
   */
  public void preprocess(ActionMapping mapping, ActionForm form,
                         HttpServletRequest request,
                         HttpServletResponse response) throws Exception {

    // Debug start and end messages bracket the work only when App.isDebug is set.
    if (App.isDebug) {
      log.info(this, messages.getMessage("actionpreprocess.start"));
    }

    //done, put navigate objects into request
    //预处理主要是向request中放置需要跟踪的对象的值
    if (App.useNavigate) {
      if (App.isDebug) {
        log.info(this, messages.getMessage("actionpreprocess.navigate"));
      }
      ClassFactory cf = App.cf;
      Navigate navigate = (Navigate) cf.get(Navigate.class);
      if (navigate == null) {
        // With navigation enabled but no Navigate registered, this exception stops the request in
        // ActionHandler before the action's callback runs.
        throw new Exception(messages.getMessage("actionpreprocess.navigate.missInstance"));
      }
      navigate.set(request);
    }

    if (App.isDebug) {
      log.info(this, messages.getMessage("actionpreprocess.end"));
    }
  }
}
