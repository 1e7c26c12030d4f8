package com.selmedor.platform.core.locale;

import java.util.Locale;

/**
 * it introduce how to get user locale .
 */
public interface LocaleResolver {
	/**
	 * Gives the locale to use for the current user.
	 */
	public Locale getLocale();
}
