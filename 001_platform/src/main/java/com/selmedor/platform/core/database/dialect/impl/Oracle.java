/*
 * Oracle dialect, created once as a singleton, that names the Oracle JDBC driver and pages a query
 * by wrapping it in two ROWNUM filters.
 */
package com.selmedor.platform.core.database.dialect.impl;

import com.selmedor.platform.core.database.dialect.DBType;
import com.selmedor.platform.core.database.dialect.IDialect;

/**
 * Oracle的SQL方言组件
 */
public class Oracle extends AbstractDialect {
	private static IDialect instance;
	
	private Oracle(){
		super.setName("oracle");
		super.setType(DBType.Oracle);
		super.setDriverClassName("oracle.jdbc.driver.OracleDriver");
	}
	
	/**
	 * 获取Oracle数据方言单例
	 * 
	 * @return  IDialect对象
	 */
	public static IDialect getSingleInstance(){
		if(instance == null){
			synchronized(Oracle.class){
				if(instance == null) 
					instance = new Oracle();
			}
		}
		return instance;
	}
	
	@Override
	public String getScopeSql(String sql, int offset, int limit) {
		// The inner filter keeps the first offset + limit rows and labels each one with its
		// ROWNUM. The outer filter then drops the first offset of them, because ROWNUM cannot be
		// tested with > at the same level. With an offset of 20 and a limit of 10, the inner
		// filter keeps rows up to 30 and the outer returns rows 21 to 30.
		return new StringBuilder("SELECT * FROM (SELECT COM_FORMS_SQL_INNER_TABLE.*, ROWNUM COM_FORMS_SQL_ROWNUM FROM (")
				.append(sql)
				.append(") COM_FORMS_SQL_INNER_TABLE WHERE ROWNUM <= ")
				.append(offset + limit)
				.append(") WHERE COM_FORMS_SQL_ROWNUM > ")
				.append(offset)
				.toString();
	}
}
