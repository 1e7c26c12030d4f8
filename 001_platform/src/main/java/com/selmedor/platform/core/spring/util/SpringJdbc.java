/*
 * Implements the AbstractJdbc operations on Spring's JdbcTemplate, using one template per IJndi
 * looked up through SpringUtil. Each method first passes the SQL through the inherited formatSql
 * for the same jndi. It then picks the JdbcTemplate overload according to which of args and
 * argTypes are present. Rows are mapped into the requested class with DBHelp, while big-data
 * queries are handed to SpringJdbcBigDataWrap.
 */
package com.selmedor.platform.core.spring.util;

import com.selmedor.platform.core.bigdata.wrap.IBigDataWrap;
import com.selmedor.platform.core.bigdata.wrap.impl.SpringJdbcBigDataWrap;
import com.selmedor.platform.core.database.jdbc.DBHelp;
import com.selmedor.platform.core.database.jdbc.impl.AbstractJdbc;
import com.selmedor.platform.core.database.jndi.IJndi;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.jdbc.core.RowMapper;

/**
 * 
 * spring jdbc<br>
 * 由spring扩展而来的jdbc工具类<br>
 * 
 */
public class SpringJdbc extends AbstractJdbc {
    @Override
    public <E> E getQueryBean(IJndi jndi, String sql, Class<E> clazz, Object[] args, int[] argTypes) {
        // Copied to a final local so the anonymous RowMapper can capture it.
        final Class<E> cls = clazz;
        RowMapper<E> rowMapper = new RowMapper<E>() {
            @Override
            public E mapRow(ResultSet rs, int rowNum) throws SQLException {
                return DBHelp.transfer(rs, cls);
            }
        };
        sql = formatSql(sql, jndi);
        E result = null;
        // argTypes given without args are ignored, and the SQL then runs without parameters.
        if (args != null && argTypes != null) {
            // Spring's queryForObject throws unless exactly one row comes back, so a query with no
            // rows ends in an exception rather than a null result.
            result = getTemplate(jndi).queryForObject(sql, args, argTypes, rowMapper);
        } else if (args != null) {
            result = getTemplate(jndi).queryForObject(sql, args, rowMapper);
        } else {
            result = getTemplate(jndi).queryForObject(sql, rowMapper);
        }
        return result;
    }

    @Override
    public <E> List<E> getQueryList(IJndi jndi, String sql, Class<E> clazz, Object[] args, int[] argTypes) {
        final List<E> result = new ArrayList<E>();
        final Class<E> cls = clazz;
        // Wrap carries the field and property name arrays across rows, so they are computed once
        // per query instead of once per row.
        final Wrap wrap = new Wrap();
        RowCallbackHandler rch = new RowCallbackHandler() {
            @Override
            public void processRow(ResultSet rs) throws SQLException {
                // A null properties field marks the first row, which fills both arrays from
                // DBHelp.getProperties (pp[0] fields, pp[1] properties); later rows reuse them.
                if (wrap.properties == null) {
                    String[][] pp = DBHelp.getProperties(rs);
                    wrap.fields = pp[0];
                    wrap.properties = pp[1];
                }
                result.add(DBHelp.transfer(rs, cls, wrap.fields, wrap.properties));
            }
        };
        sql = formatSql(sql, jndi);
        if (args != null && argTypes != null) {
            getTemplate(jndi).query(sql, args, argTypes, rch);
        } else if (args != null) {
            getTemplate(jndi).query(sql, args, rch);
        } else {
            getTemplate(jndi).query(sql, rch);
        }
        // Rows are added as the handler receives them, so a query with no rows returns an empty
        // list.
        return result;
    }

    @Override
    public IBigDataWrap getBigDataWrap(IJndi jndi, String sql, Class<?> clazz, Object[] args, int[] argTypes) {
        return new SpringJdbcBigDataWrap(jndi, clazz, sql, args, argTypes);
    }

    @Override
    public int execute(IJndi jndi, String sql, Object[] args, int[] argTypes) {
        sql = formatSql(sql, jndi);
        if (args != null && argTypes != null) {
            return getTemplate(jndi).update(sql, args, argTypes);
        } else if (args != null) {
            return getTemplate(jndi).update(sql, args);
        } else {
            return getTemplate(jndi).update(sql);
        }
    }

    @Override
    public int[] executeBatch(IJndi jndi, List<String> sql) {
        // Each statement is formatted separately before all are sent as one batch; the returned
        // counts follow list order.
        String[] sqls = new String[sql.size()];
        for (int i = 0, j = sql.size(); i < j; i++) {
            sqls[i] = formatSql(sql.get(i), jndi);
        }
        return getTemplate(jndi).batchUpdate(sqls);
    }

    @Override
    public int[] executeBatch(IJndi jndi, String sql, List<Object[]> argsBatch, int[] argTypes) {
        sql = formatSql(sql, jndi);
        // Without argTypes, the batch binds each Object[] using Spring's default type handling.
        if (argsBatch != null && argTypes != null) {
            return getTemplate(jndi).batchUpdate(sql, argsBatch, argTypes);
        } else {
            return getTemplate(jndi).batchUpdate(sql, argsBatch);
        }
    }

    /**
     * 获取jdbc模板
     * 
     * @param jndi
     *            jndi
     * @return 模板
     */
    private JdbcTemplate getTemplate(IJndi jndi) {
        // SpringUtil looks the template up in a map, so a jndi with no registered data source
        // gives null here.
        return SpringUtil.getTemplate(jndi);
    }
}
