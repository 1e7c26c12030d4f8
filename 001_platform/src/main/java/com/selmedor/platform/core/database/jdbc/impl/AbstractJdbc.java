/*
 * Builds the paged, map-returning and handler-based IJdbc methods on getQueryBean, getQueryList
 * and getBigDataWrap, which a subclass supplies along with the update methods. Map results come
 * from asking for Map.class, which DBHelp.transfer turns into HashMap instances, and are then
 * passed through Tool.FORMAT.convertObject. formatSql is the shared step that a subclass applies
 * before it executes SQL.
 */
package com.selmedor.platform.core.database.jdbc.impl;

import com.selmedor.platform.core.base.model.page.IPage;
import com.selmedor.platform.core.bigdata.handler.IBigDataHandler;
import com.selmedor.platform.core.bigdata.wrap.IBigDataWrap;
import com.selmedor.platform.core.database.dialect.IDialect;
import com.selmedor.platform.core.database.dialect.impl.SybaseASE;
import com.selmedor.platform.core.database.jdbc.IJdbc;
import com.selmedor.platform.core.database.jndi.IJndi;
import com.selmedor.platform.core.util.Tool;

import java.util.List;
import java.util.Map;

public abstract class AbstractJdbc implements IJdbc {

	@Override
	@SuppressWarnings("unchecked")
	public Map<String, Object> getQueryMap(IJndi jndi, String sql, Object[] args, int[] argTypes) {
		Map<String, Object> result = (Map) Tool.FORMAT.convertObject(getQueryBean(jndi, sql, Map.class, args, argTypes));
		return result;
	}

	@Override
	public <E> List<E> getQueryList(IJndi jndi, String sql, IPage page, Class<E> cls, Object[] args, int[] argTypes) {
		IDialect dialect = jndi.getDialect();
		// The stored total is reused unless the page asks for a recount. A recount runs the
		// dialect's count form of the unpaged SQL as an int query with the same arguments.
		int total = page.getTotalRecords();
		if (page.isNeedCalTotal()) {
			total = this.getQueryBean(jndi, dialect.getTotalSql(sql), int.class, args, argTypes);
		}
		// The total goes into the page before getStart and getPageSize are read. The SQL is
		// wrapped for the page range only after the count query has used the original text.
		page.setPageProperty(total);
		if (dialect instanceof SybaseASE) {
			// Called with a connection taken straight from jndi.getConnection, before the paged
			// query runs.
			SybaseASE.beginDML(jndi.getConnection());
		}
		sql = dialect.getScopeSql(sql, page.getStart(), page.getPageSize());
		return this.getQueryList(jndi, sql, cls, args, argTypes);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getQueryListMap(IJndi jndi, String sql, Object[] args, int[] argTypes) {
		List<Map<String, Object>> result = (List) Tool.FORMAT.convertObject(getQueryList(jndi, sql, Map.class, args, argTypes));
		return result;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getQueryListMap(IJndi jndi, String sql, IPage page, Object[] args, int[] argTypes) {
		List<Map<String, Object>> result = (List) Tool.FORMAT.convertObject(getQueryList(jndi, sql, page, Map.class, args, argTypes));
		return result;
	}

	@Override
	public Object getBigDataObject(IJndi jndi, String sql, Class<?> cls, IBigDataHandler handler, Object[] args, int[] argTypes) {
		IBigDataWrap wrap = getBigDataWrap(jndi, sql, cls, args, argTypes);
		// The wrap feeds its data to the handler, and the handler then holds the result that is
		// returned.
		wrap.handler(handler);
		return handler.getResult();
	}

	/**
	 * 格式化SQL语句
	 * 
	 * @param sql
	 *            SQL语句
	 * @param jndi
	 *            数据源
	 * @return 格式化后的SQL语句
	 */
	protected String formatSql(String sql, IJndi jndi) {
		IDialect dialect = jndi.getDialect();
		// Whitespace is normalized before the dialect's beforeExecute hook sees the statement.
		sql = Tool.FORMAT.formatWhitespace(sql);
		sql = dialect.beforeExecute(sql);
		return sql;
	}

}
