package com.selmedor.platform.core.cache;

/**
 * 缓存
 */
public interface ICache
{
	/**
	 * 获取缓存对象
	 */
	public Object getAttr(String key);
	
	/**
	 * 设置缓存对象
	 */
	public void setAttr(String key, Object value);
	
	/**
	 * 移除缓存对象
	 */
	public void removeAttr(String key);
	
	/**
	 * 移除所有缓存
	 */
	public void removeAll();
	
	/**
	 * 根据前缀移除所有缓存
	 */
	public void removeAll(String prefix);

}
