package com.selmedor.platform;

import java.util.HashMap;

/**默认操作日志接口实现
 * <p>Description: </p>
 */
public class DefaultOperLog implements IOperLog
{
    /**写入日志
     *@param orgName String
     *@param userID String
     *@param spName String
     *@param eventName String
     *@param desc String
     *@param eventValue String
     *@param requestInfo HashMap
     */
    public void write(String orgName,
                      String userID,
                      String spName,
                      String eventName,
                      String desc,
                      String eventValue,
                      HashMap requestInfo)
    {
      DefaultLog.logJ.info(this,
                      "execute trans:" +
                      "path=" + orgName+
                      ",userID=" + userID+
                      ",transID=" + spName+
                      ",forwardName=" + eventName+
                      ",logCode=" + desc+
                      ",logDetail=" + eventValue
                      );
    }
}
