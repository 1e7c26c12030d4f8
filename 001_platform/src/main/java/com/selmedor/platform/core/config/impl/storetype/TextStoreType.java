/*
 * Stores values as "text=" plus the unchanged value, and reading strips that prefix to give the
 * original back.
 */
package com.selmedor.platform.core.config.impl.storetype;

/**
 * 设置名字为text，并且不进行加解密操作
 * 
 */
public class TextStoreType extends AbstractStoreType
{

	public TextStoreType()
	{
		super.setName("text");
	}


	@Override
	protected String decrypt (String value)
	{
		return value;
	}


	@Override
	protected String encrypt (String value)
	{
		return value;
	}
}
