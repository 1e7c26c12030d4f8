/*
 * Struts ActionServlet that sets up the platform at startup. init runs Struts' own init, prints
 * system info, works out the web root path, sets the classes path and loads PlatConfig from
 * WEB-INF/plat-config.xml. Only after all that does it call the onInit hook. init and destroy are
 * final, so subclasses extend startup and shutdown only through onInit and onDestroy. process
 * marks every response as already expired before normal Struts handling.
 */
package com.selmedor.platform;

import com.selmedor.platform.contants.SystemInfo;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionServlet;


public class BaseServlet extends ActionServlet
{

  private static final long serialVersionUID = 8053337913644612428L;

  public BaseServlet()
  {
  }


  public final void init() throws ServletException
  {
    try 
    {
      // A Struts init failure is logged and rethrown before any platform setup runs.
      super.init();
    } 
    catch (ServletException se) 
    {
      DefaultLog.logJ.error(this, new StringBuffer().append("BaseServlet init error:").append(se.getMessage()).toString());
      throw se;
    }
    SystemInfo.print();   
    try
     {
      DefaultLog.logJ.info(null, " [ Initializing platform config, please wait. ] ");

      InitParam initParam = new InitParam();
      String realPath = this.getServletContext().getRealPath("/");
      // Makes sure the path ends in a separator, so "/srv/app" becomes "/srv/app/" and the config
      // path appended below is well formed.
      if((realPath.charAt(realPath.length()-1) != '/')
      && (realPath.charAt(realPath.length()-1) != '\\')) 
      {
        realPath = new StringBuffer().append(realPath).append("/").toString();
      }
      initParam.setRealPath(realPath);
      InitParam.setClassPath(new StringBuffer().append(this.getServletContext().getRealPath("/WEB-INF/classes")).append("/").toString());
      
     // The config is loaded before onInit, so the hook runs after it. Any failure here or in the
     // hook is wrapped in ServletException, which fails servlet startup.
     PlatConfig.newInstance(new StringBuffer().append(realPath).append("WEB-INF/plat-config.xml").toString());
      DefaultLog.logJ.info(null, " [ Succeed! ] "); 
      
      this.onInit(initParam);
    } 
    catch (Exception ex)
    {
      DefaultLog.logJ.error(this, new StringBuffer().append("BaseServlet init platform error:").append(ex.getMessage()).toString());
      throw new ServletException("BaseServlet init platform error", ex);
    }
  }
  

  protected void onInit(InitParam initParam)
  {

  }

  public final void destroy()
  {
    try
    {
      DestroyParam destroyParam =  new DestroyParam();
      destroyParam.setRealPath(new StringBuffer().append(this.getServletContext().getRealPath("/")).append("/").toString());
      
      // Errors from the hook are logged and swallowed, so super.destroy still runs.
      this.onDestroy(destroyParam);
    } 
    catch(Exception ex)
    {
      DefaultLog.logJ.error(this, new StringBuffer().append("BaseServlet destroy platform error:").append(ex.getMessage()).toString());
    }
    super.destroy();
  }

  protected void onDestroy(DestroyParam destroyParam)
  {
   
  }
  

  protected void process(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
  {
    try
    {
      // An Expires date of 0 marks the response as already expired, so it should not be served
      // from a cache.
      response.setDateHeader("Expires", 0L);
      super.process(request, response);
    } 
    catch(java.io.IOException ex)
    {
      // Each exception is printed and then rethrown unchanged, so the container still sees the
      // failure.
      ex.printStackTrace();
      throw ex;
    }
    catch(javax.servlet.ServletException ex)
    {
      ex.printStackTrace();
      throw ex;
    }
  }
}
