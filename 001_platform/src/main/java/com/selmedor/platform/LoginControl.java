/*
 * Tracks login state in the HTTP session under fixed attribute keys. LOGIN_FLAG and LOGIN_TIME
 * mark an authenticated session, LOGIN_KEY holds the user object, LOGIN_LAST_URL the last
 * requested URL and MENU_KEY the user's MenuConfig. login creates the session and sets the
 * markers, isLogined and isTimeout read them, and logout removes only the flag and time. The other
 * methods call getSession(false), so they never create a session. With no session, readers return
 * null or false, the setters log an error and drop the value, and the removers do nothing.
 */
package com.selmedor.platform;

import java.io.Serializable;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**LoginControl实现
 * <p>Description: 登录状态控制</p>
 *
 *
 */
public class LoginControl implements Serializable {
    private static final long serialVersionUID = 8467369150113595769L;
    public LoginControl() {
    }

    public static void login(HttpServletRequest request) {
        HttpSession session = request.getSession(true);
        session.setAttribute("LOGIN_FLAG", new Boolean(true));
        session.setAttribute("LOGIN_TIME", new Date());
        // Issues a new session id after the attributes are set; the attributes carry over, but the
        // id the client held before login stops working.
        request.changeSessionId();
    }

    public static void login(HttpServletRequest request, BaseLogin obj) {
        HttpSession session = request.getSession(true);
        session.setAttribute("LOGIN_FLAG", new Boolean(true));
        session.setAttribute("LOGIN_TIME", new Date());
        // getLoginObject casts this attribute to DefaultLogin and getBaseLogin to BaseLogin;
        // reading it through the one that does not match the stored type throws
        // ClassCastException.
        session.setAttribute("LOGIN_KEY",obj);
        request.changeSessionId();
    }

    /**
     * Returns false when there is no session or the flag attribute is absent.
     */
    public static boolean isLogined(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        if (session != null) {
            Object obj = session.getAttribute("LOGIN_FLAG");
            if (obj != null) {
                return ( (Boolean) obj).booleanValue();
            }
        }
        return false;
    }

    public static boolean isTimeout(HttpServletRequest request) {
        try{
            // A session that is not logged in counts as timed out.
            if (!LoginControl.isLogined(request))
                return true;
            Date loginTime = (Date) request.getSession(false).getAttribute("LOGIN_TIME");
            long loginMillis = loginTime.getTime();
            long curTime = new Date().getTime();
            // Whole minutes since login, truncated: 1,799,000 ms elapsed gives 29. An interval
            // equal to TIMEOUT_MINUTES already counts as a timeout, and since only login sets
            // LOGIN_TIME, activity after login does not extend it.
            int interval = new Long((curTime- loginMillis)/(60*1000)).intValue();
            DefaultLog.logJ.info(null,"timeout interval="+new Integer(interval).toString());
            if(interval >=Values.TIMEOUT_MINUTES ){
                return true;
            }
            return false;
        } catch(Exception e) {
            DefaultLog.logJ.error(null,"isTimeout," + e.getMessage());
            return true;
        }
    }

    /**
     * LOGIN_KEY and MENU_KEY stay in the session; clearLoginObject removes the user object.
     */
    public static void logout(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        if (session != null) {
            session.removeAttribute("LOGIN_FLAG");
            session.removeAttribute("LOGIN_TIME");
        }
    }

    /**
     * Anything that is not a DefaultLogin, null included, is silently ignored.
     */
    public static void setUserToSession(HttpServletRequest request, Object bl) {
        if (bl instanceof DefaultLogin) {
           setLoginObject(request, (DefaultLogin) bl);
        }
    }

    public static Object getUserFromSession(HttpServletRequest request) {
        return LoginControl.getLoginObject(request);
    }

    public static void removeUserFromSession(HttpServletRequest request) {
        LoginControl.clearLoginObject(request);
    }


    public static void setLoginObject(HttpServletRequest request, DefaultLogin bl) {
        // Must run after login has created the session; otherwise the object is only logged as
        // lost.
        HttpSession session = request.getSession(false);
        if (session != null) {
            session.setAttribute("LOGIN_KEY", bl);
        } else {
            DefaultLog.logJ.error(null,"setLoginObject,session is null");
        }
    }

    /**
     * Null when there is no session or no LOGIN_KEY attribute; ClassCastException if the attribute
     * is not a DefaultLogin.
     */
    public static DefaultLogin getLoginObject(HttpServletRequest request) {

        Object bl=null;
        HttpSession session = request.getSession(false);
        DefaultLogin loginObj = null;
        if(session != null) {
            bl = session.getAttribute("LOGIN_KEY");
            if (bl == null) {
                loginObj = null;
            } else {
                loginObj = (DefaultLogin)bl;
            }
        } else {
            loginObj = null;
        }
        return loginObj;
    }

    public static BaseLogin getBaseLogin(HttpServletRequest request) {
        Object bl=null;
        HttpSession session = request.getSession(false);
        BaseLogin loginObj = null;
        if(session != null) {
            bl = session.getAttribute("LOGIN_KEY");
            if (bl == null) {
                loginObj = null;
            } else {
                loginObj = (BaseLogin)bl;
            }
        } else {
            loginObj = null;
        }
        return loginObj;
    }

    public static void clearLoginObject(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        if (session != null) {
            session.removeAttribute("LOGIN_KEY");
        }
    }

    public static void saveLastURL(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        if (session != null) {
            // getRequestURL excludes the query string, so any parameters of the saved request are
            // lost.
            session.setAttribute("LOGIN_LAST_URL", request.getRequestURL());
        } else {
            DefaultLog.logJ.error(null,"setLastURL,session is null");
        }
    }

    public static String getLastURL(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        if (session != null) {
            Object obj = session.getAttribute("LOGIN_LAST_URL");
            // saveLastURL stores a StringBuffer
            return obj == null ? null: obj.toString();
        } else {
            return null;
        }
    }

    /**验证菜单项是否授权可以访问
     * @param request HttpServletRequest
     * @param code String 菜单项的代码
     * @return boolean
     */
    public static boolean validMenuItem(HttpServletRequest request, String code) throws Exception {
        // Access is granted purely by membership: true only if the session's MenuConfig holds an
        // item with exactly this code, and false when no config is stored.
        MenuConfig config = getMenuConfig(request);
        MenuItem item = null;
        if (config != null) {
            item = config.getMenuItem(code);
        }
        return item != null;
    }

    /**放置用户的菜单配置
     * @param request HttpServletRequest
     * @param config MenuConfig
     */
    public static void setMenuConfig(HttpServletRequest request, MenuConfig config) throws Exception {
        HttpSession session = request.getSession(false);
        if (session != null) {
            session.setAttribute("MENU_KEY", config);
        } else {
            DefaultLog.logJ.error(null,"setMenuConfig,session is null");
        }
    }

    /**获取用户的菜单配置
     * @param request HttpServletRequest
     * @return MenuConfig
     */
    public static MenuConfig getMenuConfig(HttpServletRequest request) throws Exception {
        // Null when there is no session or no MENU_KEY attribute.
        HttpSession session = request.getSession(false);
        if (session != null) {
            Object obj = session.getAttribute("MENU_KEY");
            if (obj != null) {
                return (MenuConfig) obj;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

}
