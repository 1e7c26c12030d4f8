package com.selmedor.platform.sql.update;

import com.selmedor.platform.sql.DbManager;
import com.selmedor.platform.sql.Operate;
import com.selmedor.platform.sql.SqlBean;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * <p> 功能 : 更新处理 </p>
 * 
 *
 */
public final class Update extends Operate {

  /**
   * <p> 功能 : [ 更新 ] </p>
   *
   * @param   sqlBean     SqlBean 子类的对象
   * @return  int         更新影响到的记录数
   * @exception java.sql.SQLException
   *              SQL 相关错误时抛出
   *
   */
  public int update(SqlBean sqlBean) throws SQLException {

    // Declared outside the try so finally can close it. It is still null if getConnection throws,
    // and close is then called with null.
    Connection connection = null;  // 数据库事务的连接

    try {

      /* 取得数据库事务的连接 */
      connection = getConnection(sqlBean);

      // Each call opens and closes its own connection, so this update runs apart from any other
      // call.
      return update(connection, sqlBean);

    } finally {

      /* 关闭数据库事务的连接 */
      DbManager.close(connection);
    }
  }

  /**
   * <p> 功能 : 更新(使用给定的数据库连接) </p>
   *
   * @param   connection	java.sql.Connection  数据库事务的连接
   * @param   sqlBean     SqlBean 子类的对象
   * @return  int         更新影响到的记录数
   * @exception java.sql.SQLException
   *              SQL 相关错误时抛出
   *
   */
  public int update(Connection connection, SqlBean sqlBean) throws SQLException {

    // Overwrites the bean's sql and values, and executeUpdate reads them from the bean, so
    // whatever statement was set on it before is replaced.
    sqlBean.setSql(sqlBean.getUpdateSql());
    sqlBean.setValues(sqlBean.getUpdateColumnValues());

    return executeUpdate(connection, sqlBean);

  }
  
}
