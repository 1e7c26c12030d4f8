package com.selmedor.platform.util;

/**
 * <p> 功能 : 类型检查 </p>
 *
 *
 */
public final class Check {

  /**
   * <p> 功能 : [ 是否为布尔 ] </p>
   *
   * @param   str              参数
   * @return  java.lang.boolean  true : 是布尔; false : 不是
   *
   */
  public static boolean isBoolean(String str) {

    if(str == null) {
      return false;
    }

    // The check ignores case, so "TRUE" and "False" pass. Surrounding spaces fail.
    if(!str.toLowerCase().equals("false")
      && !str.toLowerCase().equals("true")) {
      return false;
    }

    return true;
  }

  /**
   * <p> 功能 : [ 是否为数字 ] </p>
   *
   * @param   str          参数
   * @return  boolean      true : 是数字; false 不是数字
   *
   */
  public static boolean isDouble(String str) {

    if(str == null) {
      return false;
    }

    // Allows at most one dot, and not as the first or last character. "3.14" and "42" pass; ".5",
    // "5." and "1.2.3" fail. An empty string fails because indexOf gives -1, which equals length -
    // 1. Signs and exponents are rejected.
    if(str.indexOf(".") != str.lastIndexOf(".") || str.indexOf(".") == 0
  	  || str.indexOf(".") == str.length() - 1) {
      return false;
    }

  	for (int k = 0; k < str.length(); k++) {
  		char c = str.charAt(k);
  		if (c == '.') {
  			continue;
  		} else if (c > '9' || c < '0') {
  			return false;
  		}
  	}

    return true;
  }

   /**
   * <p> 功能 : [ 是否为数字 ] </p>
   *
   * @param   str          参数
   * @return  boolean      true : 是数字; false : 不是数字
   *
   */
  public static boolean isDigit(String str) {

    // Empty or all-blank text is rejected first. After that only ASCII 0 to 9 is allowed, so "-1"
    // and "1.0" fail.
    if(str == null || "".equals(str.trim())) {
      return false;
    }

  	for (int k = 0; k < str.length(); k++) {
  		char c = str.charAt(k);

  		if (c > '9' || c < '0') {
  			return false;
  		}

  	}

    return true;
  }

   /**
   * <p> 功能 : [ 是否为日期 YYYY-MM-DD ] </p>
   *
   * @param   str          参数
   * @return  boolean      true : 是日期 ; false : 不是日期
   *
   */
  public static boolean isDate(String str) {

    // Checks the shape YYYY-MM-DD only, with dashes at index 4 and 7. Month and day ranges are not
    // checked, so "9999-99-99" passes.
    if(str == null || str.length() != 10) {
      return false;
    }

  	for (int k = 0; k < str.length(); k++) {
  		char c = str.charAt(k);

      if(k == 4 || k == 7) {
        if(c != '-') {
          return false;
        }

        continue;
      }

  		if (c > '9' || c < '0') {
  			return false;
  		}

  	}

    return true;
  }

  /**
   * <p> 功能 : [ 是否为时间  HH:mm:ss] </p>
   *
   * @param   str          参数
   * @return  boolean      true : 是时间 ; false : 不是时间
   *
   */
  public static boolean isTime(String str) {

    // Checks the shape HH:mm:ss only, with colons at index 2 and 5. "99:99:99" passes.
    if(str == null || str.length() != 8) {
      return false;
    }

  	for (int k = 0; k < str.length(); k++) {
  		char c = str.charAt(k);

      if(k == 2 || k == 5) {
        if(c != ':') {
          return false;
        }

        continue;
      }

  		if (c > '9' || c < '0') {
  			return false;
  		}

  	}

    return true;
  }
}
