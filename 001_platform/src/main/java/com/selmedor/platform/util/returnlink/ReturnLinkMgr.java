package com.selmedor.platform.util.returnlink;

import com.selmedor.platform.util.RequestUtils;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 返回功能超链接管理器.
 *
 */
public final class ReturnLinkMgr {
  public static final String RETURN_LINK_MAP_KEY = "com.selmedor.platform.util.RETURN_LINK_MAP";//用于保存ReturnLink的map的key, map的key为id, value为ReturnLink对象
  private HashMap hashMap = null;
  private HttpServletRequest request = null;
  
  /**
   *构造一个新的ReturnLinkMgr对象.
   *
   *@param request the HTTP Servlet Request we are processing
   */
  public ReturnLinkMgr(HttpServletRequest request) {
    init(request);
  } 
  
  /**
   *初始化ReturnLinkMgr.
   *
   * @param request the HTTP Servlet Request we are processing
   */
  private void init(HttpServletRequest request) {
    this.request = request;
    // getSession(false) never creates a session, so constructing a manager for a request without
    // one throws NullPointerException.
    HttpSession session = request.getSession(false);//取对应会话
    if(session == null) {
      throw new NullPointerException(" [ session ] ");
    }
    // The map is created once per session and stored in it, so every manager on the same session
    // shares it.
    this.hashMap = (HashMap)session.getAttribute(RETURN_LINK_MAP_KEY);
    if(this.hashMap == null) {
      this.hashMap = new HashMap();
      session.setAttribute(RETURN_LINK_MAP_KEY, hashMap);
    }
  }
  
  /**
   *返回指定Id的返回功能超链接.
   *
   * @param id Id
   * @return ReturnLink
   */
  public ReturnLink get(String id) {
    // This returns the stored object itself, so callers that change it also change the entry in
    // the session.
    return (ReturnLink)this.hashMap.get(id);
  }
  
  /**
   * 设置返回功能超链接.
   * 
   * <pre>
   * 超链接属性：
   *       id name link
   * id    参数id
   * name  "" 
   * link  当前页面的URL
   * </pre>
   *
   * @param id id
   */
  public void set(String id) {
    set(id, "");
  }
  
  /**
   * 设置返回功能超链接.
   * <pre>
   * 超链接属性：
   *       id name link
   * id    参数id
   * name  参数name
   * link  当前页面的URL
   * </pre>
   *
   * @param id id
   * @param name name
   */
  public void set(String id, String name) {
    set(id, name, RequestUtils.getURL(this.request));
  }
  
  /**
   * 设置返回功能超链接.
   * 
   * @param id id
   * @param name name
   * @param link link
   */
  public void set(String id, String name, String link) {
    ReturnLink returnLink = new ReturnLink();
    returnLink.setId(id);
    returnLink.setLink(link);
    returnLink.setName(name);
    set(returnLink);
  }
  
  /**
   * 设置返回功能超链接.
   * 
   * @param returnLink 返回功能超链接对象
   */
  public void set(ReturnLink returnLink) {
    if(returnLink == null) {
      return;
    }
    // Links are keyed by id, so setting the same id again replaces the earlier link.
    this.hashMap.put(returnLink.getId(), returnLink);
  }
}
