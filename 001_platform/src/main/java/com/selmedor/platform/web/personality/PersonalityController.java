/*
 * Handles requests under /personality that change per-session display settings: locale, layout
 * decorator and theme. Each handler reads one request parameter, stores it in the session and
 * returns the application home page view.
 */
package com.selmedor.platform.web.personality;

import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.web.WebUtils;

import java.io.IOException;
import java.util.Locale;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;

@Controller
@RequestMapping(value = "/personality")
public class PersonalityController {

	@RequestMapping(value = "/changeLocale.do")
	public String changeLocale() throws IOException {
		// 获取当前的国际化请求参数
		String localeParam = WebUtils.getRequest().getParameter("locale");

		Locale locale = Tool.i18n.getCurrentLocale();
		// The value is split only on an underscore after the first character: zh_CN gives language
		// zh and country CN. A value like en, or one starting with an underscore, goes whole to
		// the one-argument constructor.
		if(localeParam.indexOf("_") > 0){
			String[] array = localeParam.split("_");
			String language = array[0];
			String country = array[1];

			locale = new Locale(language, country);
		}else {
			locale = new Locale(localeParam);
		}
		// It is stored under Spring's session locale key, so a SessionLocaleResolver that reads
		// this attribute uses it on later requests.
		WebUtils.setSessionAttr(SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME, locale);
		return WebUtils.getAppHomePage();
	}

	@RequestMapping(value = "/changeLayout.do")
	public String changeLayout() throws IOException {
		WebUtils.setSessionAttr("SYSTEM_DECORATOR", WebUtils.getRequest().getParameter("SYSTEM_DECORATOR"));
		return WebUtils.getAppHomePage();
	}

	@RequestMapping(value = "/changeTheme.do")
	public String changeTheme() throws IOException {
		String theme = WebUtils.getRequest().getParameter("THEME");
		WebUtils.setSessionAttr("THEME", theme);
		return WebUtils.getAppHomePage();
	}
}
