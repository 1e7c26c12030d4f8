package com.selmedor.platform.web.returnlink;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

import com.selmedor.platform.web.returnlink.annotation.AddReturnLink;
import com.selmedor.platform.web.returnlink.annotation.ShowReturnLink;

/**
 * Test only: a list that records its return link and a detail page that shows it.
 */
@Controller
@RequestMapping(value = "/webtest/link")
public class ReturnLinkTestController {

	@AddReturnLink(id = "list", displayValue = "Back to list")
	@RequestMapping(value = "/list.do")
	public String list() {
		return "welcome";
	}

	/**
	 * "none" is never recorded, so only "list" is expected to show.
	 */
	@ShowReturnLink(showLinks = { "list", "none" })
	@RequestMapping(value = "/detail.do")
	public String detail() {
		// The back form is expected on the failure view.
		return "failure";
	}
}
