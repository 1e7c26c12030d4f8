package com.selmedor.platform;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Tools and StrUtils replace a whole searched string. */
public class UtilsTest
{
	@Test
	public void replaceAllReplacesTheWholeSearchedString()
	{
		// Each "--" is replaced as a whole, while the single "-" stays.
		assertEquals("a+b-c+", Tools.replaceAll("a--b-c--", "--", "+"));
		assertEquals("a+b-c+", StrUtils.replaceAll("a--b-c--", "--", "+"));
	}
}
