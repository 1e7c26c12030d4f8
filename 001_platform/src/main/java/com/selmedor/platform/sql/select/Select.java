/*
 * Base class for query handlers. It counts rows, fetches all matches or only the first, and leaves
 * the paged list query to subclasses. Each operation comes in two forms: one opens and closes its
 * own connection, and the other runs on a connection the caller supplies. Both forms set the
 * bean's SQL to the matching generated statement before running it. Rows from this class's
 * executeQuery are turned into objects of the bean's class when one is set.
 */
package com.selmedor.platform.sql.select;

import com.selmedor.platform.sql.DbManager;
import com.selmedor.platform.sql.Operate;
import com.selmedor.platform.sql.SqlBean;
import com.selmedor.platform.sql.SqlUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public abstract class Select extends Operate {
    
    public Select() {
        super();
    }

    public int count(SqlBean sqlBean) throws SQLException {
        Connection connection = null;
        try{
            connection = getConnection(sqlBean);
            return count(connection, sqlBean);
        }
        finally {
            // The connection is closed on every path, including when the count throws.
            DbManager.close(connection);
        }
    }
    
    public int count(Connection connection, SqlBean sqlBean) throws SQLException {
        sqlBean.setSql(sqlBean.getCountSql());
        List results = super.executeQuery(connection, sqlBean);
        // Reads the first column of element 1 of the raw result, so the data row starts at index
        // 1. Casting through Number accepts whatever numeric type the count column comes back as.
        return ((Number)((List)results.get(1)).get(0)).intValue();
    }
    
    public Object find(SqlBean sqlBean) throws SQLException {
        Connection connection = null;
        try {
            connection = getConnection(sqlBean);
            return find(connection, sqlBean);
        } finally {
            DbManager.close(connection);
        }
    }
    
    public Object find(Connection connection, SqlBean sqlBean) throws SQLException {
        // Runs the full select and keeps its first element. The result is null only when the list
        // is empty.
        List temp = select(connection, sqlBean);
        if (temp.isEmpty())
            return null;
        else 
            return temp.get(0);
    }
    
    public List select(SqlBean sqlBean) throws SQLException {
        Connection connection = null;
        try{
            connection = getConnection(sqlBean);
            return select(connection, sqlBean);
        }
        finally {
            DbManager.close(connection);
        }
    }
    
    public List select(Connection connection, SqlBean sqlBean) throws SQLException {
        sqlBean.setSql(sqlBean.getSelectSql());
        return executeQuery(connection, sqlBean);
    }
    
    public List list(SqlBean sqlBean) throws SQLException {
        Connection connection = null;
        try{
            connection = getConnection(sqlBean);
            return list(connection, sqlBean);
        }
        finally {
            DbManager.close(connection);
        }
    }
    
    /**
     * Subclasses build the paged query here. Page.query sets startIndex and endIndex on the bean
     * before it calls list.
     */
    public abstract List list(Connection connection, SqlBean sqlBean) throws SQLException;
    
    public final List executeQuery(SqlBean sqlBean) throws SQLException {
        Connection connection = null;
        try{
            connection = getConnection(sqlBean);
            return executeQuery(connection, sqlBean);
        }
        finally {
            DbManager.close(connection);
        }
    }
    
    public final List executeQuery(Connection connection, SqlBean sqlBean) throws SQLException {
        // count calls Operate's executeQuery directly and skips this conversion. Queries that go
        // through this method are converted by transform.
        return transform(super.executeQuery(connection, sqlBean), sqlBean.getClazz());
    }

    private final List transform(List rs, Class clazz) throws SQLException {
        // If no class is set, the raw list from Operate is returned unchanged.
        return clazz == null ? rs : SqlUtils.transformTableToObject(rs, clazz);
    }
}
