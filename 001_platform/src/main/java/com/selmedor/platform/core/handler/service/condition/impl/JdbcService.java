/*
 * Runs the SQL method registered under sqlId against the data source named by its Sql descriptor.
 * It uses the request data, merged with the chain context, as the parameter object. Insert, update
 * and delete return that parameter object after setting its sqlCount. Select returns a bean, list,
 * page or wrapper, depending on the select type.
 */
package com.selmedor.platform.core.handler.service.condition.impl;

import com.selmedor.platform.core.Common;
import com.selmedor.platform.core.baseinterface.IData;
import com.selmedor.platform.core.database.jdbc.IJdbc;
import com.selmedor.platform.core.database.jdbc.impl.Jdbc;
import com.selmedor.platform.core.database.jndi.IJndi;
import com.selmedor.platform.core.database.jndi.JndiManager;
import com.selmedor.platform.core.database.sql.SelectType;
import com.selmedor.platform.core.database.sql.Sql;
import com.selmedor.platform.core.database.sql.SqlManager;
import com.selmedor.platform.core.database.sql.SqlMethod;
import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.util.Tool;

import java.util.Map;

/**
 * 数据访问服务，对数据访问进行简单代理
 */
public class JdbcService extends AbstractConditionService {

    /**
     * One shared instance, used by every JdbcService that has no injected IJdbc.
     */
    private static final IJdbc defaultJdbc = new Jdbc();
    /**
     * JDBC工具，未设置时使用默认实现
     */
    private IJdbc jdbc;
    /**
     * 主SQL的ID
     */
    private String sqlId;
    /**
     * 查询类型，如SIMPLE，ONE，LIST，PAGE，BIG
     */
    private String selectType;
    /**
     * SQL参数名称列表
     */
    private String[] args;
    /**
     * SQL参数类型
     */
    private int[] argTypes;

    @Override
    public Object execute(Map<String, Object> context, IData data) {
        Throw.throwIfNull(sqlId, "Jdbc服务" + super.getId() + "的sqlId为空，请检查");
        Object parameter = data.getData();
        // An sqlId unknown to SqlManager is an error.
        SqlMethod sqlMethod = Throw.throwIfNull(SqlManager.getSqlMethod(sqlId), "没有找到和" + sqlId + "对应的Sql方法");
        Sql sqlAnno = sqlMethod.getSqlAnnotation();
        IJndi jndi = JndiManager.instance(sqlAnno.jndi());// 数据源
        // The SQL text is obtained for this particular parameter object.
        String sql = sqlMethod.getSql(parameter);// 取原始SQL定义
        // The result defaults to the parameter object itself, which is what writes and unmatched
        // select types return.
        Object result = parameter;
        if (parameter instanceof Map && context != null && !context.isEmpty()) {
            ((Map) parameter).putAll(context);
        }
        // Each name in args is evaluated by OGNL to give the positional parameters in the same
        // order; argTypes[i] describes params[i].
        Object[] params = Tool.BEAN.getOgnlValue(parameter, args, context);
        int sqlCount = -1;
        IJdbc jdbc = getJdbc();
        switch (sqlAnno.sqlType()) {
            case INSERT:
            case UPDATE:
            case DELETE:
                sqlCount = jdbc.execute(jndi, sql, params, argTypes);// 执行
                // The row count reaches the caller through the returned parameter object.
                Tool.BEAN.setProperty(parameter, "sqlCount", sqlCount);// 尝试设置
                break;
            case SELECT:
                Class<?> cls = sqlAnno.cls();
                // The request can choose the select type through a selectType entry, with the
                // configured field passed as the default.
                switch (SelectType.instance(Common.getStringParameter(parameter, "selectType", selectType))) {
                    case SIMPLE:
                    // SIMPLE and ONE both run as a single-bean query.
                    case ONE:
                        result = jdbc.getQueryBean(jndi, sql, cls, params, argTypes);// 查询单一属性
                        break;
                    case LIST:
                        result = jdbc.getQueryList(jndi, sql, cls, params, argTypes);// 查询列表
                        break;
                    case PAGE:
                        // PAGE pages with the page object from Common.createPage().
                        result = jdbc.getQueryList(jndi, sql, Common.createPage(), cls, params, argTypes);// 查询分页
                        break;
                    case BIG:
                        result = jdbc.getBigDataWrap(jndi, sql, cls, params, argTypes);// 查询大数据
                        break;
                    default:
                        // Any other select type leaves the result as the parameter object.
                        break;
                }
                break;
            default:
                // SQL types other than insert, update, delete and select are rejected.
                Throw.throwException("不支持的SQL类型，请检查传入的参数");
                break;
        }
        return result;
    }

    public void setJdbc(IJdbc jdbc) {
        this.jdbc = jdbc;
    }

    private IJdbc getJdbc() {
        // Falls back to the shared default when no IJdbc has been injected.
        return jdbc == null ? defaultJdbc : jdbc;
    }

    public void setSqlId(String sqlId) {
        this.sqlId = sqlId;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

    public void setArgs(String[] args) {
        this.args = args;
    }

    public void setArgTypes(int[] argTypes) {
        this.argTypes = argTypes;
    }


}
