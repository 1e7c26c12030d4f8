package com.selmedor.platform;

import java.util.HashMap;

/**操作日志接口
 * <p>Description: 平台调用此接口记录操作日志</p>
 *
 */
public interface IOperLog
{
    /**写入日志
     *@param orgName 操作路径
     *@param userID 操作者
     *@param spName 交易ID
     *@param eventName 转向名称
     *@param desc 日志代码
     *@param eventValue 日志详情
     *@param requestInfo 请求信息,key/value[]
     */

    public void write(String orgName,
                      String userID,
                      String spName,
                      String eventName,
                      String desc,
                      String eventValue,
                      HashMap requestInfo);
}
