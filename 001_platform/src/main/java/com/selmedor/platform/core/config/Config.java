/*
 * Holds the application's configuration in one static Properties table shared by every Config
 * instance and static caller. init fills it by asking each IConfigInit source for properties and
 * storing every entry as text. Setters wrap each value through a store type and getters unwrap it
 * through StoreTypeManage, which prefers the type named by the value's own prefix over the one
 * asked for. Typed getters parse the decoded string, and getProperties returns a prefix-scoped
 * sub-table.
 */
package com.selmedor.platform.core.config;

import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.init.Init;
import com.selmedor.platform.core.spring.util.SpringHelp;
import com.selmedor.platform.core.spring.util.SpringUtil;
import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.core.util.ToolConsts;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * spring config init
 */
@Init(depends = SpringUtil.class)
public class Config
{

	private static Properties			config;

	private static List<IConfigInit>	initConfigList;


	public void init ()
	{
		if (config == null)
		{
			config = new Properties();
		}
		if (initConfigList == null)
		{
			// Without a list from setInitConfigList, the sources are the IConfigInit beans found
			// through SpringHelp. They are applied in list order, so a later source overwrites an
			// earlier one's key.
			initConfigList = SpringHelp
			        .getBeanslistOfType(IConfigInit.class);
		}
		if (initConfigList != null)
		{
			for (IConfigInit init : initConfigList)
			{
				Properties p = init.init();
				if (p != null)
				{
					Enumeration<?> e = p.keys();
					while (e.hasMoreElements())
					{
						String key = (String) e.nextElement();
						setConfig(key, p.getProperty(key));
					}
				}
			}
		}
	}


	public void setInitConfigList (List<IConfigInit> initConfigList)
	{
		Config.initConfigList = initConfigList;
	}


	public static void setConfig (String key, String value)
	{
		setConfig(key, value, ToolConsts.TEXT);
	}


	/**
	 * 设置config，并且存的时候通过storeType进行加密
	 * 
	 * @param key
	 * @param value
	 * @param storeType
	 */
	public static void setConfig (String key, String value, IStoreType storeType)
	{
		if (config == null)
		{
			config = new Properties();
		}
		// A null value is ignored, leaving any existing entry in place. For example, storing "abc"
		// with the base64 type keeps "base64=" followed by the Base64 form of "abc"; a value that
		// already starts with a type prefix is kept as given.
		if (value != null)
			config.setProperty(key, StoreTypeManage.getStoreValue(storeType, value));
	}


	/**
	 * 移除某些key的存储
	 * 
	 * @param key
	 */
	public static void removeConfig (String key)
	{
		if (config != null)
		{
			config.remove(key);
		}
	}


	public static String getConfig (String key)
	{
		return getConfig(key, ToolConsts.TEXT);
	}


	/**
	 * 获取某个config，并且获取的时候通过storeType进行解密
	 * 
	 * @param key
	 * @param storeType
	 * @return
	 */
	public static String getConfig (String key, IStoreType storeType)
	{
		if (config != null)
		{
			// A missing key gives null from getProperty, which is passed on to the store type.
			// Because the stored prefix picks the decoder, a value written as base64 is decoded
			// here even when the TEXT type is requested.
			return StoreTypeManage.getValue(storeType,
			        config.getProperty(key));
		}
		return null;
	}


	public static String getConfig (String key, String defaultValue)
	{
		String rs = getConfig(key);
		if (rs == null)
		{
			rs = defaultValue;
		}
		return rs;
	}


	public static int getIntConfig (String key)
	{
		String str = getConfig(key);
		if (str != null)
		{
			return Integer.parseInt(str);
		}
		else
		{
			// A missing key goes to Throw.throwException with a message naming the key. An
			// unparsable value lets NumberFormatException escape, unlike the overload that takes a
			// default.
			return (Integer) Throw.throwException("has not find the config whose name is "
			        + key);
		}
	}


	public static int getIntConfig (String key, int defaultValue)
	{
		String str = getConfig(key);
		if (str != null)
		{
			try
			{
				return Integer.parseInt(str);
			}
			catch (Exception e)
			{

			}
		}
		return defaultValue;
	}


	public static double getDoubleConfig (String key)
	{
		String str = getConfig(key);
		if (str != null)
		{
			return Double.parseDouble(str);
		}
		else
		{
			return (Double) Throw
			        .throwException("has not find the config whose name is "
			                + key);
		}
	}


	public static double getDoubleConfig (String key, double defaultValue)
	{
		String str = getConfig(key);
		if (str != null)
		{
			try
			{
				return Double.parseDouble(str);
			}
			catch (Exception e)
			{

			}
		}
		return defaultValue;
	}


	public static boolean getBooleanConfig (String key)
	{
		String str = getConfig(key);
		if (str != null)
		{
			return Tool.LANG.string2Boolean(str);
		}
		else
		{
			return (Boolean) Throw
			        .throwException("has not find the config whose name is "
			                + key);
		}
	}


	public static boolean getBooleanConfig (String key, boolean defaultValue)
	{
		String str = getConfig(key);
		if (str != null)
		{
			try
			{
				return Tool.LANG.string2Boolean(str);
			}
			catch (Exception e)
			{
			}
		}
		return defaultValue;
	}


	/**
	 * 获取多个config,config的key的前缀是prefix,获取到的key 没有前缀，就是截取前缀后的字符串了。 <br>
	 * 例如：<br>
	 * key=cross.version<br>
	 * key=cross.time<br>
	 * key=cross.count<br>
	 * key=cross.count.1<br>
	 * 
	 * getProperties("cross")的结果有4个值 version=...<br>
	 * 
	 * @param prefix
	 * @return
	 */
	public static Properties getProperties (String prefix)
	{
		Properties rs = new Properties();
		if (config != null)
		{

			int index = prefix.length();
			Iterator<Object> i = config.keySet().iterator();
			String key;
			while (i.hasNext())
			{
				key = (String) i.next();
				// Matching ignores case and needs a dot after the prefix. The returned key drops
				// the prefix and the dot, so with prefix "cross" the key "cross.count.1" becomes
				// "count.1"; values come back decoded through getConfig.
				if (key.toUpperCase().startsWith(prefix.toUpperCase() + "."))
				{

					if (key.length() > index)
					{
						rs.put(key.substring(index + 1), getConfig(key));
					}
				}
			}
			return rs;
		}
		return rs;
	}
}
