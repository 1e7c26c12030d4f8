/*
 * Grants access when any role of the logged-in user, or any ancestor of that role reached through
 * getParent, lists a function whose transId equals the requested module id. The module id is read
 * from the request parameter named by PlatConfig's trans param id, and users, roles and functions
 * are looked up in the UserMgr, RoleMgr and FunctionMgr singletons. A missing login, module id,
 * user, role list or role yields false rather than an exception.
 */
package com.selmedor.platform.auth;

import com.selmedor.platform.PlatConfig;
import com.selmedor.platform.auth.function.Function;
import com.selmedor.platform.auth.function.FunctionMgr;
import com.selmedor.platform.auth.role.Role;
import com.selmedor.platform.auth.role.RoleMgr;
import com.selmedor.platform.auth.user.User;
import com.selmedor.platform.auth.user.UserMgr;

import javax.servlet.http.HttpServletRequest;

public final  class PopedomAuthImpl implements PopedomAuth {
    public boolean auth(HttpServletRequest httpServletRequest) {
        if (!Login.isLogin(httpServletRequest)) {
            return false;
        }

        // A request without this parameter gives a null module id, which the overload below turns
        // into false.
        String transIdParamID = PlatConfig.getInstance().getTransParamID();
        //请求的模块id
        String  moduleID = httpServletRequest.getParameter(transIdParamID);
        //谁登入，userId
        String  userId = Login.getUserId(httpServletRequest);
        return auth(httpServletRequest,  userId, moduleID);
    }

    /**
     *
     * 判断用户权限
     *
     * @param userID    登录用户ID
     * @param tranId    输入模块ID
     * @param httpServletRequest 访问资源
     * @return
     */
    public boolean auth(HttpServletRequest httpServletRequest, String userID, String tranId){

        if(tranId == null){
            return false;
        }

        User user = UserMgr.getInstance().get(userID);
        if(user == null){
            return false;
        }else{
            String[] userRoles = user.getRoles();
            if(userRoles == null){
                return false;
            }else{
                // The first role that grants the module ends the loop, so role order does not
                // change the result.
                for(int i = 0;i<userRoles.length;i++){
                    String roleId = userRoles[i];

                    if(roleAuth(roleId,tranId)){
                        return true;
                    }
                }
                return false;
            }
        }
    }

    /**
     * 判断角色权限
     *
     * @param roleId
     * @param moduleId
     * @return boolean
     */
    public boolean roleAuth(String roleId,String moduleId){

        if(moduleId == null){
            return false;
        }

        // A null roleId, such as the parent of a root role, finds no role as long as nothing is
        // stored under a null key, which ends the recursion with false.
        Role role = RoleMgr.getInstance().get(roleId);
        Function function;
        if(role == null){
            return false;
        }else{
            String[] roleFunctions = role.getFunctions();
            if(roleFunctions == null){
                return false;
            }else{
                FunctionMgr functionMgr = FunctionMgr.getInstance();
                for(int i = 0; i < roleFunctions.length; i++){
                    String functionId = roleFunctions[i];
                    function = functionMgr.get(functionId);
                    // Function ids a role lists but FunctionMgr does not hold are skipped rather
                    // than failing the check.
                    if(function == null){
                        continue;
                    }else{
                        String transId = function.getTransId();
                        if(transId != null){
                            // Exact, case-sensitive comparison of the module id with the
                            // function's transId.
                            if(moduleId.equals(transId)){
                                return true;
                            }
                        }
                    }
                }
                // 继承父角色的权限
                if(roleAuth(role.getParent(),moduleId)){
                    return true;
                }
                return false;
            }
        }
    }
}
