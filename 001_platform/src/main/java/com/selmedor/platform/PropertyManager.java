/*
 * Turns resource files into select-box entries and lookup maps. loadParams reads a ResourceBundle
 * through the class loader, makes each key into a LabelValueBean whose value is the key up to its
 * last dot, and sorts the list numerically with SortVector and LabelValueCompare. loadOptions and
 * loadKeyValues instead open a .properties file under InitParam.getClassPath() directly, trying
 * the default-locale file first, and parse it line by line through unescape. All three catch their
 * exceptions, log them and return what they had gathered, so callers get an empty or partial
 * result rather than an error.
 */
package com.selmedor.platform;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.struts.util.LabelValueBean;

public class PropertyManager implements Serializable {
		private static final long serialVersionUID = -5578837044663940141L;

	  //排序的比较器
	  static class LabelValueCompare implements Compare {
	    /**
	     * Orders beans by their value parsed as an int, so every value must be a decimal integer;
	     * otherwise parseInt throws NumberFormatException out of the sort.
	     */
	    public boolean lessThan(Object a, Object b) {
	      if (Integer.parseInt(((LabelValueBean) a).getValue()) < Integer.parseInt(((LabelValueBean) b).getValue()))
	        return true;
	      else
	        return false;
	    }
	    public boolean lessOrEqual(Object a, Object b) {
	      if (Integer.parseInt(((LabelValueBean) a).getValue()) <= Integer.parseInt(((LabelValueBean) b).getValue()))
	        return true;
	      else
	        return false;
	    }
	  }

	  /*************************************************************************
	   * 取得Property设置的下拉项,从resourcesName对象的key中取值否则为显示的value.
	   * 
	   */
	  public static Vector loadParams(String resourcesName) {

	    // The label is the bundle text and the value is the key cut at its last dot: key 12.open
	    // with text Open gives label Open and value 12. A key with no dot makes substring(0, -1)
	    // throw, which ends the loop in the catch block and returns the list unsorted; a missing
	    // bundle returns it empty.
	    SortVector params = new SortVector(new LabelValueCompare());
	    try {
	      
	      ResourceBundle resources = ResourceBundle.getBundle(resourcesName,
	          java.util.Locale.getDefault());

	      Enumeration keys = resources.getKeys();
	      String keyStr = null;
	      String str = null;
	      String proPe = null;

	      while (keys.hasMoreElements()) {
	        keyStr = keys.nextElement().toString();
	        str = resources.getString(keyStr);//= 后的值，显示的名
	        proPe = keyStr.substring(0, keyStr.lastIndexOf("."));//使用的值
	   
	        DefaultLog.logJ.info("",  new StringBuffer(" [PropertyManager] keyStr=").append(proPe)
	                .append(" value=").append(str).toString());
	        params.addElement(new LabelValueBean(str.toString(), proPe));
	      }
	      params.sort();
	      return params;
	    }

	    catch (Exception ex) {
	      DefaultLog.logJ.info(ex,new StringBuffer("loadParams(").append(resourcesName).append("):").append(ex.getMessage()).toString());
	      ex.printStackTrace();
	    }
	    return params;
	  }
	  /**
	   * Decodes backslash escapes in a property value: backslash-u takes the next four hex digits
	   * as one char, t, n, r and f become their control characters, any other escaped char is kept
	   * as itself and a trailing lone backslash is dropped. For a\tb the first backslash is at 1,
	   * so a is copied and pos1 moves to 1; then t becomes a tab and pos1 jumps to 3; with no
	   * backslash left, b is copied.
	   */
	  private static String unescape(String value) {
		  StringBuffer tmp = new StringBuffer();
		  tmp.ensureCapacity(value.length());
			int pos1 = 0, pos = 0;
			while(pos1 < value.length()) {
				pos = value.indexOf("\\", pos1);
				if (pos == pos1) {
					if (pos + 1 == value.length()) {
						pos1 = pos + 1;
					} else if (value.charAt((pos + 1)) == 'u') {
						// Fewer than four characters after backslash-u make substring throw, and
						// the exception reaches the caller's catch block.
						tmp.append((char) Integer.parseInt(value.substring(pos + 2, pos + 6), 16));
						pos1 = pos + 6;
					} else {
						char c = value.charAt(pos + 1);
						tmp.append(c == 't' ? '\t' : c == 'n' ? '\n' : c == 'r' ? '\r' : c == 'f' ? '\f' : c);
						pos1 = pos + 2;
					}
				} else if (pos == -1) {
					tmp.append(value.substring(pos1));
					pos1 = value.length();
				} else {
					tmp.append(value.substring(pos1, pos));
					pos1 = pos;
				}
			}
			return tmp.toString();
		}
	  /*************************************************************************
		 * 
		 * 以properties文件的方式读取下拉选择框的配置文件
		 * 
		 */
		public static Vector loadOptions(String resourcesName, boolean addHead) {
			Vector res = new Vector();
			File fi = null;
			FileReader fIn = null;
			String currentLine = null;
			String property = null;
			String value = null;
			String bundleName = null;
			String bundleName1 = null;
			BufferedReader reader = null;
			try {
				if(resourcesName==null){
					throw new NullPointerException();
				}
				bundleName = resourcesName.replace('.', '/');
				bundleName1 = bundleName;
				// Locale.toString() is empty when language and country are both missing, even if a
				// variant is set, so the else branch builds name___variant for that case. With
				// resources.color and locale zh_CN the first file tried is
				// resources/color_zh_CN.properties.
				java.util.Locale locale = Locale.getDefault();
				String s1 = locale.toString();
				if (s1.length() > 0) {
					bundleName = new StringBuffer(String.valueOf(bundleName)).append("_").append(s1).toString();
				} else if (locale.getVariant().length() > 0) {
					bundleName = new StringBuffer(String.valueOf(bundleName)).append("___").append(locale.getVariant()).toString();
				}
				// The class path string is joined with no separator added; if neither the locale
				// file nor the plain file exists, the empty result is returned without logging.
				fi = new File(new StringBuffer(String.valueOf(InitParam.getClassPath())).append(bundleName).append(".properties").toString());
				if (!fi.exists()) {
					fi = new File(new StringBuffer(String.valueOf(InitParam.getClassPath())).append(bundleName1).append(".properties").toString());
					if (!fi.exists()) {
						return res;
					}
				}
				try {
					fIn = new FileReader(fi);
					reader = new BufferedReader(fIn);
					while ((currentLine = reader.readLine()) != null) {
						// Skips blank lines, lines whose first non-space char is #, and lines with
						// no =; the key is everything before the first =, spaces included, and the
						// rest is the value.
						if(currentLine.trim().length() == 0 || currentLine.trim().charAt(0) == '#' || currentLine.indexOf("=") < 0)
							continue;
						property = currentLine.substring(0, currentLine.indexOf("="));
						value = unescape(currentLine.substring(currentLine.indexOf("=") + 1));
						if(addHead){
							res.addElement(new LabelValueBean(new StringBuffer(String.valueOf(property)).append(" ").append(value).toString(), property));
						}else{
							res.addElement(new LabelValueBean(value, property));
						}
					}
				}
				finally {
					if(reader!=null){
						try{
							reader.close();
						}catch (Exception e) {
						}
					}
					if(fIn!=null){
						fIn.close();
					}
				}
			} catch (Exception exception) {
				DefaultLog.logJ.info(exception,
						new StringBuffer("loadOptions(").append(resourcesName)
								.append("):").append(exception.getMessage())
								.toString());
				exception.printStackTrace();
			}
			return res;
		}

		/*************************************************************************
		 * 
		 * 以properties文件的方式读取下拉选择框的配置文件
		 * 
		 */
		public static HashMap loadKeyValues(String resourcesName, boolean addHead) {
			// Uses the same file lookup and line parsing as loadOptions, keyed by property; a
			// repeated key keeps only the last line's value, and with addHead the stored value is
			// key, space, value.
			HashMap hm = new HashMap();
			File fi = null;
			FileReader fIn = null;
			String currentLine = null;
			String property = null;
			String value = null;
			String bundleName = null;
			String bundleName1 = null;
			BufferedReader reader = null;
			try {
				if(resourcesName==null){
					throw new NullPointerException();
				}
				bundleName = resourcesName.replace('.', '/');
				bundleName1 = bundleName;
				java.util.Locale locale = Locale.getDefault();
				String s1 = locale.toString();
				if (s1.length() > 0) {
					bundleName = new StringBuffer(String.valueOf(bundleName)).append("_").append(s1).toString();
				} else if (locale.getVariant().length() > 0) {
					bundleName = new StringBuffer(String.valueOf(bundleName)).append("___").append(locale.getVariant()).toString();
				}
				fi = new File(new StringBuffer(String.valueOf(InitParam.getClassPath())).append(bundleName).append(".properties").toString());
				if (!fi.exists()) {
					fi = new File(new StringBuffer(String.valueOf(InitParam.getClassPath())).append(bundleName1).append(".properties").toString());
					if (!fi.exists()) {
						return hm;
					}
				}
				try {
					fIn = new FileReader(fi);
					reader = new BufferedReader(fIn);
					while ((currentLine = reader.readLine()) != null) {
						if(currentLine.trim().length() == 0 || currentLine.trim().charAt(0) == '#' || currentLine.indexOf("=") < 0)
							continue;
						property = currentLine.substring(0, currentLine.indexOf("="));
						value = unescape(currentLine.substring(currentLine.indexOf("=") + 1));
						if(addHead){
							hm.put(property, new StringBuffer(String.valueOf(property)).append(" ").append(value).toString());
						}else{
							hm.put(property, value);
						}
					}
				}
				finally {
					if(reader!=null){
						try{
							reader.close();
						}catch (Exception e) {
						}
					}
					if(fIn!=null){
						fIn.close();
					}
				}
			} catch (Exception exception) {
				DefaultLog.logJ.info(exception,
						new StringBuffer("loadKeyValues(").append(resourcesName)
								.append("):").append(exception.getMessage())
								.toString());
				exception.printStackTrace();
			}
			return hm;
		}
		
	}
