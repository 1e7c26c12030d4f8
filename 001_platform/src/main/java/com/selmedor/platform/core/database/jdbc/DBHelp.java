/*
 * Static JDBC helpers for the query and update classes. They get connections, close resources,
 * drive transactions, bind statement parameters and turn the current result-set row into a value
 * or an object. Every SQLException is printed and then passed with a message to
 * Throw.throwException. Row mapping has two steps: getProperties reads the column labels once and
 * pairs each with a camel-case property name, then transfer either reads the first column as a
 * scalar or copies the labelled columns into a new instance.
 */
package com.selmedor.platform.core.database.jdbc;

import com.selmedor.platform.core.database.jndi.IJndi;
import com.selmedor.platform.core.database.jndi.JndiManager;
import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.util.Tool;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据库操作辅助工具类
 */
public class DBHelp {

	/**
	 * 优先从数据源获取连接，如果无法获取则从驱动获取
	 * 
	 * @param jndi
	 *            数据源
	 * @return 数据库连接
	 */
	public static Connection getConnection(IJndi jndi) {
		// Any exception from the data source, not only SQLException, falls through to a direct
		// driver connection; an exception from that second attempt is not caught here.
		try {
			return jndi.getConnection();
		} catch (Exception e) {
			return jndi.getDriverConnection();
		}
	}

	/**
	 * 获取默认的连接
	 * 
	 * @return 数据库连接
	 */
	public static Connection getConnection() {
		// Uses the data source held in JndiManager.DEFAULT.
		return getConnection(JndiManager.DEFAULT);
	}

	/**
	 * 关闭数据库连接
	 * 
	 * @param conn
	 *            数据库连接
	 */
	public static void close(Connection conn) {
		try {
			// The isClosed check skips a connection that is already closed, so a second call does
			// nothing.
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Throw.throwException("关闭数据库连接出错！", e);
		}
	}

	/**
	 * 关闭数据库查询结果集游标
	 * 
	 * @param rs
	 *            数据库查询结果集游标
	 */
	public static void close(ResultSet rs) {
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Throw.throwException("关闭数据库查询结果集游标出错！", e);
		}
	}

	/**
	 * 关闭数据库SQL处理语句
	 * 
	 * @param stat
	 *            SQL处理语句(Statement|PreparedStatement)
	 */
	public static void close(Statement stat) {
		try {
			if (stat != null) {
				stat.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Throw.throwException("关闭数据库SQL处理语句出错！", e);
		}
	}

	/**
	 * 关闭所有数据库游标
	 * 
	 * @param stat
	 *            SQL处理语句(Statement|PreparedStatement)
	 * @param rs
	 *            数据库查询结果集游标
	 */
	public static void close(Statement stat, ResultSet rs) {
		close(rs);
		close(stat);
	}

	/**
	 * 关闭所有数据库资源
	 * 
	 * @param conn
	 *            数据库连接
	 * @param stat
	 *            SQL处理语句(Statement|PreparedStatement)
	 * @param rs
	 *            数据库查询结果集游标
	 */
	public static void close(Connection conn, Statement stat, ResultSet rs) {
		// Resources are released innermost first: result set, then statement, then connection.
		close(rs);
		close(stat);
		close(conn);
	}

	/**
	 * 关闭数据库连接、SQL处理语句
	 * 
	 * @param conn
	 *            数据库连接
	 * @param stat
	 *            SQL处理语句(Statement|PreparedStatement)
	 */
	public static void close(Connection conn, Statement stat) {
		close(stat);
		close(conn);
	}

	/**
	 * 提交事务
	 * 
	 * @param conn
	 *            数据库连接
	 */
	public static void commit(Connection conn) {
		try {
			if (conn != null) {
				conn.commit();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Throw.throwException("提交数据库出错！");
		}
	}

	/**
	 * 回滚事务
	 * 
	 * @param conn
	 *            数据库连接
	 */
	public static void rollback(Connection conn) {
		try {
			if (conn != null) {
				conn.rollback();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Throw.throwException("回滚数据库出错！");
		}
	}

	/**
	 * 设置数据库连接自动提交属性
	 * 
	 * @param conn
	 *            数据库连接
	 * @param autoCommit
	 *            自动提交属性
	 */
	public static void setAutoCommit(Connection conn, boolean autoCommit) {
		try {
			if (conn != null) {
				conn.setAutoCommit(autoCommit);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Throw.throwException("设置数据库连接的自动提交属性时出错！", e);
		}
	}

	/**
	 * 设置sql执行参数
	 * 
	 * @param ps
	 *            执行sql的PreparedStatement
	 * @param args
	 *            sql执行参数
	 */
	public static void setParameters(PreparedStatement ps, Object[] args) {
		setParameters(ps, args, null);
	}

	/**
	 * 设置sql执行参数
	 * 
	 * @param ps
	 *            执行sql的PreparedStatement
	 * @param args
	 *            sql执行参数
	 * @param argTypes
	 *            sql执行参数的SQL类型，与参数个数一致时才使用
	 */
	public static void setParameters(PreparedStatement ps, Object[] args, int[] argTypes) {
		try {
			if (args != null) {
				int l = 0;
				// Types are applied only when there is exactly one per argument; for example,
				// three arguments with two types fall back to untyped setObject for all three.
				// JDBC parameter indexes start at 1, hence i + 1, and a null args array binds
				// nothing.
				if (argTypes != null && args.length == argTypes.length) {
					l = args.length;
					for (int i = 0; i < l; ++i) {
						ps.setObject(i + 1, args[i], argTypes[i]);
					}
				} else {
					l = args.length;
					for (int i = 0; i < l; ++i) {
						ps.setObject(i + 1, args[i]);
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Throw.throwException("设置数据库SQL执行参数出现异常", e);
		}
	}

	/**
	 * 将结果集中的当前行转换为特定类型的对象
	 * 
	 * @param rs
	 *            数据库查询结果集游标
	 * @param cls
	 *            目标类型
	 * @return 转换后的对象
	 */
	public static <E> E transfer(ResultSet rs, Class<E> cls) {
		String[][] properties = DBHelp.getProperties(rs);
		return DBHelp.transfer(rs, cls, properties[0], properties[1]);
	}

	/**
	 * 将结果集中的特定字段或列转换为指定类型对象
	 * 
	 * @param rs
	 *            数据库查询结果集游标
	 * @param cls
	 *            目标类型
	 * @param field
	 *            字段名称
	 * @param properties
	 *            字段对应的属性名称
	 * @return 转换后的对象
	 */
	@SuppressWarnings("unchecked")
	public static <E> E transfer(ResultSet rs, Class<E> cls, String[] field, String[] properties) {
		if (rs == null || cls == null) {
			return null;
		}
		// Map.class cannot be instantiated, so a Map interface is replaced by HashMap before
		// newInstance; concrete Map classes are kept as given.
		if (cls.isInterface() && Map.class.isAssignableFrom(cls)) {
			cls = (Class<E>) HashMap.class;
		}
		E result = null;
		try {
			//如果期望的结果值是字符串类型的值
			if (cls.equals(String.class)) {
				return (E) rs.getString(1);
			}
			//如果期望的结果值是Boolean类型的值
			else if (cls.equals(boolean.class) || cls.equals(Boolean.class)) {
				// Boolean is parsed from the column's string form by Tool.LANG rather than read
				// with getBoolean.
				Boolean val = Tool.LANG.string2Boolean(rs.getString(1));
				return (E) val;
			}
			//如果期望的结果值是byte类型的值
			else if (cls.equals(byte.class) || cls.equals(Byte.class)) {
				Byte val = rs.getByte(1);
				return (E) val;
			}
			//如果期望的结果值是int（Integer）类型的值
			else if (cls.equals(int.class) || cls.equals(Integer.class)) {
				// Under JDBC, getInt, getLong and the other primitive getters return 0 for SQL
				// NULL, so a null column comes back as zero, not null.
				Integer val = rs.getInt(1);
				return (E) val;
			}
			//如果期望的结果值是long（Long）类型的值
			else if (cls.equals(long.class) || cls.equals(Long.class)) {
				Long val = rs.getLong(1);
				return (E) val;
			}
			//如果期望的结果值是float（Float）类型的值
			else if (cls.equals(float.class) || cls.equals(Float.class)) {
				Float val = rs.getFloat(1);
				return (E) val;
			}
			//如果期望的结果值是double（Double）类型的值
			else if (cls.equals(double.class) || cls.equals(Double.class)) {
				Double val = rs.getDouble(1);
				return (E) val;
			}
			//如果期望的结果值是大数字类型的值
			else if (cls.equals(BigInteger.class)) {
				// BigInteger is taken from the decimal value with any fraction dropped, so 12.9
				// becomes 12; a null column stays null.
				BigDecimal val = rs.getBigDecimal(1);
				return (E) (val == null ? null : val.toBigInteger());
			} else if (cls.equals(BigDecimal.class)) {
				BigDecimal val = rs.getBigDecimal(1);
				return (E) val;
			}
			// Any other target class needs an accessible no-argument constructor.
			result = cls.newInstance();
		} catch (Exception e) {
			Throw.throwException("创建" + cls.getName() + "实例异常", e);
		}
		// field and properties are read at the same index, so properties must be at least as long
		// as field, as the arrays from getProperties are. Each column is copied on its own; a
		// failing property set is skipped without any report and leaves that property at its
		// default.
		if (properties != null) {
			int l = field.length;
			for (int i = 0; i < l; ++i) {
				try {
					Tool.BEAN.setProperty(result, properties[i], rs.getObject(field[i]));
				} catch (Exception ignored) {
				}
			}
			return result;
		} else {
			return result;
		}
	}

	/**
	 * 获取查询语句的字段信息(包含字段名称和驼峰属性名称)
	 * 
	 * @param rs
	 *            数据库查询结果集游标
	 * @return 结果[0] 原始字段信息；结果[1] 驼峰属性名称
	 */
	public static String[][] getProperties(ResultSet rs) {
		try {
			String[][] result = new String[2][];
			ResultSetMetaData meta = rs.getMetaData();
			String[] fields = new String[meta.getColumnCount()];
			String[] properties = new String[meta.getColumnCount()];
			int l = properties.length;
			// Metadata columns are numbered from 1 and arrays from 0. getColumnLabel gives the SQL
			// alias when one is written, so the alias is used both to look up the column and to
			// build the property name.
			for (int i = 1; i <= l; ++i) {
				fields[i - 1] = meta.getColumnLabel(i);
				properties[i - 1] = Tool.STRING.convertToCamel(meta.getColumnLabel(i));
			}
			result[0] = fields;
			result[1] = properties;
			return result;
		} catch (Exception e) {
			return Throw.throwException("从ResultSet中获取查询字段信息时异常", e);
		}
	}

}
