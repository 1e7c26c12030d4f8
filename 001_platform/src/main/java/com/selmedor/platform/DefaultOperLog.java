package com.selmedor.platform;

import java.util.HashMap;

/**默认操作日志接口实现
 * <p>Description: </p>
 */
public class DefaultOperLog implements IOperLog
{
    /**写入日志
     *@param actionPath String
     *@param userID String
     *@param transID String
     *@param forwardName String
     *@param operCode String
     *@param operMessage String
     *@param requestInfo HashMap
     */
    public void write(String actionPath,
                      String userID,
                      String transID,
                      String forwardName,
                      String operCode,
                      String operMessage,
                      HashMap requestInfo)
    {
      // Writes one info line through the shared platform log. operCode and operMessage appear as
      // logCode and logDetail, requestInfo is never written, and null arguments print as "null".
      DefaultLog.logJ.info(this,
                      "execute trans:" +
                      "path=" + actionPath+
                      ",userID=" + userID+
                      ",transID=" + transID+
                      ",forwardName=" + forwardName+
                      ",logCode=" + operCode+
                      ",logDetail=" + operMessage
                      );
    }
}
