package com.selmedor.platform.util;

import java.util.Calendar;

/**
 * <p> 功能 : 字符串辅助 </p>
 *
 */
public final class StringUtils {

  /**
   * 以 separator 连接 elements
   */
  public static String join(String[] elements, String separator) {
    return org.apache.commons.lang3.StringUtils.join(elements, separator);
  }

  /**
   * 以 separator 连接 count 个 element, 如 join(3, "?", ", ") 为 "?, ?, ?"
   */
  public static String join(int count, String element, String separator) {
    return org.apache.commons.lang3.StringUtils.join(java.util.Collections.nCopies(count, element), separator);
  }

  /**
   * 以 separator 连接 elements, 每个元素加上前缀 prefix 与后缀 suffix;
   * 含有 skip 的元素(skip 不为空时)原样保留, 如 SqlBean 以 "=" 跳过 "age = age + 1" 这样的表达式
   */
  public static String join(String[] elements, String prefix, String suffix, String separator, String skip) {
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < elements.length; i++) {
      if (i > 0) {
        buffer.append(separator);
      }
      if (skip != null && skip.length() > 0 && elements[i].indexOf(skip) != -1) {
        buffer.append(elements[i]);
      } else {
        buffer.append(prefix).append(elements[i]).append(suffix);
      }
    }
    return buffer.toString();
  }

  /**
   * time 加上给定的年、月、日、时、分、秒之后是否早于当前时间
   */
  public static boolean beforeCurrentTime(Calendar time, int years, int months, int days,
                                          int hours, int minutes, int seconds) {
    Calendar end = (Calendar) time.clone();
    end.add(Calendar.YEAR, years);
    end.add(Calendar.MONTH, months);
    end.add(Calendar.DATE, days);
    end.add(Calendar.HOUR_OF_DAY, hours);
    end.add(Calendar.MINUTE, minutes);
    end.add(Calendar.SECOND, seconds);
    return end.before(Calendar.getInstance());
  }

  /**
   * 以 pad 将 str 填充到 length 长, side 为 "Left" 时填在左边, 否则填在右边
   */
  public static String fill(String side, String str, String pad, int length) {
    if ("Left".equals(side)) {
      return org.apache.commons.lang3.StringUtils.leftPad(str, length, pad);
    }
    return org.apache.commons.lang3.StringUtils.rightPad(str, length, pad);
  }
}
