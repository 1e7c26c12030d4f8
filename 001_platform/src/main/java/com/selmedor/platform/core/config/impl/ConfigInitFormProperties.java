/*
 * Supplies configuration from a static list of property file locations shared by all instances.
 * The files load in order into one Properties, so a later file overwrites an earlier file's keys.
 */
package com.selmedor.platform.core.config.impl;

import com.selmedor.platform.core.config.IConfigInit;
import com.selmedor.platform.core.util.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 从property文件中获取配置
 * 
 */
public class ConfigInitFormProperties implements IConfigInit
{

	private static List<String>	locations;


	public void setLocations (List<String> locations)
	{
		if (ConfigInitFormProperties.locations == null)
		{
			// The first list passed becomes the shared list itself, so later additions also go
			// into it.
			ConfigInitFormProperties.locations = locations;
		}
		else
		{
			ConfigInitFormProperties.locations.addAll(locations);
		}
	}


	public void setLocation (String location)
	{
		if (locations == null)
		{
			locations = new ArrayList<String>();
		}
		locations.add(location);
	}


	@Override
	public Properties init ()
	{
		if (locations != null)
		{
			Properties p = new Properties();
			for (String location : locations)
			{
				try
				{
					// A location that fails to load is skipped; with no locations at all, init
					// returns null.
					p.putAll(Tool.IO.loadProperties(location));
				}
				catch (Exception e)
				{
				}
			}

			return p;
		}
		return null;
	}
}
