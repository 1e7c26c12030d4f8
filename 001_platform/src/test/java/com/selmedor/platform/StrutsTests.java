package com.selmedor.platform;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Starts the web application for the Struts tests and adds the test module file of plat-config
 * (the trans ids of the test actions) to the PlatConfig that BaseServlet read.
 */
public final class StrutsTests
{
	/**
	 * Guards the loading so the test module file is added to PlatConfig once per JVM, whichever
	 * test starts first.
	 */
	private static boolean loaded;

	public static synchronized void start() throws Exception
	{
		WebAppServer.start();
		if (!loaded)
		{
			Method load = PlatConfig.class.getDeclaredMethod("loadTransFile", String.class);
			load.setAccessible(true);
			load.invoke(PlatConfig.getInstance(),
				new File(StrutsTests.class.getResource("test-trans-config.xml").toURI()).getPath());
			loaded = true;
		}
	}
}
