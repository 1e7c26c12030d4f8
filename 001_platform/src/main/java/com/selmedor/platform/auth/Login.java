/*
 * Authenticates a user against the UserMgr registry and records the login in the HTTP session. The
 * password check is shaped by two static switches: useLock refuses a second login while the user's
 * lock flag is set, and useLoginProtected counts consecutive failures and, after maxAttempTimes of
 * them, sets the user's state flag and refuses attempts until retryInterval has passed, as judged
 * by StringUtils.beforeCurrentTime. On success a BaseLogin holding the user id and login time is
 * stored under LOGIN_KEY and the session id is changed. Every other accessor reads that BaseLogin
 * back and returns null, 0 or false when the request has no login.
 */
package com.selmedor.platform.auth;

import com.selmedor.platform.BaseLogin;
import com.selmedor.platform.DefaultLog;
import com.selmedor.platform.auth.user.User;
import com.selmedor.platform.auth.user.UserMgr;
import com.selmedor.platform.base.App;
import com.selmedor.platform.util.StringUtils;

import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.util.MessageResources;

public final class Login {

  /**
   * Session attribute name under which the BaseLogin is kept; isLogin, logout and every getter
   * look it up.
   */
  public static final String LOGIN_KEY = "com.selmedor.platform.auth.LOGIN";

  /** 是否启动防止相同用户同时登录 */
  public static boolean useLock = true;
  /** 是否启用密码尝试次数限制 */
  public static boolean useLoginProtected = true;
  /** 最大尝试密码次数，达到此次数后在限定时间内禁止登录 */
  public static int maxAttempTimes = 3;
  /** 尝试再次登录时间间隔 */
  public static int retryInterval = 10;

  protected static MessageResources messages = MessageResources
      .getMessageResources("com.selmedor.platform.auth.LocalStrings");

  /**
   * 登录
   *
   * @param request
   * @param userId
   * @param password
   * @return 0：登录成功；1：登录失败，该userID不存在；2：登录失败，该id尚未退出；3：该用户尝试次数过多，请稍等一会儿再试；4：登录失败，密码错误
   */
  public static int login(HttpServletRequest request, String userId, String password) {
    User user = UserMgr.getInstance().get(userId);
    if (user == null) {
      if (App.isDebug) {
        DefaultLog.logJ.info(new Login(), messages.getMessage("login.userNotExist", userId));
      }
      return 1;
    }
    // The lock is set at the end of a successful login and cleared by Logout through
    // UserMgr.unlock, so this returns 2 until that user logs out.
    if (Login.useLock && user.isLock()) {
      if (App.isDebug) {
        DefaultLog.logJ.info(new Login(), messages.getMessage("login.hasLogin", userId));
      } 
      return 2;
    }
    // 判断该账号尝试密码次数是否大于设定值并限制设定时间
    if (Login.useLoginProtected && user.isState()) {
      if (!StringUtils.beforeCurrentTime(user.getExceptionTime(), 0, 0, 0, 0, retryInterval, 0)) {
        if (App.isDebug) {
          DefaultLog.logJ.info(new Login(), messages.getMessage("login.attemptFrequen", userId));
        }
        return 3;
      }
    }
    // A null stored password or a null input counts as a wrong password, never as a match.
    if (user.getPassword() == null || password == null
        || !user.getPassword().equals(password)) {
      // 判断是否进行防止尝试密码次数超强限定
      if (Login.useLoginProtected) {
        if (!user.isState()) {
          // The failure that reaches maxAttempTimes-1 prior failures trips the block instead of
          // incrementing, and stamps the time used by the retry window.
          if (user.getAttemptTimes() >= maxAttempTimes - 1) {
            user.setState(true);
            user.setAttemptTimes(0); // 重置登录尝试次数
            user.setExceptionTime(Calendar.getInstance()); // 设置上次异常登录时间
          } else {
            user.setAttemptTimes(user.getAttemptTimes() + 1); // 尝试次数加1
          }
        } else {
          // 判断尝试密码次数是否大于设定值并限制设定时间，超过限定时间则正常设置
          if (StringUtils.beforeCurrentTime(user.getExceptionTime(), 0, 0, 0, 0, retryInterval, 0)) {
            user.setState(false); // 正常登录状态
            user.setAttemptTimes(1); // 该尝试只属于次数之一
          }
        }
      } 
      if (App.isDebug) {
        DefaultLog.logJ.info(new Login(), messages.getMessage("login.wrongPassword", userId));
      }
      return 4;
    } 
    // 设置用户当前登录状态为正常状态
    if (Login.useLoginProtected) {
      user.setState(false);
      user.setAttemptTimes(0); // 登录成功后清零尝试次数
    }
    // 设置用户当前登录状态为登录中
    if (Login.useLock) {
      user.setLock(true);
      user.setLockTime(Calendar.getInstance());
    }
    Login.login(request, userId);
    return 0;
  }

  /**
   * 登录
   *
   * @param request
   * @param userId
   */
  public static void login(HttpServletRequest request, String userId) {
    if (App.isDebug) {
      DefaultLog.logJ.info(new Login(), messages.getMessage("login.success", userId));
    }
    // getSession(true) creates a session if the request has none, so the BaseLogin is always
    // stored somewhere.
    BaseLogin login = new BaseLogin();
    login.setUserID(userId);
    login.put("LOGIN_TIME", Calendar.getInstance());
    request.getSession(true).setAttribute(LOGIN_KEY, login);
    // 登录后换用新的会话id,会话内容保留,旧id不再有效
    request.changeSessionId();
  }

  /**
   * 注销
   * 
   * @param request
   */
  public static void logout(HttpServletRequest request) {
    // isLogin has just confirmed a session exists, so getSession(false) is non-null here. Only the
    // session record is removed; the user's lock is left for Logout to release.
    if (isLogin(request)) {
      request.getSession(false).removeAttribute(LOGIN_KEY);
    }
  }

  /**
   * 判断是否登录过
   * 
   * @param request
   * @return
   */
  public static boolean isLogin(HttpServletRequest request) {
    // getSession(false) avoids creating a session merely to answer the question.
    HttpSession httpSession = request.getSession(false);
    if (httpSession == null) {
      return false;
    }
    if (httpSession.getAttribute(LOGIN_KEY) == null) {
      return false;
    }
    return true;
  }

  /**
   * 获得用户的登录对象
   * 
   * @param request
   * @return
   */
  public static BaseLogin getLoginObject(HttpServletRequest request) {
    if (!isLogin(request)) {
      return null;
    }
    // isLogin proved a session exists, so getSession() returns it rather than creating a new one.
    return (BaseLogin) request.getSession().getAttribute(LOGIN_KEY);
  }

  /**
   * 取得用户id
   * 
   * @param request
   * @return
   */
  public static String getUserId(HttpServletRequest request) {
    BaseLogin baselogin = getLoginObject(request);
    if (baselogin == null) {
      return null;
    }
    return baselogin.getUserID();
  }

  /**
   * 取得登录时间
   * 
   * @param request
   * @return
   */
  public static java.util.Calendar getLoginTime(HttpServletRequest request) {
    BaseLogin baselogin = getLoginObject(request);
    if (baselogin == null) {
      return null;
    }
    // LOGIN_TIME holds the Calendar put by login(request, userId).
    return (Calendar) baselogin.get("LOGIN_TIME");
  }

  /**
   * 存入数据到用户对象中
   * 
   * @param request
   * @param key
   * @param value
   */
  public static void setAttribute(HttpServletRequest request, String key, Object value) {
    // Without a login the value is silently dropped.
    BaseLogin baselogin = getLoginObject(request);
    if (baselogin == null) {
      return;
    }
    baselogin.put(key, value);
  }

  /**
   * 取出数据
   * 
   * @param request
   * @param key
   * @return
   */
  public static Object getAttribute(HttpServletRequest request, String key) {
    BaseLogin baselogin = getLoginObject(request);
    if (baselogin == null) {
      return null;
    }
    return baselogin.get(key);
  }

  /**
   * 类型为string类型的值的取出
   * 
   * @param request
   * @param key
   * @return
   */
  public static String getStringAttribute(HttpServletRequest request, String key) {
    Object value = getAttribute(request, key);
    if (value instanceof String)
      return (String) value;
    return null;
  }

  /**
   * 取出类型为int类型的值
   * 
   * @param request
   * @param key
   * @return
   */
  public static int getIntAttribute(HttpServletRequest request, String key) {
    // Any Number is narrowed with intValue, e.g. a stored Double 2.7 gives 2; a missing or
    // non-numeric value gives 0, indistinguishable from a stored 0.
    Object value = getAttribute(request, key);
    if (value instanceof Number)
      return ((Number) value).intValue();
    return 0;
  }

  /**
   * 取出类型为double的值
   *
   * @param request
   * @param key
   * @return
   */
  public static double getDoubleAttribute(HttpServletRequest request, String key) {
    // A missing or non-numeric value yields 0.0.
    Object value = getAttribute(request, key);
    if (value instanceof Number)
      return ((Number) value).doubleValue();
    return 0;
  }

  /**
   * 取出类型为bool的值
   * 
   * @param request
   * @param key
   * @return
   */
  public static boolean getBooleanAttribute(HttpServletRequest request, String key) {
    // A missing value or a String such as "true" yields false; only a Boolean is read.
    Object value = getAttribute(request, key);
    if (value instanceof Boolean) {
      return ((Boolean) value).booleanValue();
    }
    return false;
  }

}
