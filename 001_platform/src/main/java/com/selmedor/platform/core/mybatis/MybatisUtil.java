/*
 * Static entry point for running MyBatis statements against several data sources. init is declared
 * through @Init as depending on SpringUtil. It builds a session template and its configuration for
 * every SqlSessionFactoryBeanForSpring bean, keyed by the data source's IJndi, and the maps stay
 * null until it runs. Each call finds the data source whose configuration declares the statement
 * id, and falls back to JndiManager.DEFAULT. Map rows come back with camel-case keys, and rows can
 * be copied into a given class.
 */
package com.selmedor.platform.core.mybatis;

import com.selmedor.platform.core.base.model.page.IPage;
import com.selmedor.platform.core.bigdata.handler.IBigDataHandler;
import com.selmedor.platform.core.bigdata.wrap.IBigDataWrap;
import com.selmedor.platform.core.bigdata.wrap.impl.MybatisBigDataWrap;
import com.selmedor.platform.core.database.jndi.IJndi;
import com.selmedor.platform.core.database.jndi.JndiManager;
import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.init.Init;
import com.selmedor.platform.core.mybatis.page.PageAdapter;
import com.selmedor.platform.core.spring.util.SpringUtil;
import com.selmedor.platform.core.util.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.ResultContext;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;
import org.apache.ibatis.session.SqlSession;
import org.mybatis.spring.SqlSessionTemplate;

@Init(depends={SpringUtil.class}, order=-1)
public class MybatisUtil {
	private static Map<IJndi, Configuration> configuration;
	private static Map<IJndi, SqlSession> template;
	private static Map<String, IJndi> sqlIdJndiMapping = new ConcurrentHashMap<String, IJndi>();

	public void init() {
		Map<String, SqlSessionFactoryBeanForSpring> beans = SpringUtil.getBeansOfType(SqlSessionFactoryBeanForSpring.class);
		configuration = new HashMap<IJndi, Configuration>();
		template = new HashMap<IJndi, SqlSession>();
		for (SqlSessionFactoryBeanForSpring factoryBean : beans.values()) {
			DataSource ds;
			try {
				ds = factoryBean.getDataSource();
				// SqlSessionTemplate is thread-safe, so one per data source is shared by all
				// calls.
				SqlSession sqlSession = new SqlSessionTemplate(factoryBean.getObject());
				IJndi jndi = JndiManager.instance(ds);
				template.put(jndi, sqlSession);
				configuration.put(jndi, sqlSession.getConfiguration());
			} catch (Exception e) {
				Throw.throwException(e);
			}
		}
	}

	public static Configuration getConfiguration(String statement) {
		Configuration config;
		try {
			// When the lookup fails or finds no match, the default data source's configuration is
			// used.
			config = configuration.get(getJndi(statement));
			if (config == null) {
				config = configuration.get(JndiManager.DEFAULT);
			}
		} catch (Exception e) {
			config = configuration.get(JndiManager.DEFAULT);
		}
		return config;
	}

	public static SqlSession getTemplate(String statement) {
		SqlSession sqlSession;
		try {
			sqlSession = template.get(getJndi(statement));
			if (sqlSession == null) {
				sqlSession = template.get(JndiManager.DEFAULT);
			}
		} catch (Exception e) {
			sqlSession = template.get(JndiManager.DEFAULT);
		}
		return sqlSession;
	}

	public static <E> E selectFirstRowColumn(String statement) {
		return selectFirstRowColumn(statement, null);
	}

	public static <E> E selectFirstRowColumn(String statement, Object parameter) {
		QueryColumnAdapter adapter = new QueryColumnAdapter();
		// The handler discards rows. After the select returns, the value is read from the adapter
		// passed as row bounds and converted to the caller's type.
		getTemplate(statement).select(statement, parameter, adapter, new ResultHandler() {
			@Override
			public void handleResult(ResultContext context) {}
		});
		return Tool.FORMAT.convertObject(adapter.getResult());
	}

	public static <E> E selectOne(String statement) {
		return selectOne(statement, null);
	}

	public static <E> E selectOne(String statement, Object parameter) {
		E result = (E) getTemplate(statement).selectOne(statement, parameter);
		// A map row gets its keys renamed to camel case, and other results pass through as they
		// are.
		return dealMapResult(result);
	}

	public static <E> E selectOne(String statement, Object parameter, final Class<E> cls) {
		E result = (E) getTemplate(statement).selectOne(statement, parameter);
		return dealMapResult(result, cls);
	}

	public static <E> List<E> selectList(String statement) {
		return selectList(statement, (Object)null);
	}

	public static <E> List<E> selectList(String statement, Object parameter) {
		final List<E> list = new ArrayList<E>();
		// Rows are streamed through a handler and converted one at a time, not loaded whole by
		// selectList.
		getTemplate(statement).select(statement, parameter, new ResultHandler() {
			@Override
			public void handleResult(ResultContext context) {
				E result = dealMapResult(context.getResultObject());
				list.add(result);
			}
		});
		return list;
	}

	public static <E> List<E> selectList(String statement, Object parameter, final Class<E> cls) {
		final List<E> list = new ArrayList<E>();
		getTemplate(statement).select(statement, parameter, new ResultHandler() {
			@Override
			public void handleResult(ResultContext context) {
				E result = dealMapResult(context.getResultObject(), cls);
				list.add(result);
			}
		});
		return list;
	}

	public static IBigDataWrap getBigDataWrap(String statement, Object parameter) {
		return new MybatisBigDataWrap(statement, parameter);
	}

	public static Object getBigDataObject(String statement, IBigDataHandler handler, Object parameter) {
		IBigDataWrap wrap = getBigDataWrap(statement, parameter);
		wrap.handler(handler);
		// The wrap drives the handler over the statement's rows, and the handler holds the result.
		return handler.getResult();
	}

	public static <E> List<E> selectList(String statement, IPage page) {
		return selectList(statement, null, page);
	}

	public static <E> List<E> selectList(String statement, Object parameter, IPage page) {
		// The page adapter gets the statement's data source along with the page.
		RowBounds adapter = new PageAdapter(page, getJndi(statement));
		final List<E> list = new ArrayList<E>();
		getTemplate(statement).select(statement, parameter, adapter, new ResultHandler() {
			@Override
			public void handleResult(ResultContext context) {
				E result = dealMapResult(context.getResultObject());
				list.add(result);
			}
		});
		return list;
	}

	public static <E> List<E> selectList(String statement, RowBounds rb) {
		return selectList(statement, null, rb);
	}

	public static <E> List<E> selectList(String statement, Object parameter, RowBounds rb) {
		PageAdapter adapter = null;
		// Only a PageAdapter is bound to the data source; any other RowBounds is passed through
		// unchanged.
		if (rb instanceof PageAdapter) {
			adapter = (PageAdapter) rb;
			adapter.setJndi(getJndi(statement));
		}
		final List<E> list = new ArrayList<E>();
		getTemplate(statement).select(statement, parameter, rb, new ResultHandler() {
			@Override
			public void handleResult(ResultContext context) {
				E result = dealMapResult(context.getResultObject());
				list.add(result);
			}
		});
		return list;
	}

	public static int insert(String statement) {
		return insert(statement, null);
	}

	public static int insert(String statement, Object parameter) {
		// Returns the affected row count that MyBatis reports.
		return getTemplate(statement).insert(statement, parameter);
	}

	public static int update(String statement) {
		return update(statement, null);
	}

	public static int update(String statement, Object parameter) {
		return getTemplate(statement).update(statement, parameter);
	}

	public static int delete(String statement) {
		return delete(statement, null);
	}

	public static int delete(String statement, Object parameter) {
		return getTemplate(statement).delete(statement, parameter);
	}

	public static <E> E dealMapResult(Object obj) {
		if (obj instanceof Map) {
			Map<String, Object> map = (Map<String, Object>)obj;
			String[] keys = new String[map.size()];
			// The keys are copied first because renaming them while iterating keySet would throw
			// ConcurrentModificationException. The map is changed in place, and two keys that
			// convert to the same name leave only one value.
			map.keySet().toArray(keys);
			// 将列名键转换为驼峰形式
			for (String mapKey : keys) {
				// remove runs before put, so a key that is already camel case is put back
				// unchanged.
				map.put(Tool.STRING.convertToCamel(mapKey), map.remove(mapKey));
			}
			return (E) map;
		} else {
			return (E)obj;
		}
	}

	// Returns null for null input and the object itself when it is already a cls. Otherwise it
	// builds a new cls with the no-arg constructor and fills it by copying properties from the
	// row.
	public static <E> E dealMapResult(Object obj, final Class<E> cls) {
		Object bean = dealMapResult(obj);
		if (bean == null) {
			return null;
		}
		if (cls.isAssignableFrom(bean.getClass())) {
			return Tool.FORMAT.convertObject(bean);
		}
		try {
			E instance = cls.newInstance();
			Tool.BEAN.copyProperties(instance, bean);
			return instance;
		} catch (Exception e) {
			return Throw.throwException(e);
		}
	}

	// Tries each configuration in HashMap order and returns the first one that holds the id, so if
	// several hold it the winner is unspecified. A configuration without the id throws or returns
	// null and is passed over. With no match, or before init, the default data source is used.
	private static IJndi getJndi(String statement) {
		if (configuration != null) {
			for (IJndi jndi : configuration.keySet()) {
				Configuration config = configuration.get(jndi);
				try {
					MappedStatement ms = config.getMappedStatement(statement);
					if (ms == null) {
						continue;
					}
					sqlIdJndiMapping.put(statement, jndi);
					return jndi;
				} catch (Exception e) {}
			}
		}
		return JndiManager.DEFAULT;
	}
}
