package com.selmedor.platform.core.spring.util;

import com.selmedor.platform.core.base.model.page.IPage;
import com.selmedor.platform.core.bigdata.handler.IBigDataHandler;
import com.selmedor.platform.core.bigdata.wrap.IBigDataWrap;
import com.selmedor.platform.core.database.jdbc.IJdbc;
import com.selmedor.platform.core.database.jndi.IJndi;
import com.selmedor.platform.core.database.jndi.JndiManager;
import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.init.Init;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * spring jdbc数据操作辅助工具类<br>
 * 
 */
@Init(depends = JndiManager.class)
public class SpringUtil extends SpringHelp {
    /**
     * Every static helper below delegates to this single SpringJdbc after resolving the jndi
     * through JndiManager.instance.
     */
    private static final IJdbc  db = new SpringJdbc();
    /**
     * Filled by init. It is static so SpringJdbc can reach templates without an instance. Lookups
     * rely on IJndi equals and hashCode.
     */
    private static Map<IJndi, JdbcTemplate> template;
    
    /**
     * 初始化容器内所有数据源<br>
     */
    public void init() {
        // @Init(depends) runs this after JndiManager. Each DataSource bean gets one JdbcTemplate,
        // keyed by the IJndi JndiManager.instance derives from it. If two data sources yield equal
        // keys, the later one in map order wins. Calling init again replaces the whole map.
        Map<String, DataSource> t = getBeansOfType(DataSource.class);
        template = new HashMap<IJndi, JdbcTemplate>();
        for (DataSource ds : t.values()) {
            template.put(JndiManager.instance(ds), new JdbcTemplate(ds));
        }
    }

    /**
     * 通过jndi获取jdbc模板
     * 
     * @param jndi
     *            jndi
     * @return 模板
     */
    public static JdbcTemplate getTemplate(IJndi jndi) {
        // init must have run before this. An unregistered jndi yields null.
        return template.get(jndi);
    }

    /**
     * 从容器内指定数据源里获取数据库连接【慎用】<br>
     * 使用完一定要关闭连接，否则会出现连接池连接耗尽<br>
     * 
     * @param jndi
     *            jndi
     * @return 由jndi指定的数据源获取到的连接
     */
    public static Connection getConnection(IJndi jndi) {
        try {
            // The connection comes straight from the DataSource, outside JdbcTemplate, so nothing
            // in this class releases it.
            return getTemplate(jndi).getDataSource().getConnection();
        } catch (Exception e) {
            return Throw.throwException("\u83b7\u53d6\u6570\u636e\u5e93\u8fde\u63a5\u5f02\u5e38", e);
        }
    }

    /**
     * 获取数据库操作
     * 
     * @param sql
     *            sql
     * @param clazz
     *            结果类型
     * @param jndi
     *            jndi
     * @return 返回查询结果
     */
    public static <E> E getQueryBean(String sql, Class<E> clazz, IJndi... jndi) {
        // With no bind parameters, both args and argTypes are null and SpringJdbc runs a plain
        // statement.
        return getQueryBean(sql, clazz, null, null, jndi);
    }

    /**
     * 获取数据库操作
     * 
     * @param sql
     *            sql
     * @param clazz
     *            结果类型
     * @param args
     *            参数
     * @param jndi
     *            jndi
     * @return 返回查询结果
     */
    public static <E> E getQueryBean(String sql, Class<E> clazz, Object[] args, IJndi... jndi) {
        // Values in args are bound by position without explicit SQL types.
        return getQueryBean(sql, clazz, args, null, jndi);
    }

    /**
     * 获取数据库操作
     * 
     * @param sql
     *            sql
     * @param clazz
     *            结果类型
     * @param args
     *            参数
     * @param argTypes
     *            参数类型
     * @param jndi
     *            jndi
     * @return 返回查询结果
     */
    public static <E> E getQueryBean(String sql, Class<E> clazz, Object[] args, int[] argTypes, IJndi... jndi) {
        // The varargs jndi is handed whole to JndiManager.instance, and which data source an empty
        // jndi selects is decided there.
        return db.getQueryBean(JndiManager.instance(jndi), sql, clazz, args, argTypes);
    }

    /**
     * 获取数据库操作
     * 
     * @param sql
     *            sql
     * @param jndi
     *            jndi
     * @return 返回查询结果
     */
    public static Map<String, Object> getQueryMap(String sql, IJndi... jndi) {
        return getQueryMap(sql, null, null, jndi);
    }

    /**
     * 获取数据库操作
     * 
     * @param sql
     *            sql
     * @param args
     *            参数
     * @param jndi
     *            jndi
     * @return 返回查询结果
     */
    public static Map<String, Object> getQueryMap(String sql, Object[] args, IJndi... jndi) {
        return getQueryMap(sql, args, null, jndi);
    }

    /**
     * 获取数据库操作
     * 
     * @param sql
     *            sql
     * @param args
     *            参数
     * @param argTypes
     *            参数类型
     * @param jndi
     *            jndi
     * @return 返回查询结果
     */
    public static Map<String, Object> getQueryMap(String sql, Object[] args, int[] argTypes, IJndi... jndi) {
        // SpringJdbc does not override getQueryMap, so this runs the AbstractJdbc version.
        return db.getQueryMap(JndiManager.instance(jndi), sql, args, argTypes);
    }

    /**
     * 获取数据库操作
     * 
     * @param sql
     *            sql
     * @param clazz
     *            结果类型
     * @param jndi
     *            jndi
     * @return 返回查询结果
     */
    public static <E> List<E> getQueryList(String sql, Class<E> clazz, IJndi... jndi) {
        return getQueryList(sql, clazz, null, null, jndi);
    }

    /**
     * 获取数据库操作
     * 
     * @param sql
     *            sql
     * @param clazz
     *            结果类型
     * @param args
     *            参数
     * @param jndi
     *            jndi
     * @return 返回查询结果
     */
    public static <E> List<E> getQueryList(String sql, Class<E> clazz, Object[] args, IJndi... jndi) {
        return getQueryList(sql, clazz, args, null, jndi);
    }

    /**
     * 获取数据库操作
     * 
     * @param sql
     *            sql
     * @param clazz
     *            结果类型
     * @param args
     *            参数
     * @param argTypes
     *            参数类型
     * @param jndi
     *            jndi
     * @return 返回查询结果
     */
    public static <E> List<E> getQueryList(String sql, Class<E> clazz, Object[] args, int[] argTypes, IJndi... jndi) {
        // This goes to SpringJdbc.getQueryList, which caches the column mapping from the first
        // row; an empty result is an empty list.
        return db.getQueryList(JndiManager.instance(jndi), sql, clazz, args, argTypes);
    }

    /**
     * 获取数据库操作
     * 
     * @param sql
     *            sql
     * @param page
     *            page
     * @param clazz
     *            结果类型
     * @param jndi
     *            jndi
     * @return 返回查询结果
     */
    public static <E> List<E> getQueryList(String sql, IPage page, Class<E> clazz, IJndi... jndi) {
        // The paged overloads of getQueryList all route through getPageQueryList.
        return getPageQueryList(sql, page, clazz, null, null, jndi);
    }

    /**
     * 获取数据库操作
     * 
     * @param sql
     *            sql
     * @param page
     *            page
     * @param clazz
     *            结果类型
     * @param args
     *            参数
     * @param jndi
     *            jndi
     * @return 返回查询结果
     */
    public static <E> List<E> getQueryList(String sql, IPage page, Class<E> clazz, Object[] args, IJndi... jndi) {
        return getPageQueryList(sql, page, clazz, args, null, jndi);
    }

    /**
     * 获取数据库操作
     * 
     * @param sql
     *            sql
     * @param page
     *            page
     * @param clazz
     *            结果类型
     * @param args
     *            参数
     * @param argTypes
     *            参数类型
     * @param jndi
     *            jndi
     * @return 返回查询结果
     */
    public static <E> List<E> getPageQueryList(String sql, IPage page, Class<E> clazz, Object[] args, int[] argTypes, IJndi... jndi) {
        // The page-aware getQueryList is not overridden in SpringJdbc, so paging is handled by
        // AbstractJdbc.
        return db.getQueryList(JndiManager.instance(jndi), sql, page, clazz, args, argTypes);
    }

    /**
     * 获取数据库操作
     * 
     * @param sql
     *            sql
     * @param jndi
     *            jndi
     * @return 返回查询结果
     */
    public static List<Map<String, Object>> getQueryListMap(String sql, IJndi... jndi) {
        return getQueryListMap(sql, null, null, jndi);
    }

    /**
     * 获取数据库操作
     * 
     * @param sql
     *            sql
     * @param args
     *            参数
     * @param jndi
     *            jndi
     * @return 返回查询结果
     */
    public static List<Map<String, Object>> getQueryListMap(String sql, Object[] args, IJndi... jndi) {
        return getQueryListMap(sql, args, null, jndi);
    }

    /**
     * 获取数据库操作
     * 
     * @param sql
     *            sql
     * @param args
     *            参数
     * @param argTypes
     *            参数类型
     * @param jndi
     *            jndi
     * @return 返回查询结果
     */
    public static List<Map<String, Object>> getQueryListMap(String sql, Object[] args, int[] argTypes, IJndi... jndi) {
        return db.getQueryListMap(JndiManager.instance(jndi), sql, args, argTypes);
    }

    /**
     * 获取数据库操作
     * 
     * @param sql
     *            sql
     * @param page
     *            page
     * @param jndi
     *            jndi
     * @return 返回查询结果
     */
    public static List<Map<String, Object>> getPageQueryListMap(String sql, IPage page, IJndi... jndi) {
        return getPageQueryListMap(sql, page, null, null, jndi);
    }

    /**
     * 获取数据库操作
     * 
     * @param sql
     *            sql
     * @param page
     *            page
     * @param args
     *            参数
     * @param jndi
     *            jndi
     * @return 返回查询结果
     */
    public static List<Map<String, Object>> getPageQueryListMap(String sql, IPage page, Object[] args, IJndi... jndi) {
        return getPageQueryListMap(sql, page, args, null, jndi);
    }

    /**
     * 获取数据库操作
     * 
     * @param sql
     *            sql
     * @param page
     *            page
     * @param args
     *            参数
     * @param argTypes
     *            参数类型
     * @param jndi
     *            jndi
     * @return 返回查询结果
     */
    public static List<Map<String, Object>> getPageQueryListMap(String sql, IPage page, Object[] args, int[] argTypes,
            IJndi... jndi) {
        // The paged map query is also inherited from AbstractJdbc; page is passed through
        // unchanged.
        return db.getQueryListMap(JndiManager.instance(jndi), sql, page, args, argTypes);
    }

    /**
     * 获取大数据查询Wrap
     * 
     * @param sql
     *            sql
     * @param jndi
     *            jndi
     * @return 返回Wrap
     */
    public static IBigDataWrap getBigDataWrap(String sql, IJndi... jndi) {
        // Passes null for clazz, args and argTypes.
        return getBigDataWrap(sql, null, null, null, jndi);
    }

    /**
     * 获取大数据查询Wrap
     * 
     * @param sql
     *            sql
     * @param clazz
     *            结果类型
     * @param jndi
     *            jndi
     * @return 返回Wrap
     */
    public static IBigDataWrap getBigDataWrap(String sql, Class<?> clazz, IJndi... jndi) {
        return getBigDataWrap(sql, clazz, null, null, jndi);
    }

    /**
     * 获取大数据查询Wrap
     * 
     * @param sql
     *            sql
     * @param clazz
     *            结果类型
     * @param args
     *            参数
     * @param jndi
     *            jndi
     * @return 返回Wrap
     */
    public static IBigDataWrap getBigDataWrap(String sql, Class<?> clazz, Object[] args, IJndi... jndi) {
        return getBigDataWrap(sql, clazz, args, null, jndi);
    }

    /**
     * 获取大数据查询Wrap
     * 
     * @param sql
     *            sql
     * @param clazz
     *            结果类型
     * @param args
     *            参数
     * @param argTypes
     *            参数类型
     * @param jndi
     *            jndi
     * @return 返回Wrap
     */
    public static IBigDataWrap getBigDataWrap(String sql, Class<?> clazz, Object[] args, int[] argTypes, IJndi... jndi) {
        // SpringJdbc builds a SpringJdbcBigDataWrap from the resolved jndi, sql and arguments, and
        // does not call formatSql at this point.
        return db.getBigDataWrap(JndiManager.instance(jndi), sql, clazz, args, argTypes);
    }

    /**
     * 获取大数据查询
     * 
     * @param sql
     *            sql
     * @param handler
     *            处理器
     * @param jndi
     *            jndi
     * @return 返回最后的结果
     */
    public static Object getBigDataObject(String sql, IBigDataHandler handler, IJndi... jndi) {
        return getBigDataObject(sql, null, handler, null, null, jndi);
    }

    /**
     * 获取大数据查询
     * 
     * @param sql
     *            sql
     * @param clazz
     *            结果类型
     * @param handler
     *            处理器
     * @param jndi
     *            jndi
     * @return 返回最后的结果
     */
    public static Object getBigDataObject(String sql, Class<?> clazz, IBigDataHandler handler, IJndi... jndi) {
        return getBigDataObject(sql, clazz, handler, null, null, jndi);
    }

    /**
     * 获取大数据查询
     * 
     * @param sql
     *            sql
     * @param clazz
     *            结果类型
     * @param handler
     *            处理器
     * @param args
     *            参数
     * @param jndi
     *            jndi
     * @return 返回最后的结果
     */
    public static Object getBigDataObject(String sql, Class<?> clazz, IBigDataHandler handler, Object[] args, IJndi... jndi) {
        return getBigDataObject(sql, clazz, handler, args, null, jndi);
    }

    /**
     * 获取大数据查询
     * 
     * @param sql
     *            sql
     * @param clazz
     *            结果类型
     * @param handler
     *            处理器
     * @param args
     *            参数
     * @param argTypes
     *            参数类型
     * @param jndi
     *            jndi
     * @return 返回最后的结果
     */
    public static Object getBigDataObject(String sql, Class<?> clazz, IBigDataHandler handler, Object[] args, int[] argTypes, IJndi... jndi) {
        // SpringJdbc does not override getBigDataObject, and the handler is passed through
        // unchanged.
        return db.getBigDataObject(JndiManager.instance(jndi), sql, clazz, handler, args, argTypes);
    }

    /**
     * 执行数据库操作，主要包括增、删和改
     * 
     * @param sql
     *            sql
     * @param jndi
     *            jndi
     * @return 返回影响数据库行数
     */
    public static int execute(String sql, IJndi... jndi) {
        // Calls the args overload with null args, which in turn passes null argTypes.
        return execute(sql, null, jndi);
    }

    /**
     * 执行数据库操作，主要包括增、删和改
     * 
     * @param sql
     *            sql
     * @param args
     *            参数
     * @param jndi
     *            jndi
     * @return 返回影响数据库行数
     */
    public static int execute(String sql, Object[] args, IJndi... jndi) {
        return execute(sql, args, null, jndi);
    }

    /**
     * 执行数据库操作，主要包括增、删和改
     * 
     * @param sql
     *            sql
     * @param args
     *            参数
     * @param argTypes
     *            参数类型
     * @param jndi
     *            jndi
     * @return 返回影响数据库行数
     */
    public static int execute(String sql, Object[] args, int[] argTypes, IJndi... jndi) {
        // Returns the affected row count from JdbcTemplate.update. argTypes takes effect only when
        // args is also given.
        return db.execute(JndiManager.instance(jndi), sql, args, argTypes);
    }

    /**
     * 执行批量数据库操作，主要包括增、删和改
     * 
     * @param sql
     *            sql
     * @param jndi
     *            jndi
     * @return 返回各条数据库操作影响的行数
     */
    public static int[] executeBatch(List<String> sql, IJndi... jndi) {
        // Every statement in the list runs without parameters. The result has one count per
        // statement, in list order.
        return db.executeBatch(JndiManager.instance(jndi), sql);
    }

    /**
     * 执行批量数据库操作，主要包括增、删和改
     * 
     * @param sql
     *            sql
     * @param args
     *            参数
     * @param jndi
     *            jndi
     * @return 返回各条数据库操作影响的行数
     */
    public static int[] executeBatch(String sql, List<Object[]> args, IJndi... jndi) {
        // With argTypes null, each Object[] in args is bound untyped.
        return executeBatch(sql, args, null, jndi);
    }

    /**
     * 执行批量数据库操作，主要包括增、删和改
     * 
     * @param sql
     *            sql
     * @param args
     *            参数
     * @param argTypes
     *            参数类型
     * @param jndi
     *            jndi
     * @return 返回各条数据库操作影响的行数
     */
    public static int[] executeBatch(String sql, List<Object[]> args, int[] argTypes, IJndi... jndi) {
        // All rows of args share the same sql and the same argTypes.
        return db.executeBatch(JndiManager.instance(jndi), sql, args, argTypes);
    }
}
