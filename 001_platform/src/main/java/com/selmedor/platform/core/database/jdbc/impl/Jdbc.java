/*
 * Runs the IJdbc operations with plain JDBC PreparedStatement and Statement objects on a
 * connection from the data source. Each method formats the SQL with formatSql, binds parameters
 * through DBHelp.setParameters, executes, and maps any rows with DBHelp.transfer. Each closes its
 * statement and result set in a finally block, but the connection itself is not closed here.
 * SQLExceptions are printed and passed to Throw.throwException.
 */
package com.selmedor.platform.core.database.jdbc.impl;

import com.selmedor.platform.core.bigdata.wrap.IBigDataWrap;
import com.selmedor.platform.core.bigdata.wrap.impl.JdbcBigDataWrap;
import com.selmedor.platform.core.database.jdbc.DBHelp;
import com.selmedor.platform.core.database.jndi.IJndi;
import com.selmedor.platform.core.exception.Throw;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Jdbc extends AbstractJdbc {

	@Override
	public <E> E getQueryBean(IJndi jndi, String sql, Class<E> cls, Object[] args, int[] argTypes) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		E result = null;
		try {
			sql = formatSql(sql, jndi);
			Connection conn = getConnection(jndi);
			ps = conn.prepareStatement(sql);
			DBHelp.setParameters(ps, args, argTypes);
			rs = ps.executeQuery();
			// Zero rows leave result null. A second row triggers Throw.throwException, so the
			// query is expected to yield at most one row.
			int count = 0;
			while (rs.next()) {
				if (++count > 1) {
					Throw.throwException("期望的数据为1条，但实际返回多条数据");
				}
				result = DBHelp.transfer(rs, cls);
			}
			return result;
		} catch (SQLException e) {
			e.printStackTrace();
			Throw.throwException("执行sql查询出现异常", e);
			return result;
		} finally {
			DBHelp.close(ps, rs);
		}
	}

	@Override
	public <E> List<E> getQueryList(IJndi jndi, String sql, Class<E> cls, Object[] args, int[] argTypes) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<E> result = null;
		try {
			sql = formatSql(sql, jndi);
			Connection conn = getConnection(jndi);
			ps = conn.prepareStatement(sql);
			DBHelp.setParameters(ps, args, argTypes);
			rs = ps.executeQuery();
			// Labels and property names are read once for the whole result set and reused for
			// every row.
			String[][] properties = DBHelp.getProperties(rs);
			result = new ArrayList<E>();
			while (rs.next()) {
				result.add(DBHelp.transfer(rs, cls, properties[0], properties[1]));
			}
			return result;
		} catch (SQLException e) {
			e.printStackTrace();
			Throw.throwException("执行sql查询出现异常", e);
			return result;
		} finally {
			DBHelp.close(ps, rs);
		}
	}

	@Override
	public IBigDataWrap getBigDataWrap(IJndi jndi, String sql, Class<?> cls, Object[] args, int[] argTypes) {
		// Only the connection and the formatted SQL are passed on; no statement is opened or
		// closed here.
		return new JdbcBigDataWrap(getConnection(jndi), formatSql(sql, jndi), cls, args, argTypes);
	}

	@Override
	public int execute(IJndi jndi, String sql, Object[] args, int[] argTypes) {
		PreparedStatement ps = null;
		// The value stays -1 only if executeUpdate did not complete.
		int rs = -1;
		try {
			sql = formatSql(sql, jndi);
			Connection conn = getConnection(jndi);
			ps = conn.prepareStatement(sql);
			DBHelp.setParameters(ps, args, argTypes);
			rs = ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
			Throw.throwException("执行sql出现异常", e);
			return rs;
		} finally {
			DBHelp.close(ps);
		}
		return rs;
	}

	@Override
	public int[] executeBatch(IJndi jndi, List<String> sqls) {
		Statement stat = null;
		int[] rs = null;
		try {
			Connection conn = getConnection(jndi);
			stat = conn.createStatement();
			int s = sqls.size();
			for (int i = 0; i < s; ++i) {
				// Each statement is formatted on its own. No parameters are bound, so any values
				// must already be in the SQL text.
				stat.addBatch(formatSql(sqls.get(i), jndi));
			}
			rs = stat.executeBatch();
			return rs;
		} catch (SQLException e) {
			e.printStackTrace();
			Throw.throwException("执行批量sql出现异常", e);
			return rs;
		} finally {
			DBHelp.close(stat);
		}
	}

	@Override
	public int[] executeBatch(IJndi jndi, String sql, List<Object[]> args, int[] argTypes) {
		PreparedStatement ps = null;
		int[] rs = null;
		try {
			sql = formatSql(sql, jndi);
			Connection conn = getConnection(jndi);
			ps = conn.prepareStatement(sql);
			// A null list adds nothing, so an empty batch is executed. The same argTypes apply to
			// every row of arguments.
			if (args != null) {
				int s = args.size();
				for (int i = 0; i < s; ++i) {
					DBHelp.setParameters(ps, args.get(i), argTypes);
					ps.addBatch();
				}
			}
			rs = ps.executeBatch();
		} catch (SQLException e) {
			e.printStackTrace();
			Throw.throwException("执行sql出现异常", e);
			return rs;
		} finally {
			DBHelp.close(ps);
		}
		return rs;
	}

	/**
	 * 从数据源获取连接
	 * 
	 * @param jndi
	 *            数据源
	 * @return 数据库连接
	 */
	private Connection getConnection(IJndi jndi) {
		// Unlike DBHelp.getConnection, this has no fallback to a driver connection.
		return jndi.getConnection();
	}

}
