/*
 * Empty base class for Struts2 actions that declares no members.
 */
package com.selmedor.platform.web.mvc.struts2.base.action;

public class BaseAction {
}
