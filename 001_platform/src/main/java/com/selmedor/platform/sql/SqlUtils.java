/*
 * Moves data between JDBC result sets or prepared statements and Java objects. Reading first
 * builds a table whose row 0 holds the column names and whose later rows hold values. Each row can
 * then become a new instance of a class, filled through setters named from the columns via
 * SqlFormater. getObject reads a Clob as a String, setObject picks how a parameter is bound, and
 * getColumnValue reads a bean property for a column name, as SqlBean does for INSERT and UPDATE
 * values.
 */
package com.selmedor.platform.sql;

import com.selmedor.platform.util.ClassUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * SQL utilities tool.
 * 
 */
public final class SqlUtils {

    /**
     * retrieve result set
     */
    public static List getRecords(ResultSet resultSet, Class clazz) throws SQLException {

        // A null class returns the raw table with its header row; any other class returns one
        // object per row.
        return clazz == null ? getRecordsAsTable(resultSet) : getRecordsAsObject(resultSet, clazz);
    }

    /**
     * get column names
     */
    public static List getColumnNames(ResultSet resultSet) throws SQLException {
        // column name
        List columnNames = new ArrayList();
        ResultSetMetaData metaData = resultSet.getMetaData();
        int columnCount = metaData.getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            // JDBC column indexes start at 1.
            columnNames.add(metaData.getColumnName(i + 1));
        }
        return columnNames;
    }

    /**
     * get records as table(List)
     */
    public static List getRecordsAsTable(ResultSet resultSet) throws SQLException {
        // put result as 2-dimension-array, first row is column name
        List records = new ArrayList();

        // column name
        List columns = getColumnNames(resultSet);
        // The header row comes first, so a result with no rows still yields a one-element list.
        records.add(columns);
        // result
        while (resultSet.next()) {
            List columnValues = new ArrayList();
            // get column value
            for (int i = 0; i < columns.size(); i++) {
                columnValues.add(getObject(resultSet, i + 1));
            }

            records.add(columnValues);
        }

        return records;
    }

    /**
     * retrieve objects from ResultSet
     */
    public static List getRecordsAsObject(ResultSet resultSet, Class clazz) throws SQLException {

        List table = getRecordsAsTable(resultSet);
        return transformTableToObject(table, clazz);
    }

    /**
     * transform table to object, the first row should be column name
     */
    public static List transformTableToObject(List table, Class clazz) throws SQLException {
        if (table.size() < 1) {
            // Only a list with no header row is refused; a header-only table gives an empty
            // result.
            throw new IllegalArgumentException(" [ List is unacceptable, must be result as table! See getRecordsAsTable. ] ");
        }

        List columns = (List) table.get(0);

        List records = new ArrayList();
        // each row
        for (int i = 1; i < table.size(); i++) {
            List columnValues = (List) table.get(i);

            // instance object
            Object obj = null;
            try {
                // Needs an accessible no-argument constructor; any failure is rethrown as
                // SQLException.
                obj = clazz.newInstance();
            } catch (Exception e) {
                throw new SQLException(new StringBuffer(" Error when instance class:").append(clazz.getName()).append(", detail:").append(e.getMessage()).toString());
            }

            // set value for object
            for (int j = 0; j < columns.size(); j++) {
                Object value = columnValues.get(j);
                // Null values and columns whose names start with COM_FORMS_SQL are skipped, so
                // those properties keep their constructor defaults.
                if (value != null) {
                    String column = (String) columns.get(j);
                    if (!column.startsWith("COM_FORMS_SQL")) {
                        setColumnValue(obj, column, value);
                    }
                }
            }

            records.add(obj);

        }

        return records;

    }

    /**
     * get column value, a Clob is read into a String
     */
    public static Object getObject(ResultSet resultSet, int index) throws SQLException {
        Object object;
        Object value = null;
        value = resultSet.getObject(index);

        if (value instanceof Clob) {
            Clob clob = (Clob) value;
            StringBuffer buffer = new StringBuffer();
            char[] buf = new char[2048];
            int len = 0;

            // The Clob is read in 2048-character chunks until read returns -1.
            try (BufferedReader reader = new BufferedReader(clob.getCharacterStream())) {
                while ((len = reader.read(buf)) != -1) {
                    buffer.append(buf, 0, len);
                }

            } catch (IOException e) {
                e.printStackTrace();
                throw new SQLException(new StringBuffer(" [ Error when read character stream. detail: ").append(e.getMessage()).append(" ] ").toString());
            } finally {
                // Runs whether or not reading failed, releasing the Clob.
                clob.free();
            }

            object = buffer.toString();
        } else {
            object = value;
        }
        return object;
    }

    /**
     * deal with big string object
     */
    public static void setObject(PreparedStatement pstat, int index, Object value) throws SQLException {
        if (value == null) {
            // The SQL type for the null comes from the statement's parameter metadata.
            pstat.setNull(index, pstat.getParameterMetaData().getParameterType(index));
        } else if (value instanceof String) {

            final String str = (String) value;

            // if string is too large, use setCharacterStream
            final int maxLen = 1000;
            // E.g. a 1001-character string is bound as a character stream, a 1000-character one
            // with setString.
            if (str.length() > maxLen) {
                pstat.setCharacterStream(index, new StringReader(str), str.length());
            } else {
                pstat.setString(index, str);
            }
        } else {
            pstat.setObject(index, value);
        }
    }

    /**
     * get column value
     */
    public static Object getColumnValue(Object obj, String column) throws SQLException {

        // The round trip accepts either naming style, e.g. user_name and userName both end up as
        // userName.
        final String javaName = SqlFormater.formatDatabaseToJava(SqlFormater.formatJavaToDatabase(column));
        try {
            return ClassUtils.invokeFieldGetterMethod(obj, javaName);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SQLException(new StringBuffer(" Error when get field(").append(column).append(")'s value, detail:").append(e.getMessage()).toString());
        }

    }

    /**
     * set value for a column
     */
    public static void setColumnValue(Object obj, String column, Object value) throws SQLException {

        // Only the database-to-Java step is needed because these names come from result set
        // metadata.
        final String javaName = SqlFormater.formatDatabaseToJava(column);
        try {
            ClassUtils.invokeFieldSetterMethod(obj, javaName, value);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SQLException(new StringBuffer("Error when set field( ").append(javaName).append("), detail:").append(e.getMessage()).toString());
        }
    }
}
