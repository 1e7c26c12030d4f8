/*
 * Runs one prepared JDBC query on a supplied connection and streams its rows to an
 * IBigDataHandler, returning whatever that handler has accumulated. When no entity class is set,
 * the handler receives the live ResultSet for each row. Otherwise each row is first mapped through
 * DBHelp.transfer into a cls instance. The connection, SQL, parameters and class can be given by
 * constructor or by setters before handler is called.
 */
package com.selmedor.platform.core.bigdata.wrap.impl;

import com.selmedor.platform.core.bigdata.handler.IBigDataHandler;
import com.selmedor.platform.core.bigdata.wrap.IBigDataWrap;
import com.selmedor.platform.core.database.jdbc.DBHelp;
import com.selmedor.platform.core.exception.Throw;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class JdbcBigDataWrap implements IBigDataWrap
{
	private Connection conn; //jdbc连接对象
	private String sql; //sql语句
	private Class<?> cls; //对象的实体类类型
	private Object[] args; //参数
	private int[] argTypes; //参数类型
	
	public JdbcBigDataWrap()
	{}
	
	/**
	 * @param conn
	 * @param sql
	 */
	public JdbcBigDataWrap(Connection conn, String sql)
	{
		this(conn,sql,null,null,null);
	}

	/**
	 * @param conn
	 * @param sql
	 * @param args 参数
	 */
	public JdbcBigDataWrap(Connection conn, String sql, Object[] args)
	{
		this(conn,sql,null,args,null);
	}
	
	/**
	 * @param conn
	 * @param sql
	 * @param cls 对象的实体类类型
	 */
	public JdbcBigDataWrap(Connection conn, String sql, Class<?> cls)
	{
		this(conn,sql,cls,null,null);
	}
	
	/**
	 * @param conn
	 * @param sql
	 * @param cls 对象的实体类类型
	 * @param args 参数
	 */
	public JdbcBigDataWrap(Connection conn, String sql, Class<?> cls, Object[] args)
	{
		this(conn,sql,cls,args,null);
	}
	
	/**
	 * @param conn
	 * @param sql
	 * @param cls 对象的实体类类型
	 * @param args 参数
	 * @param argTypes 参数类型
	 */
	public JdbcBigDataWrap(Connection conn, String sql, Class<?> cls, Object[] args, int[] argTypes)
	{
		this.conn = conn;
		this.sql = sql;
		this.cls = cls;
		this.args = args;
		this.argTypes = argTypes;
	}
	
	@Override
	public Object handler(IBigDataHandler handler)
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
	    try
	    {
	    	ps = conn.prepareStatement(sql);
	    	DBHelp.setParameters(ps, args, argTypes);
	    	rs = ps.executeQuery();
	    	
	    	long index = 0;
	    	// Column and property names are read once from the result metadata and reused for
	    	// every row; index counts rows from 0.
	    	String[][] properties = DBHelp.getProperties(rs);
	    	while(rs.next())
			{
	    		// Without cls the handler receives the ResultSet itself, positioned on the current
	    		// row, so it must read the row before returning.
	    		if(null == cls)
	    			handler.handler(rs, index++);
	    		else
	    		{
	    			Object o = DBHelp.transfer(rs, cls, properties[0], properties[1]);
	    			handler.handler(o, index++);
	    		}
			}
	    }
	    catch(SQLException e)
	    {
	    	e.printStackTrace();
	    	Throw.throwException("执行SQL查询出现异常,SQL:"+sql, e);
	    }
	    finally
	    {
	    	// Only the statement and result set are closed here; the connection stays open for the
	    	// caller.
	    	DBHelp.close(ps, rs);
	    }
	    
	    // Reached after a normal run, and after the catch block whenever it returns normally,
	    // giving the handler's current result.
	    return handler.getResult();
	}

	public Connection getConn()
	{
		return conn;
	}

	public void setConn(Connection conn)
	{
		this.conn = conn;
	}

	public String getSql()
	{
		return sql;
	}

	public void setSql(String sql)
	{
		this.sql = sql;
	}

	public Class<?> getCls()
	{
		return cls;
	}

	public void setCls(Class<?> cls)
	{
		this.cls = cls;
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

}
