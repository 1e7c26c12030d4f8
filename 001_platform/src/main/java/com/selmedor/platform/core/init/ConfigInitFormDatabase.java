/*
 * Loads system configuration parameters from the database into Config at startup. The query
 * left-joins parameter definitions to stored values, so a parameter with no stored value still
 * yields a row and falls back to its default. init returns null because values are written
 * straight into Config rather than returned as Properties.
 */
package com.selmedor.platform.core.init;

import com.selmedor.platform.core.config.Config;
import com.selmedor.platform.core.config.IConfigInit;
import com.selmedor.platform.core.config.StoreTypeManage;
import com.selmedor.platform.core.consts.CommonConsts;
import com.selmedor.platform.core.spring.util.SpringUtil;

import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 类功能说明 从数据库中读取配置
 */
public class ConfigInitFormDatabase implements IConfigInit {

    /**
     * {@inheritDoc}
     */
    @Override
    public Properties init() {
        // A null key leaves the PARAM_CODE filter off, so every parameter in the SYSTEM_CONFIG
        // group is loaded.
        initFormDB(null);
        return null;
    }

    /**
     * 从数据库读取配置
     * @param key 关键字
     */
    private void initFormDB(String key) {
        // Any failure is swallowed, so rows set before the failure stay applied and the rest are
        // skipped.
        try {
            List<Map<String, Object>> values = SpringUtil.getQueryListMap(getSql(key));
            if (values == null || values.isEmpty()) {
                return;
            }
            for (Map<String, Object> value : values) {
                Config.setConfig((String) value.get("paramCode"), nvl(value),
                        StoreTypeManage.instance((String) value.get("storeType")));
            }
        } catch (Exception e) {
            // 忽略数据库异常
        }

    }

    /**
     * 获取sql
     * @param key key
     * @return sql
     */
    private String getSql(String key) {
        String sql = " select A.PARAM_CODE, A.PARAM_NAME, A.STORE_TYPE, B.VALUE, A.DEFAULT_VALUE    from "
                + CommonConsts.T_PARAM_INFO + " A " + "   left join " + CommonConsts.T_SYSTEM_CONFIG + " B "
                + "     on A.PARAM_CODE = B.PARAM_CODE " + "  where A.GROUP_ID = 'SYSTEM_CONFIG'";
        if (key != null && !"".equals(key)) {
            sql = sql + " and A.PARAM_CODE = '" + key + "' ";
        }
        // Rows come back in SEQNO order, which is the order in which setConfig is called.
        sql = sql + " order BY A.SEQNO";
        return sql;
    }

    /**
     * 取出配置值，为空时取默认值
     * @param map 查询结果行
     * @return value
     */
    private String nvl(Map<String, Object> map) {
        String value = (String) map.get("value");
        if (value == null) {
            value = (String) map.get("defaultValue");
        }
        return value;
    }

}
