/*
 * Utility for text formatting, placeholder substitution, casting and IP normalization, reached
 * through one lazily created shared instance; the methods keep no state between calls.
 */
package com.selmedor.platform.core.util.impl;

import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.logger.CommonLogger;
import com.selmedor.platform.core.util.ToolConsts;

import java.util.StringTokenizer;
import java.util.regex.Matcher;

public class FormatUtils {

	private FormatUtils() {
	}

	private static FormatUtils format = null;

	/**
	 * Checks the field both before and inside a lock on the class, so only the first callers
	 * synchronize while the instance is created.
	 */
	public static FormatUtils getSingleInstance() {
		if (format == null) {
			synchronized (FormatUtils.class) {
				if (format == null) {
					format = new FormatUtils();
				}
			}
		}
		return format;
	}

	/**
	 * 将连续空白压缩为单个空格，每个词后都追加一个空格
	 */
	public String formatWhitespace(String src) {
		if (src == null) {
			return null;
		}
		// StringTokenizer splits on space, tab, newline, carriage return and form feed, so "a \t
		// b" yields "a b " with a trailing space; empty input yields "".
		StringTokenizer st = new StringTokenizer(src);
		StringBuilder builder = new StringBuilder();
		while (st.hasMoreTokens()) {
			builder.append(st.nextToken()).append(" ");
		}
		return builder.toString();
	}

	/**
	 * 格式化表达式{0}字符串 表达式从0开始
	 */
	public String formatEL(String msg, Object... args) {

		if (msg == null || args == null) {
			return msg;
		}
		int length = args.length;
		for (int index = 0; index < length; index++) {
			String regex = new StringBuilder("{").append(index).append("}").toString();
			String replacement = args[index] == null ? "" : args[index].toString();
			// An argument with no matching placeholder is appended instead, so formatEL("a", "x")
			// gives "ax".
			if (-1 == msg.indexOf(regex)) {
				msg += replacement;
			} else {
				// Quoting both the pattern and the replacement keeps braces, backslashes and
				// dollar signs literal.
				msg = msg.replaceAll(new StringBuilder("\\Q").append(regex).append("\\E").toString(),
						Matcher.quoteReplacement(replacement));
			}
		}
		// Removes placeholders that had no argument: formatEL("a{0}b{2}", "x") gives "axb".
		msg = msg.replaceAll("\\{\\d+\\}", "");
		return msg;
	}

	/**
	 * 格式化表达式#字符串 表达式从0开始
	 */
	public String format(String msg, Object... args) {

		if (msg == null || args == null) {
			return msg;
		}
		int length = args.length;
		for (int index = 0; index < length; index++) {
			String regex = new StringBuilder("#").append(index).toString();
			String replacement = args[index] == null ? "" : args[index].toString();
			if (-1 == msg.indexOf(regex)) {
				msg += replacement;
			} else {
				msg = msg.replaceAll(new StringBuilder("\\Q").append(regex).append("\\E").toString(),
						Matcher.quoteReplacement(replacement));
			}
		}
		// Works the same way as in formatEL: format("id #0 #3", 5) gives "id 5 ".
		msg = msg.replaceAll("#\\d+", "");
		return msg;
	}

	/**
	 * 类型转换
	 */
	@SuppressWarnings("unchecked")
	public <E> E convertObjectIgnoreError(Object object, Class<E> type) {
		E result = null;
		try {
			if (object != null) {
				// A type mismatch throws ClassCastException, which is logged as a warning, so null
				// is returned instead.
				result = type.cast(object);
			}
		} catch (Exception e) {
			CommonLogger.warn("执行结果与期望结果类型不匹配，返回null");
		}
		return result;
	}

	/**
	 * 类型转换
	 */
	@SuppressWarnings("unchecked")
	public <E> E convertObject(Object object) {
		E result = null;
		try {
			if (object != null) {
				result = (E) object;
			}
		} catch (Exception e) {
			Throw.throwException("执行结果与期望结果类型不匹配", e);
		}
		return result;
	}

	/**
	 * 格式化IP
	 */
	public String convertIp(String ip) {
		// Loopback and unspecified IPv4 and IPv6 addresses are replaced by the configured server
		// host; other values, including null, pass through unchanged.
		if ("127.0.0.1".equals(ip) || "0:0:0:0:0:0:0:1".equals(ip) || "0.0.0.0".equals(ip)) {
			return ToolConsts.SERVER_HOST;
		}
		return ip;
	}
}
