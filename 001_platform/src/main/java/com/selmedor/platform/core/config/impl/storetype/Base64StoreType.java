/*
 * Stores values as "base64=" plus their Base64 encoding, with the default separator, and decodes
 * them back through Tool.STRING's Base64 helpers.
 */
package com.selmedor.platform.core.config.impl.storetype;

import com.selmedor.platform.core.util.Tool;

/**
 * 设置名字为base64
 * 
 */
public class Base64StoreType extends AbstractStoreType
{

	public Base64StoreType()
	{
		super.setName("base64");
	}


	@Override
	protected String decrypt (String value)
	{
		return Tool.STRING.decodeBase64(value);
	}


	@Override
	protected String encrypt (String value)
	{
		return Tool.STRING.encodeBase64(value);
	}
}
