package com.selmedor.platform.web.token;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Test only: a form target guarded against a second submit.
 */
@Controller
@RequestMapping(value = "/webtest/token")
public class TokenTestController {

	/**
	 * The test tells a passed submit from the failure page by the view name "welcome".
	 */
	@PreventDuplicateSubmit
	@RequestMapping(value = "/save.do")
	public String save() {
		return "welcome";
	}
}
