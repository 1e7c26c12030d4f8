/*
 * Accumulates Struts messages and errors in request attributes under the Struts global keys, and
 * builds return links for pages. The add methods merge into whatever collection is already on the
 * request and then go through the matching save method. That save method drops the attribute when
 * the collection is null or empty. The return-link helpers either store a link by key through
 * ReturnLinkMgr or append a ReturnLink to the list kept under a fixed request attribute.
 */
package com.selmedor.platform.action;

import com.selmedor.platform.util.returnlink.ReturnLink;
import com.selmedor.platform.util.returnlink.ReturnLinkMgr;
import com.selmedor.platform.util.returnlink.ReturnLinks;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * <p>Title: Action工具类</p>
 * <p>Description:操作相关的通用工具类 </p>
 * <p>主要提供了存储Messages的操作方法</p>
 *
 */
public final class ActionUtils {

	public static void addMessage(HttpServletRequest request,ActionMessage errors){
		ActionMessages model = (ActionMessages) request.getAttribute(Globals.MESSAGE_KEY);
		if(model == null){
			model = new ActionMessages();
		}
		model.add(ActionMessages.GLOBAL_MESSAGE,errors);
		saveMessages(request,model);
	}

	public static void addMessages(HttpServletRequest request,ActionMessages messages)
	{
		ActionMessages model = (ActionMessages) request.getAttribute(Globals.MESSAGE_KEY);
		if(model == null){
			// With no existing collection the caller's own ActionMessages object is stored, so
			// later additions through these helpers modify that same instance.
			model = messages;
		}
		else{
			model.add(messages);
		}
		saveMessages(request,model);
	}

	public static void saveMessages(HttpServletRequest request,ActionMessages messages) {
		// Remove any messages attribute if none are required
		if ((messages == null) || messages.isEmpty()) {
			request.removeAttribute(Globals.MESSAGE_KEY);
			return;
		}
		// Save the messages as a request attribute
		request.setAttribute(Globals.MESSAGE_KEY,messages);
	}

	public static void addError(HttpServletRequest request,ActionError errors){
		ActionErrors model = (ActionErrors) request.getAttribute(Globals.ERROR_KEY);
		if(model == null){
			model = new ActionErrors();
		}
		model.add(ActionErrors.GLOBAL_ERROR,errors);
		saveErrors(request,model);
	}

	public static void addErrors(HttpServletRequest request,ActionErrors messages)
	{
		ActionErrors model = (ActionErrors) request.getAttribute(Globals.ERROR_KEY);
		if(model == null){
			// As with messages, the caller's ActionErrors instance itself becomes the request
			// attribute when none exists yet.
			model = messages;
		}
		else{
			model.add(messages);
		}
		saveErrors(request,model);
	}

	public static void saveErrors(HttpServletRequest request,ActionMessages messages) {
		// Remove any messages attribute if none are required
		if ((messages == null) || messages.isEmpty()) {
			request.removeAttribute(Globals.ERROR_KEY);
			return;
		}

		// Save the messages as a request attribute
		request.setAttribute(Globals.ERROR_KEY,messages);

	}

	public static void saveReturnLink(HttpServletRequest request,String key,String link){
		ReturnLinkMgr returnLinkMgr = new ReturnLinkMgr(request);
		returnLinkMgr.set(key,link);
	}

	public static void addReturnLink(HttpServletRequest request,String title,String link){
		ReturnLink returnLink = new ReturnLink();
		returnLink.setName(title);
		returnLink.setLink(link);
		addReturnLink(request,returnLink);
	}

	public static void addReturnLink(HttpServletRequest request, String key){
		ReturnLinkMgr returnLinkMgr = new ReturnLinkMgr(request);
		// If the manager yields null for this key, nothing is added, because the overload below
		// returns early on null.
		ReturnLink returnLink = returnLinkMgr.get(key);
		addReturnLink(request,returnLink);
	}

	public static void addReturnLink(HttpServletRequest request, ReturnLink returnLink){
		if(returnLink == null)return;
		List o = (List)request.getAttribute("com.selmedor.platform.util.RETURN_LINK");
		ReturnLinks returnLinks = null;
		if(o == null)returnLinks = new ReturnLinks();
		else returnLinks = new ReturnLinks(o);
		returnLinks.add(returnLink);
		returnLinks.save(request);
	}
}
