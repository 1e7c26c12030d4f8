/*
 * Struts front controller that, once the standard ActionServlet startup succeeds, finds the web
 * application's root directory, records it and loads the platform and transaction configuration
 * files under WEB-INF. It then calls the onInit hook for subclasses. Shutdown mirrors this through
 * onDestroy before the parent's destroy. Every request is stamped as already expired before Struts
 * handles it.
 */
package com.selmedor.platform;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionServlet;

/**
 * Servlet
 *
 */
public class DefaultServlet extends ActionServlet {
    private static final long serialVersionUID = 8053337913644612428L;

    //Initialize global variables
    public final void init() throws ServletException {
        try{
            super.init();
        }catch(ServletException se){
            DefaultLog.logJ.error(this,"DefaultServlet init error:" + se.getMessage());
            // Rethrown so the container sees the failure; the platform setup below runs only if
            // Struts started.
            throw se;
        }

        try{
            InitParam ip = new InitParam();
            String sRealPath = getServletContext().getRealPath("/");
            // Makes the root end in a separator so the relative paths appended below join
            // correctly, e.g. "/app" becomes "/app/".
            if (sRealPath.charAt(sRealPath.length()-1)!='/' &&
                sRealPath.charAt(sRealPath.length()-1)!='\\'){
                sRealPath +="/";
            }
            ip.setRealPath(sRealPath);
            InitParam.setClassPath(sRealPath + "WEB-INF/classes/");
            PlatConfig.newInstance(sRealPath+ "WEB-INF/plat-config.xml");
            TransConfig.newInstance(sRealPath+ "WEB-INF/systemconfig/trans-config.xml");
            // Called last, so subclasses run with both configuration files already loaded.
            this.onInit(ip);
        }catch (Exception sqle){
            DefaultLog.logJ.error(this,"DefaultServlet init platform error:" + sqle.getMessage());
            // Any setup failure, including in onInit, is wrapped so the servlet fails to start.
            throw new ServletException("DefaultServlet init platform error", sqle);
        }
    }

    protected void onInit(InitParam ip){
    }

    public final void destroy() {
        try{
            DestroyParam dp = new DestroyParam();
            String sRealPath = getServletContext().getRealPath("/") + "/";
            dp.setRealPath(sRealPath);
            this.onDestroy(dp);
        }catch(Exception e){
            DefaultLog.logJ.error(this,"DefaultServlet destroy platform error:" + e.getMessage());
        }
        super.destroy();
    }

    protected void onDestroy(DestroyParam dp){

    }

    protected void process(HttpServletRequest request, HttpServletResponse response)
        throws IOException,ServletException {
        try{
            // An Expires date of 0 lies in the past, so clients treat every response as stale.
            response.setDateHeader("Expires", 0); // don't cache anything
            super.process(request, response);
        }catch( IOException ioe ){
            ioe.printStackTrace();
            throw ioe;
        }catch( ServletException se ){
            se.printStackTrace();
            throw se;
        }
    }
}
