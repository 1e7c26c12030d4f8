/*
 * A key-value cache over an Ehcache instance that Spring injects through setCache. Reads, writes
 * and removals each lock on this object and pass the key through getCacheKey, which subclasses may
 * override to rewrite keys. The first bean to receive its name also publishes itself into a static
 * field, so code without Spring access can reach it through getInstance.
 */
package com.selmedor.platform.core.cache.impl;

import com.selmedor.platform.core.cache.ICache;
import com.selmedor.platform.core.logger.CommonLogger;
import com.selmedor.platform.core.spring.util.SpringHelp;
import com.selmedor.platform.core.util.Tool;

import java.util.ArrayList;
import java.util.List;

import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;

import org.springframework.beans.factory.BeanNameAware;

public class AppCache implements ICache, BeanNameAware
{

	private Ehcache				      cache;


	/**
	 * Spring calls this with the bean's own name, and the bean is looked up again by that name so
	 * the static holder gets the container's reference. Only the first bean is kept; later ones
	 * just log a warning.
	 */
	public void setBeanName (String beanName)
	{
		if (instance != null)
		{
			// 已经有一个了，
			CommonLogger.warn("has registered more AppCache,fetch the first");
		}
		else
		{
			instance = (ICache) SpringHelp.getBean(beanName);
		}
	}

	private static ICache	instance	= null;


	/**
	 * 尽量使用bean的方式获取实例。不要使用此方法。
	 * 
	 * @return
	 */
	public static ICache getInstance ()
	{
		return instance;
	}


	public Ehcache getCache ()
	{
		return cache;
	}


	public void setCache (Ehcache cache)
	{
		this.cache = cache;
	}


	@Override
	public Object getAttr (String key)
	{
		synchronized (this)
		{
			Element e = getCache().get(getCacheKey(key));
			return e == null ? null : e.getObjectValue();
		}
	}


	@Override
	public void setAttr (String key, Object value)
	{
		synchronized (this)
		{
			Element e = new Element(getCacheKey(key), value);
			getCache().put(e);
		}
	}


	@Override
	public void removeAttr (String key)
	{
		synchronized (this)
		{
			try
			{
				// Any exception from the removal is swallowed and the call returns normally.
				getCache().remove(getCacheKey(key));
			}
			catch (Exception e)
			{
			}
		}
	}


	@Override
	public void removeAll ()
	{
		removeAll(null);
	}


	@Override
	public void removeAll (String prefix)
	{
		synchronized (this)
		{
			List<?> keyList = this.getKeyList(prefix);
			Ehcache cache = this.getCache();
			if (keyList != null && keyList.size() > 0)
			{
				for (Object object : keyList)
				{
					cache.remove(object);
				}
			}
		}
	}


	protected String getCacheKey (String key)
	{
		return key;
	}


	protected String getPrefixKey (String prefix)
	{
		if (prefix == null)
		{
			return "";
		}
		return prefix;
	}


	/**
	 * 获取前缀为prefix的key值
	 * 
	 * @param prefix
	 * @return
	 */
	private List<?> getKeyList (String prefix)
	{
		List<String> keyList = new ArrayList<String>();
		synchronized (this)
		{
			List<?> tempList = this.getCache().getKeys();
			prefix = getPrefixKey(prefix);
			// True only for a non-blank prefix, because an empty string ends only with an empty
			// string. A null or blank prefix, as from removeAll(), takes the else branch and
			// returns every key, so removeAll() clears the whole cache.
			if (prefix != null && !"".endsWith(prefix.trim()))
			{
				for (Object object : tempList)
				{
					String tempKey = object.toString();
					if (Tool.CHECK.isEmpty(tempKey))
					{
						continue;
					}
					// 缓存key的开头，要正好是参数key
					if (tempKey.startsWith(prefix))
					{
						keyList.add(tempKey);
					}
				}
			}
			else
			{
				keyList = (List<String>) tempList;
			}

			return keyList;
		}
	}
}
