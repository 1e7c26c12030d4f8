/*
 * Builds select-box options from a database table with plain JDBC. loadParams builds a SELECT
 * DISTINCT of the id and name columns and runs it twice on one PreparedStatement to put the
 * preselected row first; the private helpers close or roll back resources and swallow their own
 * SQLExceptions.
 */
package com.selmedor.platform;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.sql.DataSource;

import org.apache.struts.util.LabelValueBean;

public class TableManager implements Serializable {

	private static final long serialVersionUID = -2087737120830505511L;

/*************************************************************************
   * TABLE取值方式
   * 
   */
  public static Vector loadParams(DataSource igpsDs, String tableName, String conditions,
                                  String itemID, String itemName, String selectedItemID) {

    // Filled in query order; on an error other than SQLException the partly filled list is
    // returned after logging.
    Vector params = new Vector();
    
    Connection currentConnection = null;
    String query = null;
    PreparedStatement preparedStatement = null;
    ResultSet resultSet = null;

    try {
      currentConnection = igpsDs.getConnection();
      // conditions counts as absent when null, empty or the text null; otherwise it is appended
      // verbatim after WHERE, and rows are ordered by the id column either way.
      if (conditions == null || conditions.equals("") || conditions.equals("null")) {
        query = new StringBuffer("SELECT DISTINCT ").append(itemID).append(",").append(itemName).append(" FROM ")
            .append(tableName).append(" order by ")
            .append(itemID).toString();
      } else {
        query = new StringBuffer("SELECT DISTINCT ").append(itemID).append(",").append(itemName).append(" FROM ")
            .append(tableName).append(" WHERE ")
            .append(conditions).append(" order by ")
            .append(itemID).toString();
      }
      preparedStatement = currentConnection.prepareStatement(query);
      resultSet = preparedStatement.executeQuery();
      // The first pass adds only rows whose trimmed id equals selectedItemID and the second adds
      // every other row, so ids 1,2,3 with selectedItemID 2 give the order 2,1,3. With no
      // selection the first pass is skipped and the second adds all rows, because equals(null) is
      // false.
      if (selectedItemID != null && !selectedItemID.equals("") && !selectedItemID.equals("null")) {
        while (resultSet.next()) {
          // A null id makes trim() throw NullPointerException, which lands in the generic catch.
          if (resultSet.getString(itemID).trim().equals(selectedItemID))
            params.addElement(new LabelValueBean(resultSet.getString(itemName), resultSet
                .getString(itemID)));
        }
      }
      closeResultSet(resultSet);

      resultSet = preparedStatement.executeQuery();
      while (resultSet.next()) {
        if (!resultSet.getString(itemID).trim().equals(selectedItemID))
          params.addElement(new LabelValueBean(resultSet.getString(itemName), resultSet
              .getString(itemID)));
      }
      closeResultSet(resultSet);
      closeStatement(preparedStatement);
      return params;
    } catch (SQLException e) {
      // SQL errors are rethrown as IllegalStateException after cleanup, while other errors, such
      // as a null DataSource, are only logged.
      closeResultSet(resultSet);
      closeStatement(preparedStatement);
      rollbackConnection(currentConnection);
      throw new IllegalStateException(new StringBuffer("loadParams()").append(e.getMessage()).toString(), e);
    } catch (Exception e) {
      closeResultSet(resultSet);
      closeStatement(preparedStatement);
      rollbackConnection(currentConnection);
      DefaultLog.logJ.info(e,new StringBuffer("loadParams()").append(e.getMessage()).toString());
    } finally {
      // Runs on every path, including the normal return, so the connection is closed each time.
      closeConnection(currentConnection);
    }
    return params;
  }
  
  private static void closeResultSet(ResultSet resultSet) {
    if (resultSet != null)
      try {
        resultSet.close();
      } catch (SQLException e) {
      }
  }
  private static void closeStatement(PreparedStatement preparedStatement) {
    if (preparedStatement != null)
      try {
        preparedStatement.close();
      } catch (SQLException e) {
      }
  }
  private static void closeConnection(Connection currentConnection) {
    if (currentConnection != null)
      try {
        currentConnection.close();
      } catch (SQLException e) {
    	e.printStackTrace();
      }
  }
  private static void rollbackConnection(Connection currentConnection) {
    if (currentConnection != null)
      try {
    	  currentConnection.rollback();
      } catch (SQLException e) {
    	e.printStackTrace();
      }
  }
  
}
