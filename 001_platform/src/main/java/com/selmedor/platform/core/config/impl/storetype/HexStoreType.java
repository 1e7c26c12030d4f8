/*
 * Stores values as "hex=" plus their hex encoding, with the default separator, and reverses it
 * through Tool.STRING's hex helpers.
 */
package com.selmedor.platform.core.config.impl.storetype;

import com.selmedor.platform.core.util.Tool;

/**
 * 设置名字为hex
 */
public class HexStoreType extends AbstractStoreType
{

	public HexStoreType()
	{
		super.setName("hex");
	}


	@Override
	protected String decrypt (String value)
	{
		return Tool.STRING.decodeHex(value);
	}


	@Override
	protected String encrypt (String value)
	{
		return Tool.STRING.encodeHex(value);
	}
}
