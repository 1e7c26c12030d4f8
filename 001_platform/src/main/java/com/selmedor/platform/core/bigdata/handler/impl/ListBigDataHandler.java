/*
 * Collects every record passed to it into a list. Raw ResultSet rows become objects of the class
 * set through setCls, and any other record is kept as given.
 */
package com.selmedor.platform.core.bigdata.handler.impl;

import com.selmedor.platform.core.bigdata.handler.IBigDataHandler;
import com.selmedor.platform.core.database.jdbc.DBHelp;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ListBigDataHandler implements IBigDataHandler
{
	private List<Object> list;
	private String[] fields;
	private String[] properties;
	private Class<?> cls;
	
	public void setCls(Class<?> cls)
	{
		this.cls = cls;
	}
	
	public Object getResult()
	{
		return list;
	}
	
	@Override
	public void handler(Object record, long index)
	{
		// Index 0 starts a fresh list, so a reused handler drops earlier results; getResult
		// returns null before the first record arrives.
		if(0 == index)
			list = new ArrayList<Object>();
		
		if(record instanceof ResultSet)
		{
			if(0 == index)
			{
				String[][] f = DBHelp.getProperties((ResultSet)record);
				fields = f[0];
				properties = f[1];
			}
			
			list.add(DBHelp.transfer((ResultSet)record, cls, fields, properties));
		}
		else
			list.add(record);
	}

}
