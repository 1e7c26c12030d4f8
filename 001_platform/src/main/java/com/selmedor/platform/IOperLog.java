package com.selmedor.platform;

import java.util.HashMap;

/**操作日志接口
 * <p>Description: 平台调用此接口记录操作日志</p>
 *
 */
public interface IOperLog
{
    /**写入日志
     *@param actionPath 操作路径
     *@param userID 操作者
     *@param transID 交易ID
     *@param forwardName 转向名称
     *@param operCode 日志代码
     *@param operMessage 日志详情
     *@param requestInfo 请求信息,key/value[]
     */

    public void write(String actionPath,
                      String userID,
                      String transID,
                      String forwardName,
                      String operCode,
                      String operMessage,
                      HashMap requestInfo);
}
