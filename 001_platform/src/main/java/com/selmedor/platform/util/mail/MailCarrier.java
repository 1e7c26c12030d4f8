/*
 * Sends HTML mail with optional file attachments through an SMTP server. The host, port and
 * credentials in the fields are read afresh on every send, so calling a setter affects later
 * sends. send has getSession build a JavaMail Session from those fields, has createMessage turn a
 * Mail into a multipart MimeMessage, and hands that message to Transport.send. Constructors
 * without a port use 25, and constructors without credentials leave user and password null, which
 * gives an unauthenticated session.
 */
package com.selmedor.platform.util.mail;

import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * 邮件信使.
 *
 */
public class MailCarrier {
  private String host;//SMTP服务器地址
  private int    port;//SMPT服务器端口
  private String user;//用户名
  private String password;//用户密码
  
  public String getHost() {
    return host;
  }
  
  public void setHost(String host) {
    this.host = host;
  }
  public int getPort() {
    return port;
  }
  
  public void setPort(int port) {
    this.port = port;
  }
  
  /**
   * 构造一个新的MailCarrier对象.
   *
   * @param host SMTP服务器地址
   */
  public MailCarrier(String host) {
    this(host, 25);
  }
  
  /**
   * 构造一个新的MailCarrier对象.
   *
   * @param host SMTP服务器地址
   * @param port SMPT服务器端口
   */
  public MailCarrier(String host, int port) {
    this(host, port, null, null);
  }
  
  /**
   * 构造一个新的MailCarrier对象.
   *
   * @param host SMTP服务器地址
   * @param user 用户名
   * @param password 用户密码
   */
  public MailCarrier(String host, String user, String password) {
    this(host, 25, user, password);
  }
  
  /**
   * 构造一个新的MailCarrier对象.
   *
   * @param host SMTP服务器地址
   * @param port SMPT服务器端口
   * @param user 用户名
   * @param password 用户密码
   */
  public MailCarrier(String host, int port, String user, String password) {
    this.host = host;
    this.port = port;
    this.user = user;
    this.password = password;
  }
  
  /**
   * 获取mail session对象.
   *
   * @return Session 
   * @throws MessagingException
   */
  private Session getSession() throws MessagingException {
    // Without a host, send fails here, before any message is built.
    if (host == null) {
      throw new MessagingException(" [ Unspecified host address! ] ");
    }
    Properties props = new Properties();
    // Prepare the properties
    props.put("mail.smtp.host", host);
    props.put("mail.smtp.port", String.valueOf(port));
    Session session = null;
    // Authentication is switched on only when both user and password are non-null; if just one is
    // set, the session is unauthenticated.
    if (user != null && password != null) {
      props.put("mail.smtp.auth", "true");
      session = Session.getInstance(props, new AuthenticatorImpl(user, password));
    }else {
      props.put("mail.smtp.auth", "false");
      session = Session.getInstance(props);
    }
    return session;
  }
  
  /**
   * 创建msg.
   *
   * @param session session
   * @param mail 邮件信息
   * @return MimeMessage 返回可发送的msg对象
   * @throws MessagingException
   */
  private MimeMessage createMessage(Session session, Mail mail) throws MessagingException {
    /*
     * Prepare the message
     */
    MimeMessage msg = new MimeMessage(session);
    // The charset comes only from mail.getEncoding(); the body part below builds the same
    // text/html string again.
    msg.setHeader("Content-Type", new StringBuffer("text/html;charset=").append(mail.getEncoding()).toString());
    
    // From and To are required; the subject, content and date are optional and default to empty
    // text, empty text and the current time.
    if (mail.getFrom() == null) {
      throw new MessagingException(" [ From is null! ] ");
    }
    msg.setFrom(new InternetAddress(mail.getFrom()));// From
    if (mail.getTo() == null) {
      throw new MessagingException(" [ Recipients is null! ] ");
    }
    
    // Each To entry is cast to String and parsed as an address, so a non-string entry throws
    // ClassCastException and a malformed one an AddressException, both before anything is sent.
    InternetAddress[] addr = new InternetAddress[mail.getTo().size()];// To
    for (int i = 0; i < mail.getTo().size(); i++) {
      addr[i] = new InternetAddress((String) mail.getTo().get(i));
    }
    
    msg.setRecipients(MimeMessage.RecipientType.TO, addr);// recipients   
    msg.setSubject(mail.getSubject()==null?"":mail.getSubject());// Subject      
    msg.setSentDate(mail.getDate()==null?new Date():mail.getDate());// Date    
    
    // The HTML body is always the first part, followed by one part per attachment, so even a mail
    // without attachments goes out as multipart.
    Multipart multipart = new MimeMultipart();
    
    BodyPart mdp = new MimeBodyPart();//存放邮件内容
    mdp.setContent(mail.getContent()==null?"":mail.getContent(), new StringBuffer("text/html;charset=").append(mail.getEncoding()).toString());
    multipart.addBodyPart(mdp);
    
    if (mail.getAttachment() != null) {
      for (int x = 0; x < mail.getAttachment().size(); x++) {
        BodyPart attachment = new MimeBodyPart();//存放邮件附件
        // Attachments are file paths, and the part's file name is the last path component; for
        // example, /tmp/report.pdf appears as report.pdf.
        FileDataSource fds = new FileDataSource((String) mail.getAttachment().get(x));
        attachment.setDataHandler(new DataHandler(fds));
        attachment.setFileName(fds.getName());
        multipart.addBodyPart(attachment);
      }
    }
    msg.setContent(multipart);
    msg.saveChanges();
    return msg;
  }
  
  /**
   * 发送消息.
   *
   * @param mail 邮件信息
   * @throws MessagingException
   */
  public void send(Mail mail) throws MessagingException {
    try {
      // getSession is evaluated before createMessage, so a missing host is reported ahead of a
      // missing sender or recipient.
      Transport.send(createMessage(getSession(), mail));
    }catch(MessagingException e) {
      // The stack trace is printed and the same exception is rethrown, so callers still see the
      // failure.
      e.printStackTrace();
      throw e;
    }
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getUser() {
    return user;
  }

  public void setUser(String user) {
    this.user = user;
  }
}
