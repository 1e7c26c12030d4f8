/*
 * Default IOperLog that writes each operation record as one info line through DefaultLog.
 */
package com.selmedor.platform;

import java.util.HashMap;


public class BaseOperLog implements IOperLog {
  public BaseOperLog() {
  }
  
   /**
    * A null argument appears in the line as the text "null", because StringBuffer.append prints
    * null that way.
    */
   public void write(String actionPath, String userID, String transID, 
  								String forwardName, String operCode, String operMessage,HashMap extInfo){
		DefaultLog.logJ.info(this, new StringBuffer()
									            .append("execute trans:").append("path=").append(actionPath)
									            .append(",userID=").append(userID)	
									            .append(",transID=").append(transID)	
									            .append(",forwardName=").append(forwardName)		
									            .append(",logCode=").append(operCode)		
									            .append(",logDetail=").append(operMessage).toString());
  }
}
