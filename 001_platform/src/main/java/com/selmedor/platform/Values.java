/*
 * Constant interface gathering page keys, action names, numeric operation codes, result names,
 * session attribute keys and key heads as one set of shared values.
 */
package com.selmedor.platform;

public interface Values {
  /**
   * Matching is by string value, so the exact text of each constant, not its field name, is what
   * must agree with stored keys.
   */
  public static final String PLATFORM_PAGE = "PLATFORM_PAGE";
  public static final String CURRENT_PAGE = "PATFORM_CURRENT_PAGE";
  public static final String ACTION_SUBMIT = "SUBMIT";
  public static final String ACTION_ADD = "ADD";
  public static final String ACTION_EDIT = "EDIT";
  public static final String ACTION_CHECK = "CHECK";
  public static final String ACTION_REMOVE = "REMOVE";
  public static final String ACTION_SAVE = "SAVE";
  public static final String ACTION_LIST = "LIST";
  public static final String ACTION_VIEW = "VIEW";
  
  /**
   * Numeric operation codes 1 to 5, separate from the ACTION_ strings above.
   */
  public static final int ADD = 1;
  public static final int EDIT = 2;
  public static final int DELETE = 3;
  public static final int LIST = 4;
  public static final int RETRIEVE = 5;
  /**
   * Result names are lowercase, unlike the uppercase ACTION_ strings.
   */
  public static final String SUCCESS = "success";
  public static final String FAILURE = "failure";
  public static final String CANCEL = "cancel";
  public static final String ERROR = "error";
  public static final String CONFIRM = "confirm";

  public static final String TRANS_KEY_LOGIN = "login";
  public static final String TRANS_KEY_MENU = "menuid";
  public static final String TRANS_KEY_CHECK = "check";
  public static final String TRANS_KEY_INFO = "info";

  /**
   * LOGINAGAIN and TIMEOUT hold the same string, so a value alone cannot tell them apart.
   */
  public static final String LOGINAGAIN = "SessionTimeOut";
  public static final String TIMEOUT = "SessionTimeOut";
  public static final String SYSTEMERROR = "System Error";

  public static final String LOGIN_FLAG = "LOGIN_FLAG";
  public static final String LOGIN_TIME = "LOGIN_TIME";
  public static final String LOGIN_KEY = "LOGIN_KEY";
  public static final String MENU_KEY = "MENU_KEY";
  public static final String LOGIN_LAST_URL = "LOGIN_LAST_URL";
  public static final int TIMEOUT_MINUTES = 10;

  public static final String LIST_KEY_HEAD = "List";
  public static final String USERDATA_KEY_HEAD = "UserData";
  public static final String USERNAME_KEY = "userName";
  public static final String PAGE_KEY_HEAD = "Page";

  public static final String RETURNRESULT = "returnresult";
  public static final String RETURNINFO = "returninfo";
                              
  
}
