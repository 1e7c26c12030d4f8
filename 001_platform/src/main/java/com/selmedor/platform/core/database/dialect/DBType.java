package com.selmedor.platform.core.database.dialect;

/**
 * 数据库类型定义
 */
public enum DBType {
	// Sybase数据库
	ASE, 
	// IQ数据库
	IQ, 
	// Oracle数据库
	Oracle, 
	// DB2的数据库
	DB2,
	// MySql数据库
	MySql;

}
