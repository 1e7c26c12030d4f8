/*
 * Renders a ReturnLink as an HTML anchor by plain text substitution. The three tag strings in the
 * link's own format, or in DEFAULT_FORMAT when it has none, are replaced with the link's id, name
 * and link.
 */
package com.selmedor.platform.util.returnlink;

/**
 * 返回功能超链接渲染器.
 *
 */
public class ReturnLinkFormater {
  public static final String ID_TAG = "com.selmedor.platform.util.returnlink.format.ID";
  public static final String NAME_TAG = "com.selmedor.platform.util.returnlink.format.NAME";
  public static final String LINK_TAG = "com.selmedor.platform.util.returnlink.format.LINK";
  
  /**
   * 超级链接格式.
   */
  public static String DEFAULT_FORMAT = new StringBuffer("<a id=\"").append(ID_TAG).append("\"").append(" " ).append("href=\"").append(LINK_TAG).append("\">").append(NAME_TAG).append("</a>").toString();
  
  /**
   * 返回组装完毕的超链接字符串.
   *
   * @param returnLink 返回功能超链接对象
   * @return 属性已经填充完毕的字符串
   */
  public static String format(ReturnLink returnLink) {
    String format = returnLink.getFormat();
    if(format == null) {
      format = DEFAULT_FORMAT;
    }
    // Replacement runs in the order ID, NAME, LINK over every occurrence. With no fields set, the
    // default format gives <a id="" href="#">undefined</a>.
    return format.replace(ID_TAG, returnLink.getId()==null?"":returnLink.getId())
                 .replace(NAME_TAG, returnLink.getName()==null?"undefined":returnLink.getName())
                 .replace(LINK_TAG, returnLink.getLink()==null?"#":returnLink.getLink());
  }
}
