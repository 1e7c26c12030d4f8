package com.selmedor.platform.sql.select.impl;

import com.selmedor.platform.sql.SqlBean;
import com.selmedor.platform.sql.select.Select;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * <p> 功能 : 查询的具体实现类 </p>
 * <p> 应对数据库 : SQL Server </p>
 *
 *
 */
public final class SQLServerSelectImpl extends Select {

  /* (非 Javadoc)
   *
   * <p> 功能 : 查询(SQL Server的分页) </p>
   *
   * @param    connection    java.sql.Connection    数据库当前事务的连接
   * @param    sqlBean       com.selmedor.platform.sql.SqlBean    SqlBean子类的对象
   * @return   java.util.List                                 查询到的结果集合(List of Map)
   * @see com.selmedor.platform.sql.select.Select#list(Connection, SqlBean)
   */
  @SuppressWarnings("unchecked")
	public List list(Connection connection, SqlBean sqlBean)
    throws SQLException {

    // 尚未实现
    throw new SQLException(" [ Unconsummated! ] ");
  }
}
