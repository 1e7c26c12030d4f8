/*
 * Form whose only data is the operator's user ID, which stays null until setUserID is called.
 */
package com.selmedor.platform;

/**
 * 登录表单
 *
 * 不需登录的交易由此表单取得操作者的用户ID
 */
public class BaseLoginForm extends BaseForm {
  private static final long serialVersionUID = -3264985620373458791L;
  private String userID = null;

  public String getUserID() {
    return userID;
  }

  public void setUserID(String userID) {
    this.userID = userID;
  }
}
