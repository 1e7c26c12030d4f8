/*
 * Literal, non-regex substring replacement.
 */
package com.selmedor.platform;

public class StrUtils {
	public StrUtils() {
    }

	/**
	 * Cuts the string after each first match, so inserted text is never searched again:
	 * replaceAll(a-b-c, -, +) gives a+b+c. Null input returns null.
	 */
	public static String replaceAll(String oldStr, String replaced, String replace_target) {
		if(oldStr == null)
			return null;
		int pos, istart = 0, iend, doCount = 1;
		String returnString = null;
		StringBuffer newStr = new StringBuffer();
		while(doCount != 0) {
			pos = oldStr.indexOf(replaced);
			iend = pos + replaced.length();
			if(pos != -1) {
				returnString = new StringBuffer(String.valueOf(oldStr.substring(istart, pos))).append(replace_target).toString();
				newStr.append(returnString);
				oldStr = oldStr.substring(iend);
			} else {
				doCount = 0;
				newStr.append(oldStr);
			}
		}
		returnString = newStr.toString();
		if(returnString.equals(""))
			returnString = oldStr;
		return returnString;
	}
}
