/*
 * Serializable bean for one return hyperlink: id, display name, link and an optional format
 * string, with plain getters and setters and no checks.
 */
package com.selmedor.platform.util.returnlink;

import java.io.Serializable;

/**
 * 返回功能超链接.
 *
 */
public class ReturnLink implements Serializable {
  /**
   * A fixed serial version, so serialized links are matched on this value rather than on a hash
   * computed from the class.
   */
  private static final long serialVersionUID = -6022380711434517155L;
  private String id;
  private String name;
  private String link;
  private String format;//超链接格式,null时使用ReturnLinkFormater.DEFAULT_FORMAT

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getLink() {
    return link;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public String getFormat() {
    return format;
  }

  public void setFormat(String format) {
    this.format = format;
  }
}
