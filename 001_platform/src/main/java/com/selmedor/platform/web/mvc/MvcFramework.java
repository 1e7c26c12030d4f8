package com.selmedor.platform.web.mvc;

/**
 * The support MVC framework of the web application
 */
public enum MvcFramework {
	
	/**
	 * The web frameworks the application can run on.
	 */
	Struts, 
	Struts2,
	SpringMVC;

}
