/*
 * Empty base class for Spring MVC controllers that declares no members.
 */
package com.selmedor.platform.web.mvc.springmvc.base.controller;

public class BaseController {
}
