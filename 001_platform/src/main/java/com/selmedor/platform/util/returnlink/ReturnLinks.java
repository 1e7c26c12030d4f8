package com.selmedor.platform.util.returnlink;

import com.selmedor.platform.util.RequestUtils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 返回功能链接工具.
 *
 */
public final class ReturnLinks {
  
  public static final String RETURN_LINK_KEY = "com.selmedor.platform.util.RETURN_LINK";//用于保存返回功能链接列表的key
  /**
   * This is static, so it applies to every ReturnLinks in the JVM at once.
   */
  public static boolean dealUrl = true;//是否处理URL(即重写URL和对URL中的转义字符进行编码)，默认处理
  private List links = null;
  
  /**
   * 构造一个新的ReturnLinks对象.
   */
  public ReturnLinks() {
    this(new ArrayList());
  }
  
  public ReturnLinks(List links) {
    this.links = links;
  }
  
  /**
   * 添加返回功能链接(使用链接原始名称)
   *
   * @param request 请求
   * @param id 返回功能链接的id
   */
  public void add(HttpServletRequest request, String id) {
    add(request, id, null);
  }
  
  /**
   * 添加返回功能链接(可使用参数名称)
   *
   * @param request 请求
   * @param id 返回功能链接的id
   * @param name 参数名称
   */
  public void add(HttpServletRequest request, String id, String name) {
    // An id with no stored link adds nothing. A request without a session throws
    // NullPointerException from ReturnLinkMgr.
    ReturnLink returnLink = new ReturnLinkMgr(request).get(id);//ReturnLink
    if(returnLink == null) {
      return;
    }
    if(name != null) {
      // The renamed object is the one held in the session map, so the new name also stays there.
      returnLink.setName(name);//重设返回链接名称
    }
    add(returnLink);
  }
  
  /**
   * 添加返回功能链接.
   *
   * @param name 名称
   * @param link 链接
   */
  public void add(String name, String link) {
    ReturnLink returnLink = new ReturnLink();
    returnLink.setName(name);
    returnLink.setLink(link);
    add(returnLink);
  }
  
  /**
   * 添加返回功能链接.
   *
   * @param returnLink 返回功能链接对象
   */
  public void add(ReturnLink returnLink) {
    if(returnLink == null) {
      return;
    }
    this.links.add(returnLink);
  }
  
  /**
   * 将addContextPath()+encodeURL应用于链接地址.
   *
   * @param request HTTP Servlet Request we are processing
   */
  private void encodeLinks(HttpServletRequest request) {
    ReturnLink returnLink = null;
    for(int i=0;i<this.links.size();i++) {
      returnLink = (ReturnLink)this.links.get(i);
      // Links are rewritten in place. Each save with dealUrl on processes them again, including
      // links shared with the session map.
      returnLink.setLink(RequestUtils.encodeURL(RequestUtils.addContextPath(request.getContextPath(), returnLink.getLink())));
    }
  }
  
  /**
   * 保存所有的返回功能链接.
   *
   * @param request HTTP Servlet Request we are processing
   */
  public void save(HttpServletRequest request) {
    // An empty list removes the attribute instead of storing an empty list.
    if(this.links.isEmpty()) {
      request.removeAttribute(ReturnLinks.RETURN_LINK_KEY);
      return;
    }
    if(dealUrl) {//encode url
      encodeLinks(request);
    }
    // The list itself is stored, so links added afterwards appear in the attribute.
    request.setAttribute(ReturnLinks.RETURN_LINK_KEY, this.links);
  }
  
  /**
   * 保存所有的返回功能链接到session中.
   *
   * @param request HTTP Servlet Request we are processing
   */
  public void saveToSession(HttpServletRequest request) {
    HttpSession session = request.getSession(false);// Get the existing session
    if(session == null) {
      return;
    }
    if(this.links.isEmpty()) {//清除属性
      session.removeAttribute(ReturnLinks.RETURN_LINK_KEY);
      return;
    }
    // Links saved here are stored without the context-path and encoding step that save applies.
    session.setAttribute(ReturnLinks.RETURN_LINK_KEY, this.links);
  }
  
  /**
   * 清除所有的返回功能链接.
   *
   * @param request HTTP Servlet Request we are processing
   */
  public void clear(HttpServletRequest request) {
    // Both request and session attributes are cleared, and no session is created if none exists.
    request.removeAttribute(ReturnLinks.RETURN_LINK_KEY);
    HttpSession session = request.getSession(false);// Get the existing session
    if(session == null) {
      return;
    }
    session.removeAttribute(ReturnLinks.RETURN_LINK_KEY);
  }
}
