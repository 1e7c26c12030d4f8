/*
 * Stores values as "md5=" plus their MD5 digest. decrypt returns its input, so reading gives back
 * the digest, not the original text.
 */
package com.selmedor.platform.core.config.impl.storetype;

import com.selmedor.platform.core.util.Tool;

/**
 * 设置名字为md5
 * 
 */
public class Md5StoreType extends AbstractStoreType
{

	public Md5StoreType()
	{
		super.setName("md5");
	}


	@Override
	protected String decrypt (String value)
	{
		return value;
	}


	@Override
	protected String encrypt (String value)
	{
		return Tool.STRING.getMD5String(value);
	}
}
