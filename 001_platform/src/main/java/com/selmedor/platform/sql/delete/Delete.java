/*
 * Deletes the rows a SqlBean describes, either on a connection this method opens and closes itself
 * or on one the caller passes in and keeps.
 */
package com.selmedor.platform.sql.delete;

import com.selmedor.platform.sql.DbManager;
import com.selmedor.platform.sql.Operate;
import com.selmedor.platform.sql.SqlBean;

import java.sql.Connection;
import java.sql.SQLException;

public final class Delete extends Operate {
    
    public Delete() {
        super();
    }

    public int delete(SqlBean sqlBean) throws SQLException {
        Connection connection = null;
        try {
            connection = getConnection(sqlBean);
            return delete(connection, sqlBean);
        } finally {
            DbManager.close(connection);
        }
    }
    
    public int delete(Connection connection, SqlBean sqlBean) throws SQLException {
        // The bean's stored statement is replaced with its delete statement, so any statement set
        // on the bean earlier is lost.
        sqlBean.setSql(sqlBean.getDeleteSql());
        return executeUpdate(connection, sqlBean);
    }

}
