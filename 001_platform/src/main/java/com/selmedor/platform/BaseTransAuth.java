/*
 * Default trans permission check: it logs the user id and trans id it is asked about through
 * DefaultLog and then lets the trans run.
 */
package com.selmedor.platform;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * 默认交易权限检查
 *
 * plat-config.xml没有配置trans-auth-class时使用:记录检查的交易,允许执行
 */
public class BaseTransAuth implements ITransAuth {
  public BaseTransAuth() {
  }

  /**
   * The request and requestInfo are never read, so every user and trans id passes with the same
   * true answer.
   */
  public boolean check(HttpServletRequest request, String userID, String transID, HashMap requestInfo) {
    DefaultLog.logJ.info(this, new StringBuffer()
                                  .append("check trans:userID=").append(userID)
                                  .append(",transID=").append(transID).toString());
    return true;
  }
}
