/*
 * MySQL dialect, created once as a singleton, that names the MySQL JDBC driver and pages a query
 * by appending a LIMIT clause.
 */
package com.selmedor.platform.core.database.dialect.impl;

import com.selmedor.platform.core.database.dialect.DBType;
import com.selmedor.platform.core.database.dialect.IDialect;

/**
 * MySQL的SQL方言组件
 */
public class MySQL extends AbstractDialect {
	private static IDialect instance;
	
	private MySQL(){
		super.setName("mysql");
		super.setType(DBType.MySql);
		super.setDriverClassName("com.mysql.jdbc.Driver");
	}
	
	/**
	 * 获取MySQL数据方言单例
	 * 
	 * @return  IDialect对象
	 */
	public static IDialect getSingleInstance(){
		// Creates the instance lazily. The second null check inside the class lock stops two
		// threads that both saw null from each building one.
		if(instance == null){
			synchronized(MySQL.class){
				if(instance == null) 
					instance = new MySQL();
			}
		}
		return instance;
	}
	
	@Override
	public String getScopeSql(String sql, int offset, int limit) {
		// Uses the form LIMIT offset, count. An offset of 20 and a limit of 10 append " LIMIT 20,
		// 10", which returns rows 21 to 30.
		return new StringBuilder(sql)
				.append(" LIMIT ")
				.append(offset)
				.append(", ")
				.append(limit)
				.toString();
	}
}
