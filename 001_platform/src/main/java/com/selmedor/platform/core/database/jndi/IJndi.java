/*
 * Declares a named database source: its name and aliases, its dialect, pooled and direct
 * connections, the configuration properties keyed by the constants below, and bulk copying between
 * tables and files.
 */
package com.selmedor.platform.core.database.jndi;

import com.selmedor.platform.core.database.dialect.DBType;
import com.selmedor.platform.core.database.dialect.IDialect;
import com.selmedor.platform.core.factory.IDefault;

import java.sql.Connection;
import java.util.List;
import java.util.Properties;

import javax.sql.DataSource;

public interface IJndi extends IDefault {

	/**
	 * Keys looked up in getProperties(); the implementation reads url, username and password to
	 * open a direct DriverManager connection.
	 */
	public static final String type = "db.type";
	public static final String url = "db.url";
	public static final String username = "db.username";
	public static final String password = "db.password";
	public abstract void setName(String name);

	public abstract String getName();

	public abstract DBType getType();

	public abstract List<String> getAlias();

	public abstract IDialect getDialect();

	public abstract DataSource getDataSource();

	public abstract Connection getConnection();
	
	public abstract Connection getDriverConnection();

	public abstract Properties getProperties();

	/**
	 * The implementation hands this to its dialect, passing itself and its properties along.
	 */
	public abstract void loadInData(String tablename, String filename,
			String separator);

	public abstract void loadOutData(String tablename, String filename,
			String separator);

}
