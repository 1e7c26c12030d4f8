/*
 * Static string helpers: null-tolerant replacement built on StrUtils, and splitting on a single
 * char.
 */
package com.selmedor.platform;

public class Tools
{
    public Tools(){}
    
    //替换所有的地方
    public static String replaceAll(String contents,String remove,String replace){
        // Returns contents unchanged when any argument is null.
        if (contents == null || remove==null || replace==null)
            return contents;
        return StrUtils.replaceAll(contents, remove, replace);
    }
    	 /**
     * 分割字符串
     * @param str 要分割的字符串
     * @param div 分割字符
     * @return 返回分割以后的字符串数组
     */
    public static String[] divString(String str, char div) {
    	 // Counts separators first to size the array, then cuts the pieces; only the last piece is
    	 // trimmed, so x, y ,z  split on a comma gives x, then space-y-space, then z. Adjacent
    	 // separators give empty pieces.
    	 if (str == null) return null;
    		 String s1 = str;
    		 int count = 1;
    		 for (int idx = s1.indexOf(div) ; idx != -1; idx = s1.indexOf(div))
    		  {
    			 	count++;
    		  		s1 = s1.substring(idx+1);
    		  }
    		 String result[] = new String[count];
    		 int j = 0;
    	     s1 = str;
    	     for (int idx = s1.indexOf(div) ; idx != -1; idx = s1.indexOf(div))
  		  	 {
    	    	 	result[j++] = s1.substring(0, idx);
    	    	 	s1 = s1.substring(idx+1);
  		  	 }
    	     result[j] = s1.trim();
    	     return result;
    	 }
    
    
}
