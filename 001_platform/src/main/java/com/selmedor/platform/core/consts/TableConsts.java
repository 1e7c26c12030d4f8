/*
 * Physical table names for the platform's base tables. Each is built once, when the interface is
 * initialised, by TableTool's default prefix, for example DICT_INFO becomes PF_DICT_INFO.
 */
package com.selmedor.platform.core.consts;

interface TableConsts{
	String T_DICT_INFO = TableTool.getTableNameWithPrefix("DICT_INFO");
	/**
	 * The constant name and the table name differ here: T_DICT_DETAIL resolves to PF_DICT_VALUE.
	 */
	String T_DICT_DETAIL = TableTool.getTableNameWithPrefix("DICT_VALUE");
	String T_PARAM_GROUP = TableTool.getTableNameWithPrefix("PARAM_GROUP");
	String T_PARAM_INFO = TableTool.getTableNameWithPrefix("PARAM_INFO");
	String T_SYSTEM_CONFIG = TableTool.getTableNameWithPrefix("SYSTEM_CONFIG");
	String T_IP_INFO = TableTool.getTableNameWithPrefix("IP_INFO");
	String T_LUNAR_INFO = TableTool.getTableNameWithPrefix("LUNAR_INFO");
	String T_DAY_INFO = TableTool.getTableNameWithPrefix("DAY_INFO");
}
