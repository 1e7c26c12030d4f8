/*
 * Holds one named database source, with its upper-cased name, alias list, dialect, data source and
 * configuration properties. The dialect is resolved lazily from the name, or from the database
 * product name when setDataSource probes a connection. Properties are read from Config under the
 * name on first use. Connections come either from the data source through Spring's DataSourceUtils
 * or straight from DriverManager, using the db.* properties after the dialect's driver classes are
 * loaded. Bulk loading is delegated to the dialect.
 */
package com.selmedor.platform.core.database.jndi;

import com.selmedor.platform.core.config.Config;
import com.selmedor.platform.core.database.dialect.DBType;
import com.selmedor.platform.core.database.dialect.IDialect;
import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.factory.impl.DefaultImpl;
import com.selmedor.platform.core.util.Tool;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DataSourceUtils;

public class JndiImpl extends DefaultImpl implements IJndi {


	private String name;

	private List<String> alias;

	private IDialect dialect;
	
	private DataSource dataSource;

	private Properties properties;
	
	/**
	 * Set once Config has been read, so later calls reuse the cached properties; it stays false
	 * while the name is null, so the lookup waits until a name exists.
	 */
	private boolean hasLoadProperties;

	public void setName(String name) {
		if (name != null) {
			// Upper-cased to match the upper-cased keys JndiManager stores and looks up; a null
			// argument keeps the previous name.
			this.name = name.toUpperCase();
		}
	}

	public String getName() {
		return name;
	}
	
	
	public DBType getType(){
		IDialect dialect = this.getDialect();
		if(dialect!=null){
			return dialect.getType();
		}
		return null;
	}

	public List<String> getAlias() {
		return alias;
	}

	public IDialect getDialect() {
		// A name such as "ORACLE_MAIN" contains "ORACLE" and yields the Oracle dialect; with no
		// match the result stays null and is retried on the next call.
		if (dialect == null) {
			dialect = JndiManager.getDefaultDialect(this.getName());
		}
		return dialect;
	}
	
	
	public DataSource getDataSource() {
		return this.dataSource;
	}

	public Connection getConnection() {
		try {
			// DataSourceUtils returns the connection bound to the current Spring transaction if
			// there is one; failures are printed and passed to Throw.throwException with the
			// source name.
			return DataSourceUtils.getConnection(this.getDataSource());
		} catch (Exception e) {
			e.printStackTrace();
			return Throw.throwException("获取数据库连接出现异常："+this.getName(), e);
		}
	}
	
	
	public Connection getDriverConnection() {
		try {
			Properties p = this.getProperties();
			// Drivers must be registered before DriverManager can open the URL; each load failure
			// is ignored, so one loadable driver class is enough.
			loadDriver();
			return DriverManager.getConnection(p.getProperty(url), p.getProperty(username), p.getProperty(password));
		} catch (Exception e) {
			e.printStackTrace();
			return Throw.throwException("以直连方式获取数据库连接出现异常", e);
		}
	}

	
	public Properties getProperties() {
		if(!hasLoadProperties && this.getName()!=null){
			// Properties injected earlier are kept, and Config values are merged over them, with
			// same-named keys taking the Config value.
			this.setProperties(Config.getProperties(this.getName()));
			this.hasLoadProperties = true;
		}
		return properties;
	}
	
	public void loadInData(String tablename, String filename,
			String separator) {
		this.getDialect().loadInData(this, tablename, filename, separator, this.getProperties());
		
	}

	public void loadOutData(String tablename, String filename,
			String separator) {
		this.getDialect().loadOutData(this, tablename, filename, separator, this.getProperties());
	}

	public void setAliases(String alias) {
		if (alias != null) {
			// Comma-separated names are appended to any existing aliases.
			List<String> aliases = Tool.STRING.splitToList(alias, ",");
			if(this.alias==null){
				this.alias = aliases;
			}else{
				this.alias.addAll(aliases);
			}
		}
	}
	
	public void setDialect(IDialect dialect) {
		if (dialect != null) {
			this.dialect = dialect;
		}
	}

	/**
	 * Opens one connection to record its URL, or its product name, as an alias, and picks a
	 * dialect from the product name if none is set: "Oracle" becomes "ORACLE" and yields Oracle.
	 * The connection is closed afterwards and close errors are ignored; a null argument still
	 * replaces the stored data source.
	 */
	public void setDataSource(DataSource dataSource) {
		if(dataSource!=null){
			Connection conn = null;
			try{
				conn = dataSource.getConnection();
				DatabaseMetaData metaData = conn.getMetaData();
				String alias = JndiManager.getAlias(conn);
				if(this.alias==null){
					this.alias = new ArrayList<String>();
				}
				this.alias.add(alias);
				if(dialect==null){
					dialect = JndiManager.getDefaultDialect(metaData.getDatabaseProductName().toUpperCase());
				}
			}catch(Exception e){
				Throw.throwException("设置数据源时出现异常",e);
			}finally{
				try{
					if(conn!=null&&!conn.isClosed()){
						conn.close();
					}
				}catch(Exception e){}
			}	
		}
		this.dataSource = dataSource;
	}

	/**
	 * Null is ignored; later calls merge into the existing properties and overwrite equal keys.
	 */
	public void setProperties(Properties properties) {
		if (properties != null) {
			if(this.properties==null){
				this.properties = properties;
			}else{
				this.properties.putAll(properties);
			}
		}
	}
	
	private void loadDriver(){
		String [] driverClassNames = this.getDialect().getDriverClassNames();
		for (String driverClassName : driverClassNames) {
			try{
				JndiManager.loadDriver(driverClassName);
			}catch(Exception e){}
		}
		
	}

}
