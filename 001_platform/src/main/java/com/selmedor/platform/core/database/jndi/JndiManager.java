/*
 * Keeps a static registry of IJndi sources: init registers every IJndi Spring bean under its bean
 * name. register files each source under its upper-cased name and maps each upper-cased alias to
 * the names that carry it. It also chooses DEFAULT. The instance overloads resolve a source from a
 * name, alias, data source or connection, falling back to DEFAULT. The class also caches loaded
 * driver classes and maps names or product names to dialect singletons.
 */
package com.selmedor.platform.core.database.jndi;

import com.selmedor.platform.core.database.dialect.IDialect;
import com.selmedor.platform.core.database.dialect.impl.MySQL;
import com.selmedor.platform.core.database.dialect.impl.Oracle;
import com.selmedor.platform.core.database.dialect.impl.SybaseASE;
import com.selmedor.platform.core.database.dialect.impl.SybaseIQ;
import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.init.Init;
import com.selmedor.platform.core.spring.util.SpringHelp;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

@Init
public class JndiManager {

	/**
	 * Returned by lookups that find nothing.
	 */
	public static IJndi DEFAULT = null;

	// key为名称，一般为alias
	private static Map<String, IJndi> jndiCache = new HashMap<String, IJndi>();
	// key为别名，val为名称，一般为alias
	private static Map<String, List<String>> aliasCache = new HashMap<String, List<String>>();
	// 注册的驱动器
	private static Map<String, Class<?>> driver = new HashMap<String, Class<?>>();

	public void init() {

		Map<String, IJndi> t = SpringHelp.getBeansOfType(IJndi.class);
		if (t != null && !t.isEmpty()) {
			Iterator<String> i = t.keySet().iterator();
			String name;
			while (i.hasNext()) {
				name = i.next();
				register(name, t.get(name));
			}
		}
	}

	public static IJndi register(String name, IJndi jndi) {
		if (jndi != null) {

			// Each source flagged default replaces DEFAULT, so the last one registered wins; a
			// non-default source only fills an empty slot.
			if (jndi.isDefault() || DEFAULT == null) {
				DEFAULT = jndi;
			}
			// 解析别名
			List<String> alias = new ArrayList<String>();
			// An empty registration name falls back to the source's own name; otherwise a blank
			// source name takes the registration name, and a different name becomes an alias.
			// Example: register("main", source named "ora1") stores "MAIN" and maps alias "ORA1"
			// to ["MAIN"].
			if (name == null || name.equals("")) {
				name = jndi.getName();
			} else {
				String n = jndi.getName();
				if (n == null || "".equals(n.trim())) {
					// 没有名称的jndi,将注册名称作为名称值
					jndi.setName(name);
				} else {
					if (!n.equalsIgnoreCase(name)) {
						// 名称不为空且不等于注册名称时将被加入到别名中
						alias.add(n);
					}
				}
			}

			Throw.throwIfEmpty(name, "需要注册的jndi名称不能为空，请检查");
			name = name.toUpperCase();
			// Registering the same name again replaces the earlier source.
			jndiCache.put(name, jndi);
			if (jndi.getAlias() != null) {
				alias.addAll(jndi.getAlias());
			}
			if (!alias.isEmpty()) {
				String _alias;
				List<String> aliasCache_;
				// Empty aliases are skipped; one alias may list several names in registration
				// order, and re-registering a name appends it again.
				for (String _cs : alias) {
					if (_cs == null || "".equals(_cs)) {
						continue;
					}
					_alias = _cs.toUpperCase();
					aliasCache_ = aliasCache.get(_alias);
					if (aliasCache_ == null) {
						aliasCache_ = new ArrayList<String>();
					}
					aliasCache_.add(name);
					aliasCache.put(_alias, aliasCache_);
				}

			}
		}
		return jndi;
	}

	/**
	 * Tries the exact upper-cased name, then the first name listed under that alias that is still
	 * cached, then DEFAULT.
	 */
	public static IJndi instance(String name) {
		if (name == null) {
			return DEFAULT;
		}
		name = name.toUpperCase();
		IJndi jndi = jndiCache.get(name);
		if (jndi == null) {
			List<String> ac = aliasCache.get(name);
			if (ac != null && !ac.isEmpty()) {
				for (String alias : ac) {
					jndi = jndiCache.get(alias);
					if (jndi != null) {
						break;
					}
				}
			}
		}
		if (jndi == null) {
			jndi = DEFAULT;
		}
		return jndi;
	}

	/**
	 * Returns the first source given, or DEFAULT when none is given.
	 */
	public static IJndi instance(IJndi... jndis) {
		return jndis == null || jndis.length == 0 ? DEFAULT : jndis[0];

	}

	/**
	 * First matches registered data sources by equals; otherwise it opens a connection, resolves
	 * by its URL alias, which setDataSource also records, and then closes the connection.
	 */
	public static IJndi instance(DataSource ds) {
		Throw.throwIfNull(ds, "数据源为空");
		Connection conn = null;
		try {
			for (IJndi jndi : jndiCache.values()) {
				if (ds.equals(jndi.getDataSource())) {
					return jndi;
				}
			}
			conn = ds.getConnection();
			return instance(conn);
		} catch (Exception e) {
			return Throw.throwException("根据数据源计算数据库产品类型时出现异常", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (Exception e) {
			}
		}
	}

	public static IJndi instance(Connection conn) {
		return instance(getAlias(conn));
	}

	public static String getAlias(Connection conn) {
		Throw.throwIfNull(conn, "数据连接为空");
		try {
			DatabaseMetaData metaData = conn.getMetaData();
			String url = metaData.getURL();
			// The URL keeps its case, but both register and instance upper-case aliases, so the
			// match ignores case.
			if (url == null || "".equals(url)) {
				url = metaData.getDatabaseProductName().toUpperCase();
			}
			return url;
		} catch (SQLException e) {
			e.printStackTrace();
			return Throw.throwException("根据数据库连接获取别名出现异常", e);
		}

	}

	/**
	 * Each class name is loaded through Class.forName at most once; ClassNotFoundException reaches
	 * the caller.
	 */
	public static void loadDriver(String driverClassName)
			throws ClassNotFoundException {
		if (driver == null) {
			driver = new HashMap<String, Class<?>>();
		}
		if (!driver.containsKey(driverClassName)) {
			Class<?> cls = Class.forName(driverClassName);
			driver.put(driverClassName, cls);
		}
	}

	public static IDialect getDefaultDialect(String name) {
		if (name != null) {
			name = name.toUpperCase();
			// The checks run in order, so IQ is tested before ASE; e.g. "SYBASE ADAPTIVE SERVER
			// IQ" yields SybaseIQ, and an unmatched or null name yields null.
			if ("IQ".equals(name) || -1 != name.indexOf("SYBASE ADAPTIVE SERVER IQ")) {
				return SybaseIQ.getSingleInstance();
			} else if ("ASE".equals(name) || -1 != name.indexOf("ADAPTIVE SERVER ENTERPRISE")) {
				return SybaseASE.getSingleInstance();
			} else if ("ORACLE".equals(name) || -1 != name.indexOf("ORACLE")) {
				return Oracle.getSingleInstance();

			} else if ("MYSQL".equals(name) || -1 != name.indexOf("MYSQL")) {
				return MySQL.getSingleInstance();
			}

		}
		return null;
	}

}
