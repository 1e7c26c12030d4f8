/*
 * Runs one MyBatis mapped statement, named by sqlId, against the data object carried by IData and
 * returns what it produces. The statement's command type, read from the MyBatis configuration,
 * picks the call: inserts, updates and deletes write their row count back onto the parameter,
 * while selects choose a fetch style from the selectType setting. Context entries are merged into
 * a Map parameter first, so the statement can bind them.
 */
package com.selmedor.platform.core.handler.service.condition.impl;

import com.selmedor.platform.core.Common;
import com.selmedor.platform.core.baseinterface.IData;
import com.selmedor.platform.core.database.sql.SelectType;
import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.mybatis.MybatisUtil;
import com.selmedor.platform.core.util.Tool;

import java.util.Map;

import org.apache.ibatis.mapping.SqlCommandType;

/**
 * 类功能说明 Mybatis数据库服务
 */
public class MybatisService extends AbstractConditionService {

    /**
     * mybatis对应的id
     */
    private String sqlId;

    /**
     * 查询类型
     */
    private String selectType;

    /**
     * MAP的key属性
     */
    private String mapKey;

    /**
     * {@inheritDoc}
     */
    @Override
    public Object execute(Map<String, Object> context, IData data) {
        // Checked first because sqlId is the lookup key for both the configuration and the mapped
        // statement; the message carries this service's id.
        Throw.throwIfNull(sqlId, new StringBuilder("Mybatis服务").append(super.getId())
                .append("的sqlId为空，请检查").toString());
        SqlCommandType sqlCommandType = MybatisUtil.getConfiguration(sqlId).getMappedStatement(sqlId).getSqlCommandType();
        Object parameter = data.getData();
        // The parameter itself is the default result, so write statements and unmatched select
        // types return the possibly updated input.
        Object result = parameter;
        // putAll changes the caller's map in place, and context values replace parameter entries
        // with the same key; a non-Map parameter never sees the context.
        if (parameter instanceof Map) {
            if (context != null && !context.isEmpty()) {
                ((Map<String, Object>) parameter).putAll(context);
            }
        }
        int count = -1;
        switch (sqlCommandType) {
            case INSERT:
                count = MybatisUtil.insert(sqlId, parameter);
                // The count is stored on the parameter as sqlCount, and because result is that
                // same parameter the caller reads it there.
                Tool.BEAN.setProperty(parameter, "sqlCount", count);
                break;
            case UPDATE:
                count = MybatisUtil.update(sqlId, parameter);
                Tool.BEAN.setProperty(parameter, "sqlCount", count);
                break;
            case DELETE:
                count = MybatisUtil.delete(sqlId, parameter);
                Tool.BEAN.setProperty(parameter, "sqlCount", count);
                break;
            case SELECT:
                // The fetch style comes from the parameter's own selectType entry together with
                // the configured selectType field, so one service can serve several styles.
                SelectType select = SelectType.instance(Common.getStringParameter(parameter, "selectType", selectType));
                switch (select) {
                    case SIMPLE:
                        result = MybatisUtil.selectFirstRowColumn(sqlId, parameter);
                        break;
                    case ONE:
                        result = MybatisUtil.selectOne(sqlId, parameter);
                        break;
                    case LIST:
                        result = MybatisUtil.selectList(sqlId, parameter);
                        break;
                    case MAP:
                        // Builds a map keyed by the mapKey property of each returned row.
                        result = MybatisUtil.getTemplate(sqlId).selectMap(sqlId, parameter, this.mapKey);
                        break;
                    case PAGE:
                        result = MybatisUtil.selectList(sqlId, parameter, Common.createPage());
                        break;
                    case BIG:
                        result = MybatisUtil.getBigDataWrap(sqlId, parameter);
                        break;
                    default:
                        break;
                }
                break;
            default:
                // Other MyBatis command types, such as FLUSH or UNKNOWN, are rejected.
                Throw.throwException("不支持的SQL类型，请检查传入的参数");
        }
        return result;
    }

    /**
     * @return 返回 sqlId属性
     */
    public String getSqlId() {
        return sqlId;
    }

    /**
     * @param sqlId 设置 sqlId属性
     */
    public void setSqlId(String sqlId) {
        this.sqlId = sqlId;
    }

    /**
     * @return 返回 selectType属性
     */
    public String getSelectType() {
        return selectType;
    }

    /**
     * @param selectType 设置 selectType属性
     */
    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

    /**
     * @return 返回 mapKey属性
     */
    public String getMapKey() {
        return mapKey;
    }

    /**
     * @param mapKey 设置 mapKey属性
     */
    public void setMapKey(String mapKey) {
        this.mapKey = mapKey;
    }

}
