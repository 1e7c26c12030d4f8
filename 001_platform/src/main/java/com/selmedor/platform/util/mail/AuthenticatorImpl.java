/*
 * Supplies the SMTP user name and password to JavaMail; MailCarrier installs it on a session only
 * when both values are non-null, and JavaMail asks it during login.
 */
package com.selmedor.platform.util.mail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * 身份验证.
 *
 */
class AuthenticatorImpl extends Authenticator {
  private String user;
  private String password;
  
  public AuthenticatorImpl(String user, String password) {
    this.user = user;
    this.password = password;
  }
  
  /**
   * Request password authentication.
   *
   * @return PasswordAuthentication
   */
  protected PasswordAuthentication getPasswordAuthentication() {
    return new PasswordAuthentication(user, password);
  }
}
