/*
 * Lazily created shared instance of string helpers: underscore-to-camel conversion, splitting that
 * drops empty tokens, null-tolerant equality, XML unescaping, random strings, UTF-8 Base64 and hex
 * coding, and MD5 and SHA-1 hex digests, mostly by calling Commons Lang and Commons Codec.
 */
package com.selmedor.platform.core.util.impl;

import com.selmedor.platform.core.exception.Throw;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringEscapeUtils;

/**
 * 字符串工具类
 */
public class StringUtils {

	private StringUtils() {
	}

	private static StringUtils string = null;

	public static StringUtils getSingleInstance() {
		if (string == null) {
			synchronized (StringUtils.class) {
				if (string == null) {
					string = new StringUtils();
				}
			}
		}
		return string;
	}

	/**
	 * 下划线命名转为驼峰命名，如USER_NAME转为userName
	 */
	public String convertToCamel(String name) {
		if (name == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(name.length());
		boolean upper = false;
		// Lowercases everything, then uppercases only a letter after an underscore that follows
		// output; trace: _USER__NAME gives userName, because the leading underscore sees an empty
		// builder and the doubled one only sets the flag twice.
		for (char c : name.toLowerCase().toCharArray()) {
			if (c == '_') {
				upper = sb.length() > 0;
			} else {
				sb.append(upper ? Character.toUpperCase(c) : c);
				upper = false;
			}
		}
		return sb.toString();
	}

	/**
	 * 按分隔字符拆分，忽略空串
	 */
	public String[] split(String str, String separatorChars) {
		// Each character of separatorChars is a separator by itself, and adjacent separators yield
		// no empty tokens, e.g. a,,b with a comma gives [a, b].
		return org.apache.commons.lang3.StringUtils.split(str, separatorChars);
	}

	/**
	 * 按分隔字符拆分为可修改的List，忽略空串
	 */
	public List<String> splitToList(String str, String separatorChars) {
		String[] rs = split(str, separatorChars);
		// split returns null for null input, which becomes an empty list here; the copy makes the
		// list resizable.
		return rs == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(rs));
	}

	/**
	 * 可以为null的字符串比较
	 */
	public boolean safeEquals(String str1, String str2) {
		return org.apache.commons.lang3.StringUtils.equals(str1, str2);
	}

	/**
	 * 把XML转义字符（&amp;lt;、&amp;gt;、&amp;amp;等）还原
	 */
	@SuppressWarnings("deprecation")
	public String replaceXmlChar(String str) {
		return StringEscapeUtils.unescapeXml(str);
	}

	/**
	 * 字母和数字组成的随机字符串
	 */
	public String getRandomString(int count) {
		return RandomStringUtils.randomAlphanumeric(count);
	}

	/**
	 * 数字组成的随机字符串
	 */
	public String getRandomNumeric(int count) {
		return RandomStringUtils.randomNumeric(count);
	}

	public String encodeBase64(String str) {
		// Encodes the UTF-8 bytes, so non-ASCII text round-trips through decodeBase64; a null str
		// throws NullPointerException.
		return Base64.encodeBase64String(str.getBytes(StandardCharsets.UTF_8));
	}

	public String decodeBase64(String str) {
		return new String(Base64.decodeBase64(str), StandardCharsets.UTF_8);
	}

	public String encodeHex(String str) {
		return Hex.encodeHexString(str.getBytes(StandardCharsets.UTF_8));
	}

	public String decodeHex(String str) {
		try {
			// Odd length or non-hex characters make decodeHex fail, and that failure goes to
			// Throw.throwException.
			return new String(Hex.decodeHex(str), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return Throw.throwException("十六进制解码时出现异常", e);
		}
	}

	/**
	 * MD5摘要（十六进制）
	 */
	public String getMD5String(String str) {
		// The string is digested as its UTF-8 bytes, giving 32 lowercase hex characters.
		return DigestUtils.md5Hex(str);
	}

	/**
	 * SHA-1摘要（十六进制）
	 */
	public String getShaString(String str) {
		// Same as the MD5 helper but gives 40 hex characters.
		return DigestUtils.sha1Hex(str);
	}
}
