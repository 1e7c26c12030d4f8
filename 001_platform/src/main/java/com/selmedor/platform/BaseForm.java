/*
 * Base Struts form that adds platform state to ValidatorForm. It holds the current function mode,
 * which BaseAction sets to the Values ADD or EDIT constants, plus a button name, a list id and an
 * array of selected object ids. validator() runs the standard validate under another name.
 */
package com.selmedor.platform;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;


public class BaseForm extends ValidatorForm {
  private static final long serialVersionUID = 5697313133564645175L;
  private int functionAction;
  private int listId;
  private String functionButton = null;
  public int getListId() {
	return listId;
}
public void setListId(int listId) {
	this.listId = listId;
}
  /**
   * Starts as an empty array rather than null, so it can be iterated before any setter runs.
   */
  private String[] objIDArray = new String[0];
  
  public void setFunctionAction(int action) {
    this.functionAction = action;
  }
  
  public void setFunctionButton(String button){
    this.functionButton=button;
  }

  public int getFunctionAction() {
    return this.functionAction;
  }
  
  public String getFunctionButton(){
    return this.functionButton;
  }
  
  
  public String[] getObjIDArray() {
    return objIDArray;
  }
  
  public void setObjIDArray(String[] objIDArray) {
    this.objIDArray = objIDArray;
  }
  
  public ActionErrors validator(ActionMapping mapping,HttpServletRequest request){
    return super.validate(mapping, request);
  }
  
}
