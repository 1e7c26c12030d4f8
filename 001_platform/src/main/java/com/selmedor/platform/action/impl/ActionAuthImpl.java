/*
 * Decides whether a request may reach its action, returning a forward to stop it or null to let it
 * continue. Checking can be switched off per action path through a boolean property of that path's
 * ActionItem. Otherwise the request must carry a known trans parameter whose TransItem accepts the
 * action path. When that item requires login, an anonymous user goes to the login forward, and a
 * logged-in user must also pass the PopedomAuth component or goes to the unauthorized forward.
 */
package com.selmedor.platform.action.impl;

import com.selmedor.platform.ActionItem;
import com.selmedor.platform.DefaultLog;
import com.selmedor.platform.PlatConfig;
import com.selmedor.platform.TransItem;
import com.selmedor.platform.action.ActionAuth;
import com.selmedor.platform.auth.Login;
import com.selmedor.platform.auth.PopedomAuth;
import com.selmedor.platform.base.App;
import com.selmedor.platform.factory.ClassFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

/**
 * <p>Title: Action安全验证接口进行安全验证的标准实现类</p>
 * <p>Description: Action安全验证接口进行安全验证的标准实现类</p>
 * 该实现可满足3个方面的验证１）来自该action的的请求必须具备tokenID(transID)
 * ２）必须清楚该tokenID可以来处的欲接受的URL
 * ３）若该tokenID不是必须登录，程序继续运行；否则，验证是否登录．若是登录，
 * 验证用户登录信息是否有权使用该ID；若没登录，将直接转向登录页面
 * 在实际应用可根据需要自行扩展，并配置到系统．
 */
public final class ActionAuthImpl implements ActionAuth {

  private DefaultLog log = DefaultLog.logJ;
  private MessageResources messages = MessageResources.
      getMessageResources("com.selmedor.platform.action.LocalStrings");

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
                            HttpServletResponse response) throws Exception {
    PlatConfig pc = PlatConfig.getInstance();
    //1.0 取得跟踪标识and 配置文件解析信息
    String actionPath = mapping.getPath();
    String requestPath = request.getRequestURI();
    if (App.isDebug) {
      log.info(this, messages.getMessage("actionauth.start", actionPath,
                                         requestPath));
    }
    //2.0 开始安全性验证
    //2.1　是否关闭安全验证
    boolean check = true;
    ActionItem ai = pc.getActionItem(actionPath);
    if (ai != null) {
      // The default is true, so an action with no item or no check property is still verified.
      check = ai.getBoolPropertyValue(pc.getCheckPropertyID(), true);
    }
    if (check) { //开始安全验证
      //2.1 是否有操作标识
      String transid = request.getParameter(pc.getTransParamID());
      // A missing and an empty trans parameter are treated alike and send the request to the
      // failure forward.
      if ( (transid == null) || ("".equals(transid))) {
        log.error(this, messages.getMessage("actionauth.transIdNotExist",
                                            requestPath));
        return mapping.findForward(pc.getFailureForwardName());
      }
      //2.2 看该id是否有效
      TransItem aty = pc.getTransItem(transid);
      if (aty == null) {
        log.error(this, messages.getMessage("actionauth.transIdError",
                                            requestPath));
        return mapping.findForward(pc.getFailureForwardName());
      }
      //2.3 看该Action的path是否正确
      if (!aty.validTransPath(actionPath)) {
        log.error(this, messages.getMessage("actionauth.urlNotInList",
                                            requestPath));
        return mapping.findForward(pc.getFailureForwardName());
      }
      //2.4 是否只能登陆后使用并且用户是否有权限
      if (aty.isMustLogin()) {
        if (!Login.isLogin(request)) {
          //done, validate user with the session: username
          log.error(this, messages.getMessage("actionauth.mustLogin",
                                              requestPath));
          // Login is tested before permissions, so an anonymous user is sent to the login page
          // rather than the unauthorized one.
          return mapping.findForward(pc.getLoginForwardName());
        }
        //done, validate the username and transaction path
        ClassFactory cf = App.cf;
        PopedomAuth popedomAuth = (PopedomAuth) cf.get(PopedomAuth.class);
        if (popedomAuth == null) {
          // A missing PopedomAuth throws instead of forwarding; ActionHandler does not catch
          // exceptions from auth, so this aborts the request.
          throw new Exception(messages.getMessage(
              "actionauth.missPopedomAuthIntance"));
        }
        if (!popedomAuth.auth(request)) {
          log.error(this, messages.getMessage("actionauth.notRight", transid));
          return mapping.findForward(pc.getUnauthorizedForwardName());
        }
      } //if (aty.isMustLogin())
    } //if (check) { //开始安全验证
    if (App.isDebug) {
      log.info(this, messages.getMessage("actionauth.end", actionPath,
                                         requestPath));
    }
    // Null signals success, and ActionHandler goes on to preprocessing.
    return null;
  }
}
