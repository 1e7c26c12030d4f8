/*
 * Drives WebTestController through one client, so session and application state carry over between
 * calls: the visit counter is 1 on the first call and 2 on the second. The JSON answers are
 * compared as parsed trees, so key order does not matter, and the links page is checked by
 * fragments.
 */
package com.selmedor.platform.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.selmedor.platform.WebAppServer;

/**
 * The rest of the web surface: WebUtils' request, session and application helpers and the JSON result objects in a
 * controller's answer; LinkTag and TextareaTag on a page.
 */
public class WebUtilsTest
{
	@Test
	public void jsonAnswersAndTheLinkAndTextareaTags() throws Exception
	{
		ObjectMapper mapper = new ObjectMapper();
		WebAppServer client = new WebAppServer();
		// %26 and %3D encode '&' and '='. They must decode into the name and reappear encoded in
		// the rebuilt url, which drops format.
		String json = client.get("/webtest/web/json.do?name=a%26b%3Dc&format=success").text();
		assertEquals(mapper.readTree("{\"result\":\"success\",\"data\":{\"name\":\"a&b=c\",\"visits\":1,\"size\":\"10\","
			+ "\"uri\":\"webtest/web/json.do\",\"url\":\"/app/webtest/web/json.do?name=a%26b%3Dc\",\"ajax\":false}}"), mapper.readTree(json));
		json = client.get("/webtest/web/json.do?name=bob&size=5&format=simple").text();
		// The simple format gives the bare data object without a result wrapper, and size now
		// comes from the request.
		assertEquals(mapper.readTree("{\"name\":\"bob\",\"visits\":2,\"size\":\"5\",\"uri\":\"webtest/web/json.do\","
			+ "\"url\":\"/app/webtest/web/json.do?name=bob&size=5\",\"ajax\":false}"), mapper.readTree(json));
		// Without a name the answer is the failure wrapper with empty data.
		assertEquals(mapper.readTree("{\"result\":\"failure\",\"failureMsg\":\"no name\",\"data\":{}}"),
			mapper.readTree(client.get("/webtest/web/json.do").text()));

		String page = client.get("/webtest/web/links.do").text();
		assertTrue(page, page.contains("<ul><li><a href=\"#\" title=\"to b\" onclick=\"$jc.submit('webtest/b.do')\" >Go b</a></li>"));
		assertTrue(page, page.contains("<input type=\"button\" class=\"button\" title=\"to a\" onclick=\"$jc.submit('webtest/a.do')\" value=\"Go a\" id=\"go\">"));
		// The memo request attribute set by the controller fills the textarea.
		assertTrue(page, page.contains("<textarea rows=\"4\" cols=\"40\" name=\"memo\" id=\"m\" _input >note</textarea>"));
	}
}
