package com.selmedor.platform.core.database.dialect;

import com.selmedor.platform.core.database.jndi.IJndi;

import java.util.Map;
import java.util.Properties;

/**
 * 不同数据库厂商的SQL方言组件接口<br>
 * 在该接口中，封了一下几个数据库的方言的处理：
 * <ul>
 * <li>获取数据库类型
 * <li>加载IN和OUT数据
 * <li>SQL语句执行前的参数替换
 * <li>分页SQL
 * </ul>
 */
public interface IDialect {
	/** 配置文件的后缀 */
	String suffix = ".properties";
	
	/***
	 * 获取数据库的简短名称
	 * @return 数据库的简短名称
	 * */
	String getName();
	
	/***
	 * 获取数据库类型
	 * @return 数据库的类型
	 * */
	DBType getType();

	/***
	 * 获取数据库的驱动名称
	 * @return 数据库的驱动名称数组
	 * */
	String[] getDriverClassNames();

	/***
	 * 获取查询出总数的SQL
	 * @param sql  查询出符合条件总记录数的SQL
	 * @return 最终组装的符合条件总记录数的SQL
	 * */
	String getTotalSql(String sql);

	/***
	 * 获取查询sql语句的分页语法
	 * 
	 * @param sql 查询所有数据的SQL语句
	 * @param offset 起始行
	 * @param limit 偏移量
	 * @return 最终的分页SQL
	 * */
	String getScopeSql(String sql, int offset, int limit);

	/**
	 * 执行SQL之前的处理
	 * 
	 * @param sql 待执行的SQL语句
	 * @return  处理后的SQL语句
	 */
	String beforeExecute(String sql);

	/***
	 * 对SQL语句进行参数替换
	 * @param sql 待执行的SQL语句
	 * @param context 执行参数的上下文
	 * @param root 执行的参数的根节点
	 * @return 参数替换后的SQL
	 */
	String resolverParamter(String sql, Map<String, Object> context, Object root);

	/**
	 * 执行IN的装载
	 * 
	 * @param jndi  数据库JNDI名称
	 * @param tablename  表名
	 * @param filename 数据文件名
	 * @param separator 行分割符[ -t ]
	 * @param properties 属性配置
	 */
	void loadInData(IJndi jndi, String tablename, String filename, String separator, 
			Properties properties);
	
	/**
	 * 执行OUT的装载
	 * 
	 * @param jndi  数据库JNDI名称
	 * @param tablename  表名
	 * @param filename 数据文件名
	 * @param separator 行分割符[ -t ]
	 * @param properties 属性配置
	 */
	void loadOutData(IJndi jndi, String tablename, String filename, String separator, 
			Properties properties);

}
