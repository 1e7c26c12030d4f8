/*
 * Contract for running SQL against a given data source: single-row and list queries mapped to a
 * class or to maps, paged queries driven by an IPage, big-data access through a wrapper or a
 * handler, and single or batched updates. Parameters come as an Object array with optional SQL
 * types and are bound by position.
 */
package com.selmedor.platform.core.database.jdbc;

import com.selmedor.platform.core.base.model.page.IPage;
import com.selmedor.platform.core.bigdata.handler.IBigDataHandler;
import com.selmedor.platform.core.bigdata.wrap.IBigDataWrap;
import com.selmedor.platform.core.database.jndi.IJndi;

import java.util.List;
import java.util.Map;

public interface IJdbc {
	public <E> E getQueryBean(IJndi jndi, String sql, Class<E> cls, Object[] args, int[] argTypes);

	public Map<String, Object> getQueryMap(IJndi jndi, String sql, Object[] args, int[] argTypes);

	public <E> List<E> getQueryList(IJndi jndi, String sql, Class<E> cls, Object[] args, int[] argTypes);

	public <E> List<E> getQueryList(IJndi jndi, String sql, IPage page, Class<E> cls, Object[] args, int[] argTypes);

	public List<Map<String, Object>> getQueryListMap(IJndi jndi, String sql, Object[] args, int[] argTypes);

	public List<Map<String, Object>> getQueryListMap(IJndi jndi, String sql, IPage page, Object[] args, int[] argTypes);

	public IBigDataWrap getBigDataWrap(IJndi jndi, String sql, Class<?> cls, Object[] args, int[] argTypes);

	public Object getBigDataObject(IJndi jndi, String sql, Class<?> cls, IBigDataHandler handler, Object[] args, int[] argTypes);

	public int execute(IJndi jndi, String sql, Object[] args, int[] argTypes);

	/**
	 * Takes complete SQL strings without parameters and runs them as one batch, returning one
	 * update count per statement.
	 */
	public int[] executeBatch(IJndi jndi, List<String> sqls);

	public int[] executeBatch(IJndi jndi, String sql, List<Object[]> args, int[] argTypes);
	
}
