/*
 * Sends one HTML mail with a file attachment through MailCarrier to an in-process GreenMail SMTP
 * server, then checks the subject and the two body parts that arrived.
 */
package com.selmedor.platform.util.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/** MailCarrier sends an HTML mail with an attachment through an SMTP server (GreenMail on 127.0.0.1). */
public class MailCarrierTest
{
	@Test
	public void sendsHtmlMailWithAttachment() throws Exception
	{
		// Port 0 lets the server pick a free port, which is read back and given to the carrier.
		GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		try
		{
			File attachment = Files.createTempFile("report", ".txt").toFile();
			Files.write(attachment.toPath(), "figures".getBytes("UTF-8"));
			Mail mail = new Mail();
			mail.setFrom("platform@example.test");
			mail.setTo(Arrays.asList("ann@example.test", "bob@example.test"));
			mail.setSubject("Report");
			mail.setContent("<b>Done</b>");
			mail.setAttachment(Collections.singletonList(attachment.getPath()));
			new MailCarrier("127.0.0.1", smtp.getSmtp().getPort()).send(mail);
			// Two recipients yield two delivered messages, and waiting for both, up to five
			// seconds, keeps the checks from running before delivery ends.
			assertTrue(smtp.waitForIncomingEmail(5000, 2));
			MimeMessage received = smtp.getReceivedMessages()[0];
			assertEquals("Report", received.getSubject());
			MimeMultipart parts = (MimeMultipart) received.getContent();
			// The HTML body is part 0, and the attachment, named after the temporary file, is part
			// 1.
			assertEquals(2, parts.getCount());
			assertEquals("<b>Done</b>", parts.getBodyPart(0).getContent());
			assertEquals(attachment.getName(), parts.getBodyPart(1).getFileName());
		}
		finally
		{
			// Stopping in finally releases the server's port even when an assertion fails.
			smtp.stop();
		}
	}
}
