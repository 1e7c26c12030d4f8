/*
 * Inserts the row a SqlBean describes, on a connection this method opens and closes or on one the
 * caller passes in.
 */
package com.selmedor.platform.sql.insert;

import com.selmedor.platform.sql.DbManager;
import com.selmedor.platform.sql.Operate;
import com.selmedor.platform.sql.SqlBean;

import java.sql.Connection;
import java.sql.SQLException;

public final class Insert extends Operate {
    
    public Insert() {
        super();
    }

    public int insert(SqlBean sqlBean) throws SQLException {
        Connection connection = null;
        try {
            connection = getConnection(sqlBean);
            return insert(connection, sqlBean);
        } finally {
            DbManager.close(connection);
        }
    }
    
    public int insert(Connection connection, SqlBean sqlBean) throws SQLException {
        sqlBean.setSql(sqlBean.getInsertSql());
        // Both the statement and its values come from the bean. The update column values replace
        // any values set earlier and are passed to executeUpdate, so they must match the columns
        // of the generated insert.
        sqlBean.setValues(sqlBean.getUpdateColumnValues());
        return executeUpdate(connection, sqlBean);
    }

}
