/*
 * Holds one action's configuration as a map of property codes to string values, plus the action
 * path it belongs to.
 */
package com.selmedor.platform;

import java.util.HashMap;


public class ActionItem extends HashMap  {

	private static final long serialVersionUID = -1609648189499678708L;
  private String path = null;
  
  public ActionItem() {
  	
  }
  
  public void setActionPath(String path) {
  	this.path = path;
  }
  
  public String getActionPath() {
  	return this.path;
  }
  
  public String getPropertyValue(String code) {
    return (String)this.get(code);
  }
  
  /**
   * Only the opposite literal overrides the default, compared ignoring case: with defValue true, a
   * missing value or "yes" gives true and only "FALSE" gives false. A non-String value makes the
   * cast throw ClassCastException.
   */
  public boolean getBoolPropertyValue(String code,boolean defValue){
    String value = (String)(this.get(code));
    boolean result;
    if(defValue){
      if("false".equalsIgnoreCase(value)){
        result=false;
      }else{
        result=true;
      }
    }else{
      if("true".equalsIgnoreCase(value)){
        result=true;
      }else{
        result=false;
      }
    }
    return result;
  }
}
