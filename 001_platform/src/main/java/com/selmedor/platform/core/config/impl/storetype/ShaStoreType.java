/*
 * Stores "sha=" plus the digest from getShaString. decrypt leaves it unchanged, so reading returns
 * the digest.
 */
package com.selmedor.platform.core.config.impl.storetype;

import com.selmedor.platform.core.util.Tool;

/**
 * 设置名字为sha
 * 
 */
public class ShaStoreType extends AbstractStoreType
{

	public ShaStoreType()
	{
		super.setName("sha");
	}


	@Override
	protected String decrypt (String value)
	{
		return value;
	}


	@Override
	protected String encrypt (String value)
	{
		return Tool.STRING.getShaString(value);
	}
}
