/*
 * Lazily created shared instance that formats the current date and time as text with Commons Lang
 * DateFormatUtils.
 */
package com.selmedor.platform.core.util.impl;

import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 日期时间工具类
 */
public class DateUtils {

	private DateUtils() {
	}

	private static DateUtils date = null;

	public static DateUtils getSingleInstance() {
		if (date == null) {
			synchronized (DateUtils.class) {
				if (date == null) {
					date = new DateUtils();
				}
			}
		}
		return date;
	}

	/**
	 * 当前日期和时间，格式yyyy-MM-dd HH:mm:ss
	 */
	public String getDateAndTime() {
		// A new Date is taken on every call and formatted in the JVM default time zone, so two
		// calls can differ.
		return DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
	}
}
