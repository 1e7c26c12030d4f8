/*
 * MyBatis plugin with two hooks. On Executor.query, it pages a query when a PageAdapter is passed,
 * or when RowBounds.DEFAULT is passed while MyBatisPageSupport holds a page. In that case it
 * counts the rows if asked, records the total on the page and runs the dialect's paged SQL. On
 * handleResultSets with a QueryColumnAdapter, it stores the first column of the first row in the
 * adapter instead of mapping rows.
 */
package com.selmedor.platform.core.mybatis.page;

import com.selmedor.platform.core.base.model.page.IPage;
import com.selmedor.platform.core.database.dialect.IDialect;
import com.selmedor.platform.core.database.jndi.IJndi;
import com.selmedor.platform.core.database.jndi.JndiManager;
import com.selmedor.platform.core.mybatis.QueryColumnAdapter;
import com.selmedor.platform.core.util.Tool;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

import org.apache.ibatis.cache.CacheKey;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.executor.resultset.ResultSetHandler;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.reflection.SystemMetaObject;
import org.apache.ibatis.scripting.defaults.DefaultParameterHandler;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;

/**
 * MyBatis插件：PageAdapter（或MyBatisPageSupport放在线程中的分页信息）按方言计算总数并分页查询；
 * QueryColumnAdapter取第一行第一列作为结果
 */
@Intercepts({
		@Signature(type = Executor.class, method = "query", args = { MappedStatement.class, Object.class,
				RowBounds.class, ResultHandler.class }),
		@Signature(type = ResultSetHandler.class, method = "handleResultSets", args = { Statement.class }) })
public class RowBoundsInterceptor implements Interceptor {

	@Override
	public Object intercept(Invocation invocation) throws Throwable {
		if (invocation.getTarget() instanceof Executor) {
			return page(invocation);
		}
		// Reads the handler's rowBounds field by name through MyBatis's MetaObject.
		Object rowBounds = SystemMetaObject.forObject(invocation.getTarget()).getValue("rowBounds");
		if (rowBounds instanceof QueryColumnAdapter) {
			ResultSet rs = ((Statement) invocation.getArgs()[0]).getResultSet();
			if (rs != null && rs.next()) {
				((QueryColumnAdapter) rowBounds).setResult(rs.getObject(1));
			}
			// Returns an empty list so that the mapper call maps no rows; the caller takes the
			// value from the adapter.
			return new ArrayList<Object>();
		}
		return invocation.proceed();
	}

	private Object page(Invocation invocation) throws Throwable {
		Object[] args = invocation.getArgs();
		MappedStatement ms = (MappedStatement) args[0];
		Object parameter = args[1];
		IPage page = null;
		IJndi jndi = null;
		if (args[2] instanceof PageAdapter) {
			page = ((PageAdapter) args[2]).getPage();
			jndi = ((PageAdapter) args[2]).getJndi();
		} else if (args[2] == RowBounds.DEFAULT) {
			page = (IPage) Tool.CACHE.getThreadCache(MyBatisPageSupport.PAGE_KEY);
		}
		if (page == null) {
			return invocation.proceed();
		}
		if (jndi == null) {
			jndi = JndiManager.instance(ms.getConfiguration().getEnvironment().getDataSource());
		}
		IDialect dialect = jndi.getDialect();
		Executor executor = (Executor) invocation.getTarget();
		BoundSql boundSql = ms.getBoundSql(parameter);
		int total = page.getTotalRecords();
		// If the page does not ask for a count, its current totalRecords is used as the total.
		if (page.isNeedCalTotal()) {
			total = count(executor, ms, parameter, copy(ms, boundSql, dialect.getTotalSql(boundSql.getSql())));
		}
		page.setPageProperty(total);
		// start and pageSize are read after setPageProperty(total). On MySQL, a start of 20 and a
		// size of 10 append " LIMIT 20, 10".
		BoundSql pageSql = copy(ms, boundSql, dialect.getScopeSql(boundSql.getSql(), page.getStart(), page.getPageSize()));
		// The cache key is built from the paged SQL, so different pages are cached apart.
		CacheKey key = executor.createCacheKey(ms, parameter, RowBounds.DEFAULT, pageSql);
		// This six-argument query does not match the intercepted four-argument signature, so it is
		// not paged a second time. RowBounds.DEFAULT keeps MyBatis from skipping any rows in
		// memory.
		return executor.query(ms, parameter, RowBounds.DEFAULT, (ResultHandler<?>) args[3], key, pageSql);
	}

	private int count(Executor executor, MappedStatement ms, Object parameter, BoundSql countSql) throws Exception {
		// Counts on the executor's own connection and binds parameters as the main query does; no
		// row counts as 0.
		PreparedStatement ps = executor.getTransaction().getConnection().prepareStatement(countSql.getSql());
		try {
			new DefaultParameterHandler(ms, parameter, countSql).setParameters(ps);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getInt(1) : 0;
		} finally {
			ps.close();
		}
	}

	private BoundSql copy(MappedStatement ms, BoundSql boundSql, String sql) {
		// The rewritten SQL keeps the original placeholders. The copy therefore reuses the
		// parameter mappings and object, and copies the additional parameters that dynamic SQL
		// such as foreach binds to.
		BoundSql rs = new BoundSql(ms.getConfiguration(), sql, boundSql.getParameterMappings(),
				boundSql.getParameterObject());
		for (Map.Entry<String, Object> e : boundSql.getAdditionalParameters().entrySet()) {
			rs.setAdditionalParameter(e.getKey(), e.getValue());
		}
		return rs;
	}

	@Override
	public Object plugin(Object target) {
		return Plugin.wrap(target, this);
	}

	@Override
	public void setProperties(Properties properties) {
	}
}
