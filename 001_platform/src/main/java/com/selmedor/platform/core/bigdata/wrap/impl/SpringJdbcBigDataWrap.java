/*
 * Runs a query through the Spring JdbcTemplate obtained for the configured IJndi, streams each row
 * to an IBigDataHandler, then returns the handler's result. A RowCallbackHandler forwards the live
 * ResultSet when no entity class is set, or maps the row into a cls instance first. Per-call
 * state, the row index and the cached column names, is kept in a fresh Wrap.
 */
package com.selmedor.platform.core.bigdata.wrap.impl;

import com.selmedor.platform.core.bigdata.handler.IBigDataHandler;
import com.selmedor.platform.core.bigdata.wrap.IBigDataWrap;
import com.selmedor.platform.core.database.jdbc.DBHelp;
import com.selmedor.platform.core.database.jndi.IJndi;
import com.selmedor.platform.core.spring.util.SpringUtil;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowCallbackHandler;

public class SpringJdbcBigDataWrap implements IBigDataWrap
{
	private Class<?> cls;
	private String sql;
	private Object[] args;
	private int[] argTypes;
	private IJndi jndi;
	
	public SpringJdbcBigDataWrap()
	{}
	
	/**
	 * @param sql
	 */
	public SpringJdbcBigDataWrap(IJndi jndi, String sql)
	{
		this(jndi,null,sql,null,null);
	}
	
	/**
	 * @param sql
	 */
	public SpringJdbcBigDataWrap(IJndi jndi, Class<?> cls, String sql)
	{
		this(jndi,cls,sql,null,null);
	}

	/**
	 * @param sql
	 * @param args
	 */
	public SpringJdbcBigDataWrap(IJndi jndi, String sql, Object[] args)
	{
		this(jndi,null,sql,args,null);
	}
	
	/**
	 * @param sql
	 * @param args
	 */
	public SpringJdbcBigDataWrap(IJndi jndi, Class<?> cls, String sql, Object[] args)
	{
		this(jndi,cls,sql,args,null);
	}

	/**
	 * @param sql
	 * @param args
	 * @param argTypes
	 */
	public SpringJdbcBigDataWrap(IJndi jndi, Class<?> cls, String sql, Object[] args, int[] argTypes)
	{
		this.cls = cls;
		this.sql = sql;
		this.args = args;
		this.argTypes = argTypes;
		this.jndi = jndi;
	}

	@Override
	public Object handler(final IBigDataHandler handler)
	{
		final Wrap wrap = new Wrap();
		
		//回调接口，用于对每一行结果进行处理
		RowCallbackHandler rch = new RowCallbackHandler()
		{
			public void processRow(ResultSet rs) throws SQLException
			{
				// Without cls the handler gets the ResultSet at the current row and must read it
				// during this call.
				if(null == cls)
					handler.handler(rs, wrap.index++);
				else
				{
					// Column names are read from the first row's metadata and reused for later
					// rows of the same call, since wrap is created anew on each handler call.
					if(null == wrap.properties)
					{
						String[][] properties = DBHelp.getProperties(rs);
						wrap.fields = properties[0];
						wrap.properties = properties[1];
					}
					
					Object record = DBHelp.transfer(rs, cls, wrap.fields, wrap.properties);
					handler.handler(record, wrap.index++);
				}
			}
		};
		
		// 获取数据库数据
		if(null != args && null != argTypes)
			SpringUtil.getTemplate(jndi).query(sql, args, argTypes, rch);
		else if(null != args)
			SpringUtil.getTemplate(jndi).query(sql, args, rch);
		else
			SpringUtil.getTemplate(jndi).query(sql, rch);

		return handler.getResult();
	}

	public Class<?> getCls()
	{
		return cls;
	}

	public void setCls(Class<?> cls)
	{
		this.cls = cls;
	}

	public String getSql()
	{
		return sql;
	}

	public void setSql(String sql)
	{
		this.sql = sql;
	}

	public Object[] getArgs()
	{
		return args;
	}

	public void setArgs(Object[] args)
	{
		this.args = args;
	}

	public int[] getArgTypes()
	{
		return argTypes;
	}

	public void setArgTypes(int[] argTypes)
	{
		this.argTypes = argTypes;
	}

	public IJndi getJndi()
	{
		return jndi;
	}

	public void setJndi(IJndi jndi)
	{
		this.jndi = jndi;
	}

}
