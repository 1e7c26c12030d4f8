/*
 * Routes GET and POST requests by their trans-id and url-id parameters to a view. Both handlers
 * delegate to execute, which logs the two values to standard output and forwards within the same
 * context only for trans-id 1001: url-id login goes to /index.jsf and success.jsp goes to
 * /welcome.jsf.
 */
package com.selmedor.platform.jsf;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ActionServlet extends HttpServlet implements Servlet {

	private static final long serialVersionUID = 1770234334959906278L;

	protected void execute(HttpServletRequest request,
		HttpServletResponse response) throws ServletException, IOException {
			
        	String transID = request.getParameter("trans-id");
        	String urlID = request.getParameter("url-id");
        	
        	System.out.println("trans-id=" + transID + ",url-id=" + urlID);
        	
        	// Putting the literal first keeps a missing parameter (null) from throwing; any other
        	// pair forwards nowhere and returns without writing to the response.
        	if ("1001".equals(transID))
        	{
        	    if ("login".equals(urlID))
        		{
        			getServletContext().getRequestDispatcher("/index.jsf").forward(request, response);
        		}
        		else if ("success.jsp".equals(urlID))
        		{
        		    getServletContext().getRequestDispatcher("/welcome.jsf").forward(request, response);
        		}
        	}

	}
	
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        execute(request, response);
    }
    
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        execute(request, response);
    }
}
