/*
 * Keeps a registry of IStoreType classes found by scanning a base package, keyed by lower-cased
 * name, and routes encode and decode calls through them. The registry fills lazily on first use
 * and is not reloaded. For a non-null value, a registered type whose name plus separator starts
 * the value wins over the type the caller asked for, so stored values carry their own decoding
 * rule.
 */
package com.selmedor.platform.core.config;

import com.selmedor.platform.core.logger.CommonLogger;
import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.core.util.ToolConsts;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 管理类。 扫描包下的所有IStoreType子类，并管理 其唯一的name
 * 
 */
public class StoreTypeManage
{

	// 是否已经加载过了
	private static volatile boolean		hasLoad		= false;

	// 扫描包的根位置
	private static String				scanPackage;

	// 保存的实例
	private static final Map<String, IStoreType>	st	= new HashMap<String, IStoreType>();


	public void setScanPackage (String scanPackage)
	{
		StoreTypeManage.scanPackage = scanPackage;
	}


	/**
	 * 根据name获取IStoreType,如果没有获取到,就返回text,确保至少能有一种
	 * 
	 * @param storeType
	 * @return
	 */
	public static IStoreType instance (String storeType)
	{
		load();
		IStoreType ist = null;
		if (storeType != null)
		{
			// Lookup ignores case and surrounding spaces; an unknown or null name falls back to
			// ToolConsts.TEXT.
			ist = st.get(storeType.toLowerCase().trim());
		}
		return ist == null ? ToolConsts.TEXT : ist;
	}


	/**
	 * 将存入值按照某个规则进行取值
	 * 
	 * @param storeType
	 * @param value
	 * @return
	 */
	public static String getValue (String storeType, String value)
	{
		return getValue(StoreTypeManage.instance(storeType), value);
	}


	/**
	 * 将存入值按照某个规则进行取值
	 * 
	 * @param storeType
	 * @param value
	 * @return
	 */
	public static String getValue (IStoreType storeType, String value)
	{
		return getRealStoreType(value, storeType).getValue(value);
	}


	/**
	 * 将值按照某个规则进行存值
	 * 
	 * @param storeType
	 * @param value
	 * @return
	 */
	public static String getStoreValue (String storeType, String value)
	{
		return getStoreValue(StoreTypeManage.instance(storeType), value);
	}


	/**
	 * 将值按照某个规则进行存值
	 * 
	 * @param storeType
	 * @param value
	 * @return
	 */
	public static String getStoreValue (IStoreType storeType, String value)
	{
		return getRealStoreType(value, storeType).getStoreValue(value);
	}


	private static IStoreType getRealStoreType (String value,
	        IStoreType storeType)
	{
		if (value != null)
		{
			load();
			IStoreType ist;
			String start;
			for (Iterator<IStoreType> iterator = st.values().iterator(); iterator.hasNext();)
			{
				ist = iterator.next();
				start = ist.getName().toLowerCase() + ist.getSeparator().toLowerCase();
				// The check ignores case. For example, "HEX=41" requested as TEXT selects the
				// registered hex type, which then strips "HEX=" before decoding.
				if (value.toLowerCase().startsWith(start))
				{
					storeType = ist;
					break;
				}
			}
		}
		return storeType;
	}


	private static void load ()
	{
		if (!hasLoad)
		{
			synchronized (StoreTypeManage.class)
			{
				// hasLoad is checked again under the lock, so a thread that waited here does not
				// scan a second time.
				List<Class<IStoreType>> c = hasLoad ? null : Tool.LANG.scanClass(
				        getBasePackage(), IStoreType.class);
				if (c != null)
				{
					String name;
					IStoreType ist;
					String textName = ToolConsts.TEXT.getName().trim();
					for (Class<IStoreType> cls : c)
					{
						try
						{
							ist = cls.newInstance();
							name = ist.getName().toLowerCase().trim();
							// Duplicate names keep the first class found. The text name maps to
							// the shared ToolConsts.TEXT object rather than the new instance, and
							// a class that fails to instantiate is skipped silently.
							if (st.containsKey(name))
							{
								CommonLogger
								        .warn("has find more StoreType which named "
								                + name
								                + ", fetch the first one");
							}
							else if (name.equalsIgnoreCase(textName))
							{
								st.put(name, ToolConsts.TEXT);
							}
							else
							{
								st.put(name, ist);
							}
						}
						catch (Exception e)
						{
						}
					}
				}
				// Set even when the scan finds nothing, so an empty or failed scan is not retried.
				hasLoad = true;
			}
		}
	}


	private static String getBasePackage ()
	{
		if (scanPackage != null && !"".equals(scanPackage.trim()))
		{
			return scanPackage;
		}
		// A null or blank scanPackage falls back to this root package.
		return "com.selmedor";
	}
}
