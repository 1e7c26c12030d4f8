package com.selmedor.platform;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**交易权限检查（AccessTrans）接口
 * <p>Description: 通过交易配置文件，交易权限检查接口 ，请求者身份
 *
 *
 */
public interface ITransAuth
{
    /**以request判断权限
     *@param request HttpServletRequest 请求对象
     *@param userID String 调用该交易的用户ID
     *@param transID String 调用的交易
     *@param requestInfo HashMap 请求信息
     *@return boolean 权限检查结果
     *@return boolean true  有权限
     *@return         false 无权限
     */
    boolean check(HttpServletRequest  request,
                  String userID,
                  String transID,
                  HashMap requestInfo);
}
