package com.selmedor.platform.web.i18n;

import com.selmedor.platform.core.locale.LocaleResolver;
import com.selmedor.platform.web.WebUtils;

import java.util.Locale;

import org.springframework.web.servlet.i18n.SessionLocaleResolver;

/**
 * This class to inherit LocaleResolver interface, for overwrites the platform default Locale
 */
public class WebLocaleResolver implements LocaleResolver {

	@Override
	public Locale getLocale() {
		// Uses the same session key as Spring's SessionLocaleResolver, so both see one stored
		// locale.
		return (Locale) WebUtils.getSessionAttr(SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME);
	}

}
