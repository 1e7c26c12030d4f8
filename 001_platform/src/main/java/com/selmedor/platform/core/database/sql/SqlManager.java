/*
 * Keeps one process-wide registry from SQL id to SqlMethod, filled by init from every method
 * carrying @Sql found under the scanned package. Lookups go through the static getSqlMethod and
 * getSqlId, so the map, the converter and the mapper strategy are shared by all instances. The
 * setters also write static fields, so they must run before init for the converter to reach the
 * registered methods, since each SqlMethod is built with the converter current at that moment.
 */
package com.selmedor.platform.core.database.sql;

import com.selmedor.platform.core.database.sql.impl.ClassNameMapperStrategy;
import com.selmedor.platform.core.init.Init;
import com.selmedor.platform.core.logger.CommonLogger;
import com.selmedor.platform.core.reflect.convert.IParamConvert;
import com.selmedor.platform.core.reflect.convert.impl.OgnlParamConvert;
import com.selmedor.platform.core.util.Tool;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册SQL方法，根据ID寻找指定的SQL方法
 */
@Init
public class SqlManager {

    /**
     * Never cleared, so a second init call finds every id already present and logs each one as a
     * duplicate.
     */
    private static final Map<String, SqlMethod> map = new HashMap<String, SqlMethod>();

    private static IParamConvert convert = new OgnlParamConvert();

    private static ISqlMapperStrategy sqlMapperStrategy = new ClassNameMapperStrategy();

    public void setConvert(IParamConvert convert) {
        SqlManager.convert = convert;
    }

    public void setSqlMapperStrategy(ISqlMapperStrategy sqlMapperStrategy) {
        SqlManager.sqlMapperStrategy = sqlMapperStrategy;
    }

    /**
     * 扫描JAR包和项目中的SQL方法
     */
    public void init() {
        List<Method> handler = Tool.LANG.scanMethod("com.selmedor", Sql.class);
        for (Method h : handler) {
            try {
                Sql sql = h.getAnnotation(Sql.class);
                String key = sql.id();
                // The first method seen for an id wins, and later ones only log an error, so which
                // one is kept depends on scan order.
                if (map.get(key) != null) {
                    CommonLogger.error("找到和 " + key + " 对应的多个Sql方法");
                    continue;
                }
                map.put(key, new SqlMethod(h, sql, convert));
            }
            catch (Exception ignore) {
                CommonLogger.error("注册Sql方法" + h + "失败", ignore);
            }
        }
    }

    /**
     * Returns null for an id that was never registered or was rejected as a duplicate.
     */
    public static SqlMethod getSqlMethod(String sqlId) {
        return map.get(sqlId);
    }

    public static String getSqlId(Method method) {
        // Setting the strategy to null makes every lookup return null.
        if (sqlMapperStrategy != null) {
            return sqlMapperStrategy.lookup(method);
        }
        else {
            return null;
        }
    }

}
