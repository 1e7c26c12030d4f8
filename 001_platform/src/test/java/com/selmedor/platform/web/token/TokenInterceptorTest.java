package com.selmedor.platform.web.token;

import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.selmedor.platform.WebAppServer;

/**
 * Duplicate submit: TokenTag puts a token in the form and the session; TokenInterceptor lets a
 * {@code @PreventDuplicateSubmit} request through once with it, then forwards to the failure page with the message.
 */
public class TokenInterceptorTest
{
	@Test
	public void aTokenPassesOnceThenTheFailurePageShowsTheMessage() throws Exception
	{
		WebAppServer client = new WebAppServer();
		String form = client.get("/token.jsp").text();
		// The pattern follows the tag's markup exactly, including the space before "=". The first
		// hidden field names the key, and the second holds a 32-character token under that key.
		Matcher m = Pattern.compile("name=\"PLATFORM_TOKEN_KEY\" value =\"([^\"]+)\"/><input type=\"hidden\" name=\"\\1\" value =\"(\\w{32})\"/>").matcher(form);
		assertTrue(form, m.find());
		// The post sends both fields, just as the rendered form would.
		String fields = "PLATFORM_TOKEN_KEY=" + m.group(1) + "&" + m.group(1) + "=" + m.group(2);

		assertTrue(client.post("/webtest/token/save.do", fields).text().contains("welcome"));
		String failure = client.post("/webtest/token/save.do", fields).text();
		assertTrue(failure, failure.contains("<li class=\"error\">The form has already been submitted.</li>"));
		// without a token, or with a wrong one
		assertTrue(client.post("/webtest/token/save.do", "").text().contains("already been submitted"));
		// Loading the form again puts a new token in the session, so the old fields no longer
		// match.
		client.get("/token.jsp");
		assertTrue(client.post("/webtest/token/save.do", fields).text().contains("already been submitted"));
	}
}
