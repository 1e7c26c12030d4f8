/*
 * Test controller for page messages. save records an info message by key and a warning whose {0}
 * and {1} are filled from the array. It then returns the welcome view, or throws when a fail
 * parameter is present, so the messages must show alongside the exception. count runs a count
 * query on the table the request names.
 */
package com.selmedor.platform.web.base.controller;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

import com.selmedor.platform.core.spring.util.SpringUtil;
import com.selmedor.platform.web.WebUtils;

/**
 * Test only: leaves page messages, then ends normally or with an exception; counts the rows of a table.
 */
@Controller
@RequestMapping(value = "/webtest/message")
public class MessageTestController {

	@RequestMapping(value = "/save.do")
	public String save() {
		// A message key; ControllerAspectTest expects its resolved text on the page.
		WebUtils.getMessageManager().addInfoMessage("label.theme");
		WebUtils.getMessageManager().addWarningMessage("checked {0} of {1}", new String[] { "2", "3" });
		// Any value of fail, even empty, triggers the exception, after both messages are recorded.
		if (WebUtils.getParameter("fail") != null) {
			throw new IllegalStateException("saving <failed>");
		}
		return "welcome";
	}

	@RequestMapping(value = "/count.do")
	public String count() {
		// The result is discarded, so only whether the query runs matters.
		SpringUtil.getQueryBean("select count(1) from " + WebUtils.getParameter("table"), int.class);
		return "welcome";
	}
}
