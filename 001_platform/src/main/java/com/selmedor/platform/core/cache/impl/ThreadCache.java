/*
 * Per-thread attribute store behind ICache. One static ThreadLocal backs every instance, so two
 * ThreadCache objects on the same thread see the same map. Each other thread gets its own HashMap,
 * created on first use.
 */
package com.selmedor.platform.core.cache.impl;

import com.selmedor.platform.core.cache.ICache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 线程缓存：每个线程一个Map，所有实例共用
 */
public class ThreadCache implements ICache
{

	private static final ThreadLocal<Map<String, Object>>	cache	= new ThreadLocal<Map<String, Object>>()
	{
		@Override
		protected Map<String, Object> initialValue ()
		{
			return new HashMap<String, Object>();
		}
	};


	@Override
	public Object getAttr (String key)
	{
		return cache.get().get(key);
	}


	@Override
	public void setAttr (String key, Object value)
	{
		cache.get().put(key, value);
	}


	@Override
	public void removeAttr (String key)
	{
		cache.get().remove(key);
	}


	@Override
	public void removeAll ()
	{
		// Drops the thread's map entirely; the next access creates a fresh empty map through
		// initialValue.
		cache.remove();
	}


	@Override
	public void removeAll (String prefix)
	{
		// A null prefix clears everything instead of matching keys.
		if (prefix == null)
		{
			removeAll();
			return;
		}
		// Removes entries through the iterator, because removing from the map while looping over
		// its key set throws ConcurrentModificationException. With the prefix "page_", the keys
		// "page_1" and "page_2" are removed and "user" stays.
		Iterator<String> i = cache.get().keySet().iterator();
		while (i.hasNext())
		{
			if (i.next().startsWith(prefix))
			{
				i.remove();
			}
		}
	}
}
