/*
 * Exercises exception handling in the embedded web application that WebAppServer.start brings up
 * in each test. It covers routing exceptions to their configured handlers, building a
 * PlatformException from a message and cause, formatting nested stack traces, and throwing on a
 * condition. The first test requests a count from a table that does not exist. It then checks the
 * rendered page, the last entry of the exception log file, and a mail caught by a GreenMail SMTP
 * server whose port is set on the mailSender bean.
 */
package com.selmedor.platform.core.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.SQLException;
import java.sql.SQLSyntaxErrorException;
import java.util.zip.DataFormatException;

import javax.mail.internet.MimeMessage;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.springframework.mail.javamail.JavaMailSenderImpl;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.selmedor.platform.WebAppServer;
import com.selmedor.platform.core.exception.config.ExceptionConfigManager;
import com.selmedor.platform.core.exception.level.ExceptionLevel;
import com.selmedor.platform.core.spring.util.SpringHelp;

/**
 * Exceptions in the running web application: exception/exception-config.xml routes a database failure to the
 * page, detail, file and email handlers (mail through a GreenMail SMTP server).
 */
public class ThrowTest
{
	@Test
	public void databaseFailureOfAControllerShowsTheFailurePageAndIsWrittenAndMailed() throws Exception
	{
		WebAppServer.start();
		// GreenMail gets a dynamic port, and the sender bean is pointed at that port before the
		// request so the mail handler reaches it.
		GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		smtp.start();
		try
		{
			((JavaMailSenderImpl) SpringHelp.getBean("mailSender")).setPort(smtp.getSmtp().getPort());
			File file = new File(System.getProperty("java.io.tmpdir"), "platform/exception.log");
			// nanoTime makes the table name unique to this run, so the page, the log entry and the
			// mail can each be matched to this request.
			String table = "PF_MISSING_" + System.nanoTime();
			WebAppServer.Response response = new WebAppServer().get("/webtest/message/count.do?table=" + table);
			assertEquals(200, response.status);
			String page = response.text();
			assertTrue(page, page.contains("<p class=\"exMessage\">") && page.contains(table));
			String logged = FileUtils.readFileToString(file, StandardCharsets.UTF_8);
			// The log file can hold entries from earlier runs, so only the text from the last
			// Exception-Level marker onward is checked.
			String entry = logged.substring(logged.lastIndexOf("Exception-Level:"));
			assertTrue(entry, entry.startsWith("Exception-Level:FATAL") && entry.contains(table));
			assertTrue(smtp.waitForIncomingEmail(5000, 1));
			MimeMessage mail = smtp.getReceivedMessages()[0];
			assertEquals("admin@localhost", mail.getAllRecipients()[0].toString());
			assertTrue(mail.getSubject(), mail.getSubject().startsWith("FATAL: ") && mail.getSubject().contains(table));
			assertTrue(GreenMailUtil.getBody(mail).contains("Caused by: "));
		}
		finally
		{
			// Stopped in finally so that a failed assertion does not leave the SMTP server
			// running.
			smtp.stop();
		}
	}

	@Test
	public void routingByCodeAndClassAndTheDetail() throws Exception
	{
		WebAppServer.start();
		// a subclass takes its nearest configured superclass's route; other exceptions the java.lang.Exception one
		assertSame(ExceptionConfigManager.getExceptionConfig(null, new SQLException()),
			ExceptionConfigManager.getExceptionConfig(null, new SQLSyntaxErrorException()));
		// a configuration may name the throwable by its simple class name
		File config = File.createTempFile("exception-config", ".xml");
		config.deleteOnExit();
		Files.write(config.toPath(), ("<ex:exception-config xmlns:ex=\"http://www.formssi.com/schema/exception\" defaultHandlers=\"detail\">"
			+ "<ex:handlers><ex:handler id=\"detail\" beanId=\"detailExceptionHandler\"/></ex:handlers>"
			+ "<ex:exception throwable=\"DataFormatException\" level=\"INFO\"/></ex:exception-config>").getBytes(StandardCharsets.UTF_8));
		// A separate manager loads the temporary file by its URI, and the static
		// getExceptionConfig lookup is then expected to give INFO for DataFormatException.
		ExceptionConfigManager manager = new ExceptionConfigManager();
		manager.setConfigFileName(config.toURI().toString());
		manager.init();
		manager.setConfigFileName(null);
		assertEquals(ExceptionLevel.INFO, ExceptionConfigManager.getExceptionConfig(null, new DataFormatException()).getExceptionLevel());
		// The text is not a message code, so it serves as the pattern, with {0} replaced by x. The
		// level defaults to ERROR, and passing an existing PlatformException back in returns the
		// same object.
		PlatformException pe = Throw.createException("not a code {0}", new IllegalStateException("inner"), "x");
		assertEquals(ExceptionLevel.ERROR, pe.getExceptionLevel());
		assertEquals("not a code x", pe.getMessage());
		assertSame(pe, Throw.createException(pe));
		// without handlers the exception is thrown on
		try
		{
			Throw.handlerException(Throw.createException(new Error("no route")));
			fail();
		}
		catch (PlatformException e)
		{
			assertEquals("no route", e.getMessage());
		}
		// "Caused by" and each frame of a cause on a line of its own
		Exception root = new IllegalArgumentException("root");
		// Three nested exceptions give two Caused by lines. Every other line is the top message, a
		// frame, or a count of frames shared with the enclosing trace.
		String[] lines = Throw.getExceptionMessage(new RuntimeException("top", new IllegalStateException("mid", root))).split("\r?\n");
		int caused = 0;
		for (String line : lines)
		{
			assertTrue(line, line.equals("top") || line.startsWith("\tat ") || line.startsWith("\t... ") || line.startsWith("Caused by: "));
			caused += line.startsWith("Caused by: ") ? 1 : 0;
		}
		assertEquals(2, caused);
		assertTrue(lines[lines.length - 1], lines[lines.length - 1].matches("\t\\.\\.\\. \\d+ more"));
	}

	@Test
	public void throwIfTrueThrowsWhenAnyConditionHolds() throws Exception
	{
		WebAppServer.start();
		// With no condition true, the call returns false instead of throwing.
		assertEquals(false, Throw.throwIfTrue("none", false, false));
		try
		{
			Throw.throwIfTrue("the second", false, true);
			fail();
		}
		catch (PlatformException e)
		{
			assertEquals("the second", e.getMessage());
		}
	}
}
