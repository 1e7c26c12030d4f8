/*
 * Keeps query result lists and scratch maps for a page in the HTTP session, and builds Page
 * objects for paging. A result list is stored under "List" plus an optional prefix plus the
 * request URI. The stored keys are tracked in a session list so a later store can remove older
 * entries, and user data maps work the same way under "UserData". executeListP reads the list back
 * for the same URI and prefix, applies the currentPage parameter, and puts the Page into the
 * request, where getCurrentPage finds it. So the list must be stored first, and it must be read by
 * a request with the same URI and prefix.
 */
package com.selmedor.platform;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class PageControl {
  /**
   * Delegates with cleanOther set to true, so storing a list drops every list this helper stored
   * earlier in the session.
   */
  public static void setListToSession(HttpServletRequest request, ArrayList list) throws Exception {
    setListToSession(request, list, true);
  }

  /**
   * setListToSession 设置查询数据表到Session中,必须预先调用该函数。
   *
   * @param list
   * @param cleanOther
   *          boolean true清除非本次的所有列表项 false保留非本次列表项
   * @throws Exception
   */
  public static void setListToSession(HttpServletRequest request, ArrayList list, boolean cleanOther)
      throws Exception {
    setListToSession(request, list, cleanOther, "");
  }

  /**
   * setListToSession 设置查询数据表到Session中,必须预先调用该函数。
   *
   * @param list
   * @param cleanOther
   *          boolean true清除非本次的所有列表项 false保留非本次列表项
   * @param keyPrefix
   *          Key前缀
   * @throws Exception
   */

  public static void setListToSession(HttpServletRequest request, ArrayList list, boolean cleanOther,
      String keyPrefix) throws Exception {
    // A null list is rejected rather than stored, because getListFromSession treats a missing
    // attribute as an error and throws.
    if (list == null) {
      String errorMsg = "setListToSession参数list不能为null!";
      DefaultLog.logJ.error(null, errorMsg);
      throw new Exception(errorMsg);
    }

    ArrayList myKeyList = null;

    // PLATFORM_QUERY_DATA holds the key (without the "List" part) of every list stored through
    // this method. It is created on first use and shared by every page of the session.
    Object obj = request.getSession().getAttribute("PLATFORM_QUERY_DATA");
    if (obj == null) {
      myKeyList = new ArrayList();
      request.getSession().setAttribute("PLATFORM_QUERY_DATA", myKeyList);
    } else {
      myKeyList = (ArrayList) obj;
      if (cleanOther) {
        for (int i = 0; i < myKeyList.size(); i++) {
          // Each tracked key becomes an attribute name again by adding "List" in front. The key
          // list is then emptied so that it matches the session.
          request.getSession().removeAttribute(new StringBuffer("List").append((String) myKeyList.get(i)).toString());
        }

        myKeyList.clear();

      }
    }

    /**
     * 当前request的URL
     */
    String myKey = new StringBuffer(String.valueOf(keyPrefix)).append(request.getRequestURI()).toString();
    // The key is keyPrefix followed by the URI; for example, prefix "a" with URI "/app/q.do" gives
    // "a/app/q.do". String.valueOf turns a null prefix into the text "null" instead of failing. A
    // key already tracked is not added again, so repeated searches on one page keep a single
    // entry.
    if (myKeyList.contains(myKey) == false) {
      myKeyList.add(myKey);
    }
    DefaultLog.logJ.info(null, new StringBuffer("setListToSession Key==List").append(myKey).toString());

    // Stored under "List" plus the trimmed key, "Lista/app/q.do" in the example above. Any list
    // already stored under that name is replaced.
    request.getSession().setAttribute(new StringBuffer("List").append(myKey).toString().trim(), list);

  }

  /**
   * getListFromSession 获得查询数据表.
   *
   * @return
   * @throws Exception
   */

  public static ArrayList getListFromSession(HttpServletRequest request) throws Exception {
    // The empty prefix matches what the setListToSession overloads without a prefix write.
    return getListFromSession(request, "");
  }

  /**
   * getListFromSession 获得查询数据表.
   *
   * @return
   * @throws Exception
   */

  public static ArrayList getListFromSession(HttpServletRequest request, String keyPrefix) throws Exception {
    // Rebuilds the attribute name that setListToSession wrote, so the call must come from a
    // request with the same URI and prefix. Any other URI finds nothing and gets the exception
    // below.
    String myKey = new StringBuffer("List").append(keyPrefix).append(request.getRequestURI()).toString();
    ArrayList list = (ArrayList) request.getSession().getAttribute(myKey.trim());
    if (list == null) {
      throw new Exception(new StringBuffer("GetListFormSession:取不到ArrayList,Key:").append(myKey).toString());
    }
    return list;
  }

  /**
   * setUserDataToSession 设置临时数据表存放到用户SESSION中
   *
   * 取临时数据表的方法为 HashMap hmap = PageControl.getUserDataFromSession(request);
   * 再使用HashMap的函数取临时数据表 例如临时数据表 selUser HashMap hmap =
   * (HashMap)PageControl.getUserDataFromSession(request); ArrayList selUser =
   * (ArrayList)hmap.get("selUser");
   *
   * @param obj
   * @throws Exception
   */
  public static void setUserDataToSession(HttpServletRequest request, HashMap obj) throws Exception {
    // cleanOther is true, so every map stored earlier through this helper is removed first.
    setUserDataToSession(request, obj, true);
  }

  /**
   * setUserDataToSession 设置临时数据表存放到用户SESSION中
   *
   * 取临时数据表的方法为 HashMap hmap = PageControl.getUserDataFromSession(request);
   * 再使用HashMap的函数取临时数据表 例如临时数据表 selUser HashMap hmap =
   * (HashMap)PageControl.getUserDataFromSession(request); ArrayList selUser =
   * (ArrayList)hmap.get("selUser");
   *
   * @param obj
   * @param cleanOther
   *          清除之前其余数据 true清除 false不清除
   * @throws Exception
   */
  public static void setUserDataToSession(HttpServletRequest request, HashMap obj, boolean cleanOther) throws Exception {
    if (obj == null) {
      String errorMsg = "setUserDataToSession参数obj不能为null!";
      DefaultLog.logJ.error(null, errorMsg);
      throw new Exception(errorMsg);
    }

    ArrayList myKeyList = null;

    // PLATFORM_USER_DATA tracks the URIs of stored maps apart from the query-list keys, so
    // cleaning one kind never removes the other.
    Object myKeyObj = request.getSession().getAttribute("PLATFORM_USER_DATA");
    if (myKeyObj == null) {
      myKeyList = new ArrayList();
      request.getSession().setAttribute("PLATFORM_USER_DATA", myKeyList);
    } else {
      myKeyList = (ArrayList) myKeyObj;
      if (cleanOther) {
        for (int i = 0; i < myKeyList.size(); i++) {
          request.getSession().removeAttribute(new StringBuffer("UserData").append((String) myKeyList.get(i)).toString());
        }
        myKeyList.clear();
      }
    }

    /**
     * 当前request的URL
     */
    String myKey = request.getRequestURI();
    // The key is the bare request URI with no prefix, so each URI holds exactly one map and a new
    // store replaces the old one.
    if (myKeyList.contains(myKey) == false) {
      myKeyList.add(myKey);
    }
    DefaultLog.logJ.info(null, new StringBuffer("myKey==UserData").append(myKey).toString());
    request.getSession().setAttribute(new StringBuffer("UserData").append(myKey).toString().trim(), obj);

  }

  /**
   * getUserDataFromSession 获得临时数据表
   *
   * @return
   * @throws Exception
   */
  public static HashMap getUserDataFromSession(HttpServletRequest request) throws Exception {
    // The map can only be read from a request with the same URI that stored it.
    String myKey = new StringBuffer("UserData").append(request.getRequestURI()).toString();
    HashMap map = (HashMap) request.getSession().getAttribute(myKey);
    if (map == null) {
      throw new Exception(new StringBuffer("getUserDataFormSession:取不到HashMap,Key:").append(myKey).toString());
    }
    return map;
  }

  public static boolean mustLoad(HttpServletRequest request) throws Exception {
    return mustLoad(request, "");
  }

  /**
   * Returns true when the currentPage parameter, with keyPrefix added to its name, is missing or
   * empty; the caller should then run the query and store a new list. Any non-empty value, even
   * one that is not a number, returns false, meaning a page turn that reuses the stored list. For
   * prefix "B" the parameter read is "currentPageB".
   */
  public static boolean mustLoad(HttpServletRequest request, String keyPrefix) throws Exception {
    String currentPage = request.getParameter(new StringBuffer("currentPage").append(keyPrefix).toString());

    if ((currentPage != null) && (!(currentPage.equals("")))) {
      return false;
    }
    return true;
  }

  /**
   * executeList 根据当前数据量生成Page对象.
   *
   * <br>
   * 该函数从Session中读取List默认Key为当前URL. <br>
   * Page实例被放到request中.<br>
   *
   * 使用PageControl.getCurrentPage可以方便的取得当前Page对象 <br>
   *
   * @param request
   * @throws Exception
   */
  public static void executeList(HttpServletRequest request) throws Exception {
    // The returned Page is dropped here, but it can still be fetched through getCurrentPage.
    executeListP(request);
  }

  public static void executeList(HttpServletRequest request, String keyPrefix) throws Exception {
    executeListP(request, keyPrefix);
  }

  public static Page executeListP(HttpServletRequest request) throws Exception {
    return executeListP(request, "");
  }

  public static Page executeListP(HttpServletRequest request, String keyPrefix) throws Exception {
    // Throws when no list was stored for this URI and prefix, before any Page is placed in the
    // request.
    ArrayList list = getListFromSession(request, keyPrefix);
    Page page = new Page();
    page.setRecordList(list);
    String currentPage = request.getParameter(new StringBuffer("currentPage").append(keyPrefix).toString()); // 根据传递过来的当前页码,跳转到相应页面
    DefaultLog.logJ.info(null, new StringBuffer("currentPage=").append(currentPage).toString());
    try {
      int counts = list.size();
      // Without a page number the first page is used. Otherwise the text is parsed, so a
      // non-numeric value raises NumberFormatException, which is logged and rethrown, and the Page
      // is then not placed in the request.
      if ((currentPage != null) && (!currentPage.equals(""))) {
        page.setIndex(counts, Integer.parseInt(currentPage));
      } else {
        page.setIndex(counts, 1);
      }

      // The attribute name is PATFORM_CURRENT_PAGE plus the prefix, and getCurrentPage must be
      // given the same prefix to find it.
      request.setAttribute(new StringBuffer("PATFORM_CURRENT_PAGE").append(keyPrefix).toString(), page); // 把索引内容放入request中
    } catch (Exception e) {
      DefaultLog.logJ.info(null, new StringBuffer("PageControl函数executeListP Exception :").append(e.getMessage()).toString());
      throw e;
    }
    return page;
  }

  /**
   * executeStoredProcList 根据存储过程返回的分页信息生成Page对象并放入request中
   *
   * @param request
   * @param fInfo
   * @throws Exception
   */
  public static void executeStoredProcList(HttpServletRequest request, ForwardInfo fInfo) throws Exception {
    // Builds the Page from the row and page totals held in fInfo rather than from a session list,
    // so nothing is read from the session.
    Page page = new Page();
    String currentPage = request.getParameter("currentPage"); // 根据传递过来的当前页码,跳转到相应页面
    DefaultLog.logJ.info(null, new StringBuffer("currentPage=").append(currentPage).toString());
    try {
      // Unlike executeListP, this method uses no prefix and also treats the literal text "null" as
      // a missing page number.
      if ((currentPage == null) || currentPage.equals("null") || currentPage.equals("")) {
        page.setIsGoTO(fInfo.getTotalRows(), fInfo.getTotalPages(), 1);
      } else {
        page.setIsGoTO(fInfo.getTotalRows(), fInfo.getTotalPages(), Integer.parseInt(currentPage));
      }
      // Always stored under the unprefixed name, so only getCurrentPage without a prefix sees this
      // Page.
      request.setAttribute("PATFORM_CURRENT_PAGE", page); // 把索引内容放入request中
    } catch (Exception e) {
      DefaultLog.logJ.info(null, new StringBuffer("PageControl函数executeList Exception :").append(e.getMessage()).toString());
      throw e;
    }
  }

  /**
   * getCurrentPage 取得当前Page对象
   *
   * @return
   * @throws Exception
   */
  public static Page getCurrentPage(HttpServletRequest request) throws Exception {
    return getCurrentPage(request, "");
  }

  /**
   * getCurrentPage 取得当前Page对象
   *
   * @return
   * @throws Exception
   */
  public static Page getCurrentPage(HttpServletRequest request, String keyPrefix) throws Exception {
    Object pageObj = request.getAttribute(new StringBuffer("PATFORM_CURRENT_PAGE").append(keyPrefix).toString());
    // When no Page was built for this request, an empty Page is returned instead of null, so
    // callers need no null check.
    if (pageObj == null) {
      DefaultLog.logJ.info(null, "PageControl函数getCurrentPage未取到currentPage,平台自动新page");
      return new Page();
    }
    return (Page) pageObj;
  }
}
