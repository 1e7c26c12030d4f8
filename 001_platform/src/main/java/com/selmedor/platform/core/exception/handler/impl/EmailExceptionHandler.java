/*
 * Mails each platform exception through a Spring MailSender, using the configured sender and
 * recipients. mailSender, from and to come in through the setters, and mailSender must be set
 * before the first exception arrives.
 */
package com.selmedor.platform.core.exception.handler.impl;

import com.selmedor.platform.core.exception.PlatformException;
import com.selmedor.platform.core.exception.Throw;

import org.springframework.mail.MailSender;
import org.springframework.mail.SimpleMailMessage;

/**
 * Email异常处理器。<br>
 * 把异常的细节（包含堆栈信息）以邮件发送给配置的收件人。
 */
public class EmailExceptionHandler extends AbstractNoReturnExceptionHandler {

	private MailSender mailSender;

	private String from;

	private String[] to;

	@Override
	public void doHandler(PlatformException e) {
		SimpleMailMessage message = new SimpleMailMessage();
		message.setFrom(from);
		message.setTo(to);
		// For level ERROR and message "x" the subject is "ERROR: x"; String.valueOf makes a null
		// level read "null".
		message.setSubject(new StringBuilder(String.valueOf(e.getExceptionLevel())).append(": ")
				.append(e.getMessage()).toString());
		message.setText(Throw.getExceptionMessage(e));
		// Sends synchronously; a failure from the mail sender propagates out of doHandler.
		mailSender.send(message);
	}

	public void setMailSender(MailSender mailSender) {
		this.mailSender = mailSender;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTo(String[] to) {
		this.to = to;
	}

}
