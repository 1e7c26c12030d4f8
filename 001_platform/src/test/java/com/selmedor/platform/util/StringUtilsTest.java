/*
 * Pins down join, fill and the time check of StringUtils, and the link building of RequestUtils,
 * which must add the context path and the percent-encoding only once.
 */
package com.selmedor.platform.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/** Rules of StringUtils and RequestUtils that SqlBean, Login, Socket and the return links rest on. */
public class StringUtilsTest
{
	@Test
	public void joinFillAndTimeOfStringUtils()
	{
		// An item that already contains "=" is kept as it is, while "name" gets the " = ?" suffix.
		assertEquals("age = age + 1, name = ?", StringUtils.join(new String[] { "age = age + 1", "name" }, "", " = ?", ", ", "="));
		assertEquals("T.a, T.b", StringUtils.join(new String[] { "a", "b" }, "T.", "", ", ", ""));
		assertEquals("?, ?, ?", StringUtils.join(3, "?", ", "));
		assertEquals("0042", StringUtils.fill("Left", "42", "0", 4));
		Calendar time = Calendar.getInstance();
		time.add(Calendar.MINUTE, -5);
		// The time lies five minutes back, so it is before a four-minute offset from now but not
		// before a six-minute one.
		assertTrue(StringUtils.beforeCurrentTime(time, 0, 0, 0, 0, 4, 0));
		assertFalse(StringUtils.beforeCurrentTime(time, 0, 0, 0, 0, 6, 0));
	}

	@Test
	public void contextPathAndEncodingAreAddedOnce()
	{
		String link = RequestUtils.encodeURL(RequestUtils.addContextPath("/app", "/home?q=a b&n=\u9996%20"));
		assertEquals("/app/home?q=a%20b&n=%E9%A6%96%20", link);
		// Passing the result through again changes nothing: neither /app nor the %XX escapes are
		// doubled.
		assertEquals(link, RequestUtils.encodeURL(RequestUtils.addContextPath("/app", link)));
		// A relative link without a leading slash gets no context path.
		assertEquals("next.do", RequestUtils.addContextPath("/app", "next.do"));
	}
}
