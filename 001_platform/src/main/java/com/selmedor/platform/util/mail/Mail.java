/*
 * Mutable holder for one outgoing HTML mail: sender, recipients, subject, send time, body, body
 * encoding and attachment file paths. It only stores values; both raw lists are kept by reference
 * as passed to the setters.
 */
package com.selmedor.platform.util.mail;

import java.util.Date;
import java.util.List;

/**
 * 邮件信息.
 *
 */
public class Mail {
  private String from;//发件人地址
  private List   to;//收件人地址(String)
  private String subject;
  private Date   date;//发送时间,null时为当前时间
  private String content;//HTML内容
  /**
   * Stays UTF-8 unless setEncoding is called; no check is made that the name is a valid charset.
   */
  private String encoding = "UTF-8";
  private List   attachment;//附件的文件路径(String)

  public String getFrom() {
    return from;
  }

  public void setFrom(String from) {
    this.from = from;
  }

  public List getTo() {
    return to;
  }

  public void setTo(List to) {
    this.to = to;
  }

  public String getSubject() {
    return subject;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public Date getDate() {
    return date;
  }

  public void setDate(Date date) {
    this.date = date;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getEncoding() {
    return encoding;
  }

  public void setEncoding(String encoding) {
    this.encoding = encoding;
  }

  public List getAttachment() {
    return attachment;
  }

  public void setAttachment(List attachment) {
    this.attachment = attachment;
  }
}
