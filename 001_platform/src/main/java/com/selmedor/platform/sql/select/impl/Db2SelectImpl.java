/*
 * Turns a SqlBean's select SQL into a DB2 paging query, stores it on the bean with setSql, and
 * passes the bean to the inherited executeQuery on the caller's connection.
 */
package com.selmedor.platform.sql.select.impl;

import com.selmedor.platform.sql.SqlBean;
import com.selmedor.platform.sql.select.Select;
import com.selmedor.platform.util.StringUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * <p> 功能 : 查询的具体实现类 </p>
 * <p> 应对数据库 : DB2 </p>
 *
 *
 */
public final class Db2SelectImpl extends Select {

  /* (非 Javadoc)
   *
   * <p> 功能 : 查询(DB2的分页) </p>
   *
   * @param    connection    java.sql.Connection    数据库当前事务的连接
   * @param    sqlBean       com.selmedor.platform.sql.SqlBean    SqlBean子类的对象
   * @return   java.util.List                                 查询到的结果集合(List of Map)
   * @see com.selmedor.platform.sql.select.Select#list(Connection, SqlBean)
   */
  @SuppressWarnings("unchecked")
	public List list(Connection connection, SqlBean sqlBean)
    throws SQLException {

    String[] columns = sqlBean.getColumns();

    StringBuffer sqlBuffer = new StringBuffer();

    sqlBuffer.append("SELECT ");

    sqlBuffer.append(StringUtils.join(columns, ", "));

    sqlBuffer.append(" FROM (SELECT ");

    String prefix = "COM_FORMS_SQL_INNER_TABLE.";
    // Each column is qualified with the inner table alias so the middle select reads the wrapped
    // query's columns, while the outer select lists them bare.
    sqlBuffer.append(StringUtils.join(columns, prefix, "",", ",""));
    
    sqlBuffer.append(", ROW_NUMBER() OVER() AS COM_FORMS_SQL_ROWNUM");

    // Start is exclusive and end inclusive: with start 20 and end 30, FETCH FIRST caps the middle
    // select at 30 rows and the filter keeps row numbers 21 to 30.
    sqlBuffer.append(" FROM (")
      .append(sqlBean.getSelectSql())
      .append(") COM_FORMS_SQL_INNER_TABLE FETCH FIRST ")
      .append(sqlBean.getEndIndex())
      .append(" ROWS ONLY) COM_FORMS_SQL_OUTER_TABLE")
      .append(" WHERE COM_FORMS_SQL_ROWNUM <= ")
      .append(sqlBean.getEndIndex())
      .append(" AND COM_FORMS_SQL_ROWNUM > ")
      .append(sqlBean.getStartIndex());

    sqlBean.setSql(sqlBuffer.toString());

    return executeQuery(connection, sqlBean);
  }

}
