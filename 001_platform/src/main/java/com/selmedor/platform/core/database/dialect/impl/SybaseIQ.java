/*
 * Sybase IQ dialect, served as a lazily created singleton. It pages with SELECT TOP into a
 * temporary table numbered by NUMBER(*). It counts rows after stripping only a trailing top-level
 * ORDER BY. It imports data through a LOAD TABLE script. loadInData optionally uploads the data
 * file by FTP, reads the table's column names from sys.syscolumns, fills the iq-loadtable template
 * with them and runs the script through SpringUtil on the given JNDI. Export keeps the base
 * class's no-op.
 */
package com.selmedor.platform.core.database.dialect.impl;

import com.selmedor.platform.core.consts.DbConsts;
import com.selmedor.platform.core.database.dialect.DBType;
import com.selmedor.platform.core.database.dialect.IDialect;
import com.selmedor.platform.core.database.jndi.IJndi;
import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.logger.CommonLogger;
import com.selmedor.platform.core.spring.util.SpringUtil;
import com.selmedor.platform.core.util.Tool;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

/**
 * Sybase IQ的SQL方言组件
 */
public class SybaseIQ extends AbstractDialect {

	private static IDialect instance;
	/** 查询正则表达式 */
	private static final Pattern SELECT = Pattern.compile("^\\s*select\\s+" , Pattern.CASE_INSENSITIVE);
	/** from 子句的正义表达式 */
	private static final Pattern FROM = Pattern.compile("\\s+from\\s+" , Pattern.CASE_INSENSITIVE);
	/** order by子句的正义表达式 */
	private static final Pattern ORDER = Pattern.compile("\\s+order\\s+by\\s+(?![^\\)]+\\))[^\\)]+$" , Pattern.CASE_INSENSITIVE);
	
	/** 装载表的脚本文件 */
	private final static String LOADTABLE_FTL_SQL = "iq-loadtable.ftl.sql";
	
	private SybaseIQ(){
		// The name "iq" selects the dialect-iq properties file in AbstractDialect.load.
		super.setName("iq");
		super.setType(DBType.IQ);
		super.setDriverClassName("com.sybase.jdbc3.jdbc.SybDriver");
	}
	
	/**
	 * 获取SybaseIQ数据方言单例
	 * 
	 * @return  IDialect对象
	 */
	public static IDialect getSingleInstance(){
		if(instance == null){
			synchronized(SybaseIQ.class){
				if(instance == null) 
					instance = new SybaseIQ();
			}
		}
		return instance;
	}
	
	@Override
	public String getTotalSql(String sql) {
		// 将order by子句进行移除
		StringBuilder rs = new StringBuilder();
		// Only an ORDER BY at the end with no closing parenthesis after it is removed; "select a
		// from t order by a" loses the clause, while one inside "(select ... order by a) x" is
		// kept.
		sql =  ORDER.matcher(sql).replaceFirst("");
		rs.append("select count(1) total_ from (")
			.append(sql).append(") total_ ");
		return rs.toString();
	}

	@Override
	public String getScopeSql(String sql, int offset, int limit) {
		//添加一个查询结果的自增长序列
		String tempTableName = "#temptablename";
		// The first select becomes SELECT TOP offset+limit, so the temporary table never holds
		// more rows than the page needs.
		sql = SELECT.matcher(sql).replaceFirst("SELECT TOP " + (offset + limit) + " ");
		// Worked example: "select a from t" with offset 10 and limit 5 becomes "SELECT TOP 15
		// a,PAGE_RECORD_ROW_NUMBER=NUMBER(*) INTO #temptablename FROM t set chained off  SELECT *
		// FROM #temptablename WHERE PAGE_RECORD_ROW_NUMBER > 10 drop table #temptablename", which
		// returns rows 11 to 15.
		sql = FROM.matcher(sql).replaceFirst(",PAGE_RECORD_ROW_NUMBER=NUMBER(*) INTO " + tempTableName + " FROM ");
		sql = new StringBuilder(sql)
				.append(" set chained off ")	
				.append(" SELECT * FROM ")
				.append(tempTableName)
				.append(" WHERE PAGE_RECORD_ROW_NUMBER > ")
				.append(offset)
				.toString();
		sql = new StringBuilder(sql).append(" drop table ").append(tempTableName).toString();

		return sql;
	}

	@Override
	public void loadInData(IJndi jndi, String tablename, String filename,
			String separator, Properties properties) {
		try {
			// 判断文件的大小是否为0
			if (new File(filename).length() == 0) {
				CommonLogger.info(filename + " 为空，不执行loadtable脚本，直接返回");
				return;
			}
			
			// The database user for the script comes from the plain "username" key, not from a
			// db.* key.
			String dbUser = properties.getProperty("username");
			String server = properties.getProperty(DbConsts.FTP_HOST);
			if (server != null && !"".equals(server)) {
				String portStr = properties.getProperty(DbConsts.FTP_PORT);
				// Port 21 is used unless ftp.port is set; a non-numeric value makes parseInt
				// throw, and the catch below logs it.
				int port = 21;
				if (portStr != null && !"".equals(portStr)) 
					port = Integer.parseInt(portStr);
				String username = properties.getProperty(DbConsts.FTP_USERNAME),
						password = properties.getProperty(DbConsts.FTP_PASSWORD),
						ftpPath = properties.getProperty(DbConsts.FTP_PATH),
						ftpFileName = new File(filename).getName();
				// 将文件发送到FTP上
				Tool.FTP.sendFile(server, port, username, password, ftpPath, ftpFileName, filename);
				// Plain concatenation: ftp.path "/data/" with local file "/tmp/a.txt" gives
				// "/data/a.txt", so the path needs its trailing separator.
				filename = ftpPath + ftpFileName;
			}
			
			String script = generateLoadScriptFile(jndi, dbUser, tablename, filename, separator);
			CommonLogger.info(new StringBuilder("执行loadtable脚本:").append(script).toString());
			
			// Any error from the upload, the script build or the run is logged in the catch and
			// not passed to the caller.
			SpringUtil.execute(script, jndi);
		} catch (Exception e) {
			CommonLogger.error(new StringBuilder("执行loadtable脚本恢复").append(filename).append("中数据出现异常，请检查...").toString(), e);
		}
	}
	
	/**
	 * 生成LOADTABLE脚本
	 * 
	 * @param jndi  数据库JNDI
	 * @param dbUser  数据库用户
	 * @param tableName  数据库表名
	 * @param dataFile  数据文件
	 * @param separator 行分隔符
	 * @return  执行脚本
	 */
	private String generateLoadScriptFile(IJndi jndi, String dbUser, String tableName, 
			String dataFile, String separator) {
		FileOutputStream out = null;
		try {
			// Column names in colno order, so the template lists them in table order.
			String sql = "SELECT cname FROM sys.syscolumns WHERE tname = ? ORDER BY colno";
			List<String> columns = SpringUtil.getTemplate(jndi).queryForList(sql, String.class, tableName);
			
			// No columns means the table name was not found; this error is wrapped by the catch
			// below.
			if (columns.isEmpty())
				Throw.throwException(new StringBuilder("没有找到表 ")
								.append(tableName)
								.append(" 的定义，请检查...")
								.toString());
			Map<String, Object> params = getBaseParams(dbUser, tableName, dataFile, separator);
			params.put("columns", columns);
			// The template is found through this class and receives dbUser, tableName, dataFile,
			// separator and columns.
			return Tool.DOM.fillFromFtl(this.getClass(), LOADTABLE_FTL_SQL, params);
		} catch (Exception e) {
			return Throw.throwException("生成loadtable脚本出现异常", e);
		} finally {
			try {
				if(out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 获取LOADTABLE模板的基本参数
	 * 
	 * @param dbUser  数据库用户
	 * @param tableName  数据库表明
	 * @param dataFile  数据导出文件
	 * @param separator 行分隔符
	 * @return  模板的参数Map
	 */
	private Map<String, Object> getBaseParams(String dbUser, String tableName, String dataFile,
			String separator) {
		// A mutable map so that the caller can add the "columns" entry afterwards.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("dbUser", dbUser);
		params.put("tableName", tableName);
		params.put("dataFile", dataFile);
		params.put("separator", separator);
		return params;
	}

}
