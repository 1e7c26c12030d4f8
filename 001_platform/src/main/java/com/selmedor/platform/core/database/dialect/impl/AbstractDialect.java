/*
 * Gives the dialects shared handling of ^name^ placeholders in SQL, a default count query and
 * no-op data-load hooks. setProperties loads a common properties file into static state. The first
 * beforeExecute call for a dialect merges that common set with a dialect-specific file and caches
 * the result per dialect instance. A later setProperties call therefore does not refresh a dialect
 * that has already been used. resolverParamter instead rewrites each placeholder with the common
 * properties and evaluates it as an OGNL expression against the caller's root and context.
 */
package com.selmedor.platform.core.database.dialect.impl;

import com.selmedor.platform.core.database.dialect.DBType;
import com.selmedor.platform.core.database.dialect.IDialect;
import com.selmedor.platform.core.database.jndi.IJndi;
import com.selmedor.platform.core.logger.CommonLogger;
import com.selmedor.platform.core.util.Tool;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 不同数据库厂商的SQL方言组件抽取类，该类主要完成对方言属性的装载及SQL的参数替换
 */
public abstract class AbstractDialect implements IDialect {
	/** 属性配置文件名称 */
	private static String basename = "classpath:dialect/dialect";
	/** 正义表达式模式 */
	private static final Pattern pattern = Pattern.compile("\\^.*?\\^");
	
	/** SQL方言的属性(通用的备份) */
	private static Properties commonProperties;
	
	/** 是否已经相对的属性进行加载 */
	private static Map<IDialect, Boolean> load = new ConcurrentHashMap<IDialect, Boolean>();
	
	/** 存放SQL方言的属性(用于SQL的参数替换) */
	private static Map<IDialect, Properties> properties = new ConcurrentHashMap<IDialect, Properties>();
	
	/** 简短名称 */
	private String name;
	/** 数据库类型 */
	private DBType type;
	/** 数据库的驱动名称 */
	private String[] driverClassNames;

	/**
	 * Replaces each ^key^ token with that key's value from this dialect's merged properties; for
	 * example, with tbl=PF_X, "select * from ^tbl^" becomes "select * from PF_X".
	 */
	@Override
	public String beforeExecute(String sql) {
		// Makes sure the merged properties for this dialect are cached before the lookup below.
		load(this);
		
		Properties properties = AbstractDialect.properties.get(this);
		
		// With no SQL or no properties at all, the text is returned untouched.
		if (sql == null || properties == null || properties.isEmpty())
			return sql;
	
		Matcher matcher = pattern.matcher(sql);
		String group ="", replace = "";
		StringBuffer sb = new StringBuffer();
	    while(matcher.find()){
	    	group = matcher.group();
	    	// Strips the two caret delimiters to get the property key.
	    	replace = properties.getProperty(group.substring(1, group.length() - 1));
	    	// An unknown key is skipped, so its ^key^ token stays in the output, because the next
	    	// append or appendTail copies it verbatim.
	    	if(replace != null)
	    		matcher.appendReplacement(sb, Matcher.quoteReplacement(replace));
	    }
	    // Copies the text after the last replaced token.
	    matcher.appendTail(sb);
    	
    	return sb.toString();
	}
	
	/**
	 * Each ^expr^ token is first rewritten with the common properties and then evaluated as OGNL;
	 * only commonProperties is used here, not the per-dialect cache. The sql argument must be
	 * non-null, because Pattern.matcher rejects null.
	 */
	@Override
	public String resolverParamter(String sql,
			Map<String, Object> context, Object root) {
		Matcher matcher = pattern.matcher(sql);
		String group = "";
		Object replace = null;
		StringBuffer sb = new StringBuffer();
	    while(matcher.find()){
	    	group = matcher.group();
	    	
    		try {
    			group = group.substring(1, group.length() - 1);
    			if (commonProperties != null) {
    				Iterator<Object> i = commonProperties.keySet().iterator();
    				while (i.hasNext()) {
    					String key = (String)i.next();
    					// Each property key is used as a regular expression and its value as a
    					// replacement string, so keys containing regex characters match as
    					// patterns.
    					group = group.replaceAll(key, commonProperties.getProperty(key));
    				}
    			}
    			// 将OGNL的内容进行替换
    			replace = Tool.BEAN.getOgnlValue(root, group, context);
			} catch (Exception e) {
				// Any failure during rewriting or evaluation leaves replace null, so the original
				// ^expr^ token is kept.
				replace = null;
			}

	    	if(replace != null)
	    		matcher.appendReplacement(sb, Matcher.quoteReplacement(replace.toString()));
	    }
	    matcher.appendTail(sb);
	    sql = sb.toString();

		return sql;
	}
	
	/***
	 * 设定配置文件信息
	 * @param properties 配置文件
	 */
	public static void setProperties(Properties properties) {
		// Reads the file base name from the "basename" entry; a null Properties object changes
		// nothing.
		if (properties != null)
			setProperties(properties.getProperty("basename"));
	}
	
	/***
	 * 设定配置文件信息
	 * @param basename 配置文件的文件名
	 */
	public static void setProperties(String basename) {
		// A blank name keeps the current basename, but the common file is still reloaded below.
		if (basename != null && !"".equals(basename.trim()))
			AbstractDialect.basename = basename;
		
		try {
			// Loads, for example, classpath:dialect/dialect.properties with the default basename.
			commonProperties = Tool.IO.loadProperties(AbstractDialect.basename + IDialect.suffix);
		} catch (Exception e) {
			// On failure commonProperties keeps its previous value and the error is only logged at
			// debug level.
			CommonLogger.debug("加载数据库方言属性时出现异常", e);
		}
	}
	
	/**
	 * 统计总数的SQL：去掉最后的order by子句，外层count(1)；各方言可以覆盖
	 */
	@Override
	public String getTotalSql(String sql) {
		// 将order by子句进行移除
		StringBuilder rs = new StringBuilder(); 
		//find the last order by index
		int index = sql.toLowerCase().lastIndexOf("order by");
		// Cuts at the last "order by", in any case; for example, "select a from t order by a"
		// becomes "select count(1) total_ from (select a from t ) total_ ".
		if(-1 != index){ 
			sql = sql.substring(0, index); 
		}
		rs.append("select count(1) total_ from (")
			.append(sql).append(") total_ ");
		return rs.toString();
	}
	
	/**
	 * No-op default; only dialects that override it load data.
	 */
	@Override
	public void loadInData(IJndi jndi, String tablename, String filename,
			String separator, Properties properties) {
	}
	
	@Override
	public void loadOutData(IJndi jndi, String tablename, String filename,
			String separator, Properties properties) {
	}
	
	@Override
	public String getName() {
		return name;
	}

	protected void setName(String name) {
		this.name = name;
	}

	@Override
	public DBType getType() {
		return type;
	}

	protected void setType(DBType type) {
		this.type = type;
	}

	@Override
	public String[] getDriverClassNames() {
		return driverClassNames;
	}

	protected void setDriverClassNames(String[] driverClassNames) {
		this.driverClassNames = driverClassNames;
	}
	
	/***
	 * 设定数据库的驱动
	 * @param driverClassName 数据库的驱动
	 */
	protected void setDriverClassName(String driverClassName) {
		// Wraps a single driver class name in a one-element array.
		setDriverClassNames(new String[] { driverClassName });
	}
	
	/**
	 * 加载数据库方言配置文件
	 * 
	 * @param dialect  方言接口
	 */
	private synchronized void load(IDialect dialect) {
		// Runs once per dialect instance, even when loading fails, because the flag is set before
		// any file is read.
		if (load.get(dialect) == null) {
			load.put(dialect, true);
			
			Properties properties = new Properties();
			// 首先将备份的属性进行装载
			if (commonProperties != null)
				properties.putAll(commonProperties);
			// 将方言属性装载
			try {
				// With the default basename and the name "ase", this reads
				// classpath:dialect/dialect-ase.properties.
				Properties dialectProperties = Tool.IO.loadProperties(basename + "-" + getName() + suffix);
				// Added after the common entries, so dialect-specific values override common ones
				// with the same key.
				if (dialectProperties != null)
					properties.putAll(dialectProperties);
			} catch (Exception e) {
				CommonLogger.debug("加载数据库方言属性时出现异常", e);
			}
			// 将属性放入容器中
			AbstractDialect.properties.put(dialect, properties);
		}
	}

}
