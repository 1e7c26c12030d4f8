/*
 * Hands out millisecond timestamp strings from one shared instance, so two consecutive calls never
 * return the same string.
 */
package com.selmedor.platform.util.socket;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * provide token
 * 
 */
public final class Token {
	private static Token token = null;

	private Token() {
	}

	public static synchronized Token getInstance() {
		if (token == null)
			token = new Token();
		return token;
	}

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");

	private String last = "";

	/**
	 * generate one unique token
	 */
	public synchronized String generate() {
		Date date = new Date();
		String current = sdf.format(date);
		// When the formatted time equals the last token, it waits 1 ms and retries; the recursive
		// call re-enters the same synchronized lock.
		if (last.equals(current)) {
			try {
				Thread.sleep(1);
			} catch (Exception e) {
			}
			return generate();
		}
		last = current;
		return current;
	}
}
