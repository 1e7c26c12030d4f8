/*
 * Sybase ASE dialect, served as a lazily created singleton. It pages queries by selecting into a
 * temporary table with an identity column. It imports or exports table data by running the bcp
 * command-line tool. loadInData and loadOutData both go through loadData, which builds the command
 * from bcp.* properties and the bcp.cmd config entry, logs it with the password masked, and runs
 * it. Failures there are logged rather than rethrown. beginDML is a separate static helper that
 * commits a connection and then switches it to auto-commit.
 */
package com.selmedor.platform.core.database.dialect.impl;

import com.selmedor.platform.core.config.Config;
import com.selmedor.platform.core.consts.DbConsts;
import com.selmedor.platform.core.database.dialect.DBType;
import com.selmedor.platform.core.database.dialect.IDialect;
import com.selmedor.platform.core.database.jndi.IJndi;
import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.logger.CommonLogger;
import com.selmedor.platform.core.util.Tool;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;
import java.util.regex.Pattern;

/**
 * Sybase的SQL方言组件
 */
public class SybaseASE extends AbstractDialect {
	/** 查询正则表达式 */
	private static final Pattern SELECT = Pattern.compile("select" , Pattern.CASE_INSENSITIVE);	
	/** from子句的正则表达式(没有from子句时取SQL的末尾) */
	private static final Pattern FROM = Pattern.compile("\\s+from\\b|$" , Pattern.CASE_INSENSITIVE);
	private static IDialect instance;
	
	private SybaseASE(){
		// The name "ase" selects the dialect-ase properties file in AbstractDialect.load.
		super.setName("ase");
		super.setType(DBType.ASE);
		super.setDriverClassName("com.sybase.jdbc3.jdbc.SybDriver");
	}
	
	/**
	 * Commits pending work before enabling auto-commit; an SQLException is printed and not passed
	 * to the caller.
	 */
	public static void beginDML(Connection conn) {
		try {
			conn.commit();
			conn.setAutoCommit(true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取SybaseASE数据方言单例
	 * 
	 * @return  IDialect对象
	 */
	public static IDialect getSingleInstance(){
		// Double-checked lock, so only one instance is created even under concurrent first calls.
		if(instance == null){
			synchronized(SybaseASE.class){
				if(instance == null) 
					instance = new SybaseASE();
			}
		}
		return instance;
	}
	
	/**
	 * Worked example: "select a from t" with offset 10 and limit 5 becomes " set chained off
	 * select sybid=identity(12), a into #temptable1 from t select * from #temptable1 where sybid>
	 * 10 and sybid <= 15 drop table #temptable1 ", which returns rows 11 to 15.
	 */
	@Override
	public String getScopeSql(String sql, int offset, int limit) {
		//将Select后面加上一个自制列
		sql = SELECT.matcher(sql).replaceFirst("select sybid=identity(12),");
		//加上into关键字 
		sql = FROM.matcher(sql).replaceFirst(" into " + "#temptable1$0");
		sql = new StringBuilder(" set chained off ")
				.append(sql)	
				.append(" select * from " + "#temptable1 where sybid> ")
				.append(offset)
				.append(" and sybid <= ")
				.append((offset + limit))
				.toString();
		sql = new StringBuilder(sql).append(" drop table " + "#temptable1 ").toString();
		return sql;
	}
	
	@Override
	public void loadInData(IJndi jndi, String tablename, String filename,
			String separator, Properties properties) {
		// true tells bcp to load the file into the table.
		loadData(jndi, tablename, filename, separator, properties, true);
	}
	
	@Override
	public void loadOutData(IJndi jndi, String tablename, String filename,
			String separator, Properties properties) {
		// false tells bcp to export the table to the file.
		loadData(jndi, tablename, filename, separator, properties, false);
	}
	
	/***
	 * 使用bcp进行数据的装载
	 * @param jndi  数据装载的JNDI 
	 * @param tablename  装载数据的数据库表名
	 * @param filename 装载数据的文件名
	 * @param separator 行数据的分割符
	 * @param isLoad true：装载数据文件 false:导出数据文件 指定bcp的装载动作
	 * */
	private void loadData(IJndi jndi, String tablename, String filename,
			String separator, Properties properties, boolean isLoad) {

		try {
			// Only imports check the size; File.length is also 0 for a file that does not exist,
			// so a missing file is skipped the same way.
			if (isLoad && new File(filename).length() == 0) {
				CommonLogger.info(filename + " 为空，不执行bcp命令，直接返回");
				return ;
			}
			
			String serverName = properties.getProperty(DbConsts.BCP_SERVER);
			String user = properties.getProperty(DbConsts.BCP_USERNAME);
			String password = properties.getProperty(DbConsts.BCP_PASSWORD);
			
			// Falls back to plain "bcp" when no command is configured.
			String cmdStr = Config.getConfig(DbConsts.BCP_CMD);
			if (cmdStr == null || "".equals(cmdStr)) 
				cmdStr = "bcp";
			
			String type = isLoad ? " in "  : " out ";
			String cmd = new StringBuilder(cmdStr)
				.append(" ")
				.append(tablename)
				.append(type)
				.append("\"")
				.append(filename)
				.append("\" -S")
				.append(serverName)
				.append(" -U")
				.append(user)
				.append(" -P")
				.append(password)
				.append(" -b500 ")
				/** 在Windows环境下使用cp936字符集 */
				.append(" -Jcp936 -t\"")
				.append(separator)
				.append("\" -c ")
				.toString();
			// 判断系统的类型
			if(!DbConsts.isWindows) {
				// Outside Windows the command gets bare positional arguments with no flags, so the
				// separator is not passed at all.
				cmd = new StringBuilder(cmdStr)
					.append(" ")
					.append(tablename)
					.append(type)
					.append(filename)
					.append(" ")
					.append(serverName)
					.append(" ")
					.append(user)
					.append(" ")
					.append(password)
					.toString();
			}
			// 日志中隐藏密码
			String logCmd = (password == null || "".equals(password)) ? cmd : cmd.replace(password, "******");
			// Masking is skipped for an empty or null password, since replacing an empty string
			// would put asterisks between every character.
			CommonLogger.info(new StringBuilder("执行bcp命令:").append(logCmd).toString());
			
			// 相应的bcp命令
			int rcode = Tool.SYSTEM.runOSCommond(cmd);
			// Only a return code of -1 raises an error, and the catch below then logs it; other
			// non-zero codes are only logged at debug level.
			if (-1 == rcode)
				Throw.throwException("执行bcp命令异常");
			
			CommonLogger.debug(new StringBuilder("bcp完成返回码:").append(rcode).toString());
		} catch (Exception e) {
			CommonLogger.error(
					new StringBuilder("执行bcp命令出现异常，JNDI：")
						.append(jndi)
						.append("，表名：")
						.append(tablename)
						.append("，文件名:")
						.append(filename)
						.append("，请检查...").toString(), e);
		}
	}
}
