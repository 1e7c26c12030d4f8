/*
 * Spring MVC test controller with two endpoints. json reads the name parameter, stores it in the
 * session and bumps an application-wide visit counter. It echoes these with request details,
 * either wrapped as a success result or as a plain object depending on format, and a missing name
 * gives a failure result. links puts two Link objects under the return-link key, plus a memo text,
 * for the webtest/links view.
 */
package com.selmedor.platform.web;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import com.selmedor.platform.web.json.AbstractJsonObject;
import com.selmedor.platform.web.json.FailureJsonObject;
import com.selmedor.platform.web.json.SimpleJsonObject;
import com.selmedor.platform.web.json.SuccessJsonObject;
import com.selmedor.platform.web.tag.link.Link;

/**
 * Test only: answers with JSON built from WebUtils' request, session and application helpers; shows links and a
 * text area.
 */
@Controller
@RequestMapping(value = "/webtest/web")
public class WebTestController {

	@ResponseBody
	@RequestMapping(value = "/json.do", produces = "application/json")
	public String json() {
		String name = WebUtils.getParameter("name");
		// Returns before touching the session or the counter, so a call without a name is not
		// counted.
		if (name == null) {
			return new FailureJsonObject("no name").writeValueAsString();
		}
		WebUtils.setSessionAttr("name", name);
		Integer visits = WebUtils.getApplicationAttr("visits");
		// The counter starts at 1 when the attribute is absent.
		WebUtils.setApplicationAttr("visits", visits == null ? 1 : visits + 1);
		// Any format other than "simple", including none, gives the wrapped success object.
		AbstractJsonObject json = "simple".equals(WebUtils.getParameter("format")) ? new SimpleJsonObject() : new SuccessJsonObject();
		// The name is read back from the session, so the JSON shows what the session round trip
		// kept.
		json.put("name", WebUtils.getSessionAttr("name"));
		json.put("visits", WebUtils.getApplicationAttr("visits"));
		// "10" is used when size is absent, and the value stays a string.
		json.put("size", WebUtils.getParameter("size", "10"));
		json.put("uri", WebUtils.getUriWithoutRoot());
		// format is the parameter left out of the rebuilt URL.
		json.put("url", WebUtils.getUrl(new String[] { "format" }));
		json.put("ajax", WebUtils.isAjaxRequest());
		return json.writeValueAsString();
	}

	@RequestMapping(value = "/links.do")
	public String links() {
		List<Link> links = new ArrayList<Link>();
		for (String id : new String[] { "a", "b" }) {
			Link link = new Link();
			link.setId(id);
			link.setName("Go " + id);
			link.setTitle("to " + id);
			// Relative URLs, which the page renders into $jc.submit calls.
			link.setUrl("webtest/" + id + ".do");
			links.add(link);
		}
		WebUtils.setRequestAttr(WebUtils.RETURN_LINK, links);
		WebUtils.setRequestAttr("memo", "note");
		return "webtest/links";
	}
}
