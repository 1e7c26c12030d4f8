/*
 * Static facade for common platform needs, delegating formatting, app and thread caches, i18n
 * messages and bean property reads to Tool, paging to PageUtils and bean lookup to Spring helpers.
 * Two thread-cache entries live here: a big-data wrap object under a private key and a
 * MessageManager created on first use. The debug flag is queried from the database once and kept
 * in a static field for the life of the class.
 */
package com.selmedor.platform.core;

import com.selmedor.platform.authority.AuthoriseComponent;
import com.selmedor.platform.core.base.model.page.IPage;
import com.selmedor.platform.core.base.model.page.PageUtils;
import com.selmedor.platform.core.bigdata.wrap.IBigDataWrap;
import com.selmedor.platform.core.consts.CommonConsts;
import com.selmedor.platform.core.message.MessageManager;
import com.selmedor.platform.core.spring.util.SpringHelp;
import com.selmedor.platform.core.spring.util.SpringUtil;
import com.selmedor.platform.core.util.Tool;

import java.util.Locale;

public class Common
{
	/** 调试模式标识，-1表示尚未从数据库读取 **/
	private static int IS_DEBUG = -1;
	
	/**
	 * 转换IP地址
	 * 
	 * @param ip
	 * @return
	 */
	public static String convertIp(String ip)
	{
		return Tool.FORMAT.convertIp(ip);
	}
	
	/**
	 * 是否为调试模式
	 * 
	 * @return
	 */
	public static boolean isDebug()
	{
		// The count is queried only while the flag is still -1; any result, including 0, is
		// stored, so later calls read the cached value, and a count of 2 still means debug.
		if (-1 == IS_DEBUG)
		{
			// Counts rows in the IP table whose IP equals this server's host and whose type is
			// DEBUG.
			String sql = new StringBuilder("select count(1) from ")
			    .append(CommonConsts.T_IP_INFO).append(" WHERE IP = '")
			    .append(CommonConsts.SERVER_HOST).append("' AND IP_TYPE = '")
			    .append("DEBUG").append("'").toString();
			IS_DEBUG = SpringUtil.getQueryBean(sql, int.class);
		}
		
		if (IS_DEBUG >= 1)
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * 获取app级别的缓存数据
	 * 
	 * @param key
	 * @return
	 */
	public static Object getAppCache(String key)
	{
		return Tool.CACHE.getAppCache(key);
	}
	
	/**
	 * 设置app级别的缓存数据
	 * 
	 * @param key
	 * @param value
	 */
	public static void setAppCache(String key, Object value)
	{
		Tool.CACHE.setAppCache(key, value);
	}
	
	/**
	 * 删除app级别的缓存数据
	 * 
	 * @param key
	 */
	public static void removeAppCache(String key)
	{
		Tool.CACHE.removeAppCache(key);
	}
	
	/**
	 * 获取线程级别的缓存数据
	 * 
	 * @param key
	 * @return
	 */
	public static Object getThreadCache(String key)
	{
		return Tool.CACHE.getThreadCache(key);
	}
	
	/**
	 * 设置线程级别的缓存数据
	 * 
	 * @param key
	 * @param value
	 */
	public static void setThreadCache(String key, Object value)
	{
		Tool.CACHE.setThreadCache(key, value);
	}
	
	/**
	 * 删除线程级别的缓存数据
	 * 
	 * @param key
	 */
	public static void removeThreadCache(String key)
	{
		Tool.CACHE.removeThreadCache(key);
	}
	
	/**
	 * 删除当前线程级别的所有缓存数据
	 */
	public static void removeThreadCache()
	{
		Tool.CACHE.removeThreadCache();
	}
	
	public static String getMessage(String code, Object... args)
	{
		return Tool.i18n.getMessage(code, args);
	}
	
	public static String getMessage(Locale locale, String code, Object... args)
	{
		return Tool.i18n.getMessage(locale, code, args);
	}
	
	public static String getStringParameter(Object parameter, String key)
	{
		// A null parameter or key yields null without touching the bean accessor; a found value is
		// turned into text with toString, so Integer 5 becomes "5".
		if (null != parameter && null != key)
		{
			Object value = Tool.BEAN.getProperty(parameter, key);
			return (null == value) ? null : value.toString();
		}
		return null;
	}
	
	/**
	 * The default is returned both for null inputs and for a property whose value is null.
	 */
	public static String getStringParameter(Object parameter, String key, String defaultValue)
	{
		if (null != parameter && null != key)
		{
			Object rs = Tool.BEAN.getProperty(parameter, key);
			if (null == rs)
			{
				return defaultValue;
			}
			return rs.toString();
		}
		return defaultValue;
	}
	
	public static Object getParameter(Object parameter, String key)
	{
		if (null != parameter && null != key)
		{
			return Tool.BEAN.getProperty(parameter, key);
		}
		
		return null;
	}
	
	public static Object getParameter(Object parameter, String key, Object defaultValue)
	{
		if (null != parameter && null != key)
		{
			Object rs = Tool.BEAN.getProperty(parameter, key);
			if (null == rs)
			{
				return defaultValue;
			}
			return rs;
		}
		return defaultValue;
	}
	
	/**
	 * 去掉uri中最后一个'.'及其后的后缀
	 * 
	 * @param uri
	 * @return
	 */
	public static String getRestStyleUri(String uri)
	{
		if (uri != null)
		{
			// The last dot anywhere is used, so "/user/list.do" becomes "/user/list" and
			// "/v1.2/users" becomes "/v1"; a uri with no dot is returned unchanged.
			int i = uri.lastIndexOf('.');
			
			if (-1 != i)
			{
				uri = uri.substring(0, i);
			}
		}
		
		return uri;
	}
	
	/**
	 * 后缀转为小写，txt转换为csv
	 * 
	 * @param suffix
	 * @return
	 */
	public static String convertSuffix(String suffix)
	{
		if (suffix != null)
		{
			// Lowercasing happens first, so "TXT" also maps to "csv", while "PDF" becomes "pdf".
			suffix = suffix.toLowerCase();
			
			if ("txt".equals(suffix))
			{
				suffix = "csv";
			}
		}
		
		return suffix;
	}
	
	public static IPage createPage()
	{
		return PageUtils.createPage();
	}
	
	public static IPage getPage()
	{
		return PageUtils.getPage();
	}
	
	/** 大数据组装对象在线程缓存中的键 **/
	private static final String BIG_DATA_WRAP_NAME = "com.selmedor.platform.core.Common.BIG_DATA_WRAP_NAME";
	
	/**
	 * 获取大数据组装对象
	 * 
	 * @return IBigDataWrap 大数据组装对象
	 */
	public static IBigDataWrap getBigDataWrap()
	{
		// Returns null when nothing has been set for the current thread.
		return (IBigDataWrap) getThreadCache(Common.BIG_DATA_WRAP_NAME);
	}
	
	/**
	 * 设置大数据组装对象
	 * 
	 * @param bigDataWrap 大数据组装对象
	 */
	public static void setBigDataWrap(IBigDataWrap bigDataWrap)
	{
		setThreadCache(Common.BIG_DATA_WRAP_NAME, bigDataWrap);
	}
	
	public static MessageManager getMessageManager()
	{
	    
	    // One MessageManager per thread: created and cached on the first call, then reused; if the
	    // thread cache is cleared, the next call creates a fresh one.
	    MessageManager mm = (MessageManager) Tool.CACHE.getThreadCache("MESSAGE_MANAGER");
	    
	    if (mm == null)
	    {
	        mm = new MessageManager();
	        Tool.CACHE.setThreadCache("MESSAGE_MANAGER", mm);
	    }
	    
	    return mm;
	}
	
	public static AuthoriseComponent getAuthoriseComponent() {
		// Looked up from Spring on each call rather than held in a field.
		return SpringHelp.getBean(AuthoriseComponent.class);
	}
	
}
