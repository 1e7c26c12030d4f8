package com.selmedor.platform.core.config;

import com.selmedor.platform.core.init.Init;

/**
 * A start-up class of the tests, as an application writes one: reads a database parameter from Config at start,
 * before the other start-up classes (order -2).
 */
@Init(depends = Config.class, order = -2)
public class ParameterReader
{
	public static String plain;

	/**
	 * Called at start-up; depends = Config.class makes Config load first, whatever the order -2
	 * says.
	 */
	public void init()
	{
		plain = Config.getConfig("test.plain");
	}
}
