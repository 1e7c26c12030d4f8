/*
 * Ends a login in two steps: it releases the user's concurrent-login lock in UserMgr when
 * Login.useLock is on, then removes the login record from the session. isLogout treats a request
 * with no session login as logged out, and otherwise checks the user's lock flag; with useLock off
 * it returns true.
 */
package com.selmedor.platform.auth;

import com.selmedor.platform.DefaultLog;
import com.selmedor.platform.auth.user.UserMgr;
import com.selmedor.platform.base.App;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.util.MessageResources;

public final  class  Logout {
    protected static MessageResources messages = MessageResources.getMessageResources("com.selmedor.platform.auth.LocalStrings");

    /**
     * 注销处理.
     *
     * @param request request
     */
    public static void logout(HttpServletRequest request) {
        if(!Login.isLogin(request)){
            return;
        }
        // The user id must be read before Login.logout removes the BaseLogin, or getUserId would
        // return null.
        logout(Login.getUserId(request));
        Login.logout(request);
    }

    /**
     * Releases only the lock flag and leaves any session untouched.
     */
    public static void logout(String userId){
        if(App.isDebug){
            DefaultLog.logJ.info(new Logout() ,messages.getMessage("logout.success", userId));
        }
        if(Login.useLock){
            UserMgr.getInstance().unlock(userId);
        }
    }

    public static boolean isLogout(HttpServletRequest request){
        if(!Login.isLogin(request)){
            return true;
        }else{
           return isLogout(Login.getUserId(request));
        }
    }

    public static boolean isLogout(String userId){
        if(Login.useLock){
            if(UserMgr.getInstance().isLock(userId)){
                return false;
            }
        }
        return true;
    }
}
