/*
 * Builds SELECT, COUNT, DELETE, INSERT and UPDATE statement text from a table name, raw clause
 * strings and a column list, and supplies the bind values for INSERT and UPDATE. The table name
 * falls back to a name derived from the mapped class, and the class falls back to the runtime
 * class of the bound object. Column values come from columnValues when set, otherwise from the
 * object's getters through SqlUtils.getColumnValue. getUpdateColumns and getUpdateColumnValues
 * both run getUpdateColumnValues0, so the same null check and filter rule govern the column list
 * and the bind values.
 */
package com.selmedor.platform.sql;

import com.selmedor.platform.util.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * SQL Bean
 * 
 */
public class SqlBean extends OriginalSqlBean {

    /** if set, columns whose value is null are skipped */
    private boolean filter;

    private String table;

    /**
     * Appended verbatim after the table name, so it must carry its own WHERE keyword; SELECT,
     * COUNT, DELETE and UPDATE all use it.
     */
    private String selectCond;

    /**
     * Raw ORDER BY text; only getSelectSql appends it, as the last clause.
     */
    private String sortCond;

    /**
     * Raw GROUP BY text; while it is empty, havingCond is never emitted.
     */
    private String groupCond;

    private String havingCond;

    private String[] columns;

    /**
     * Values by position, matching columns; when null, getUpdateColumnValues0 reads them from obj
     * instead.
     */
    private Object[] columnValues;

    private Class clazz;

    private Object obj;

    private int startIndex;

    private int endIndex;

    /**
     * Shared by all instances and holds the PreparedStatement class once the first constructor has
     * loaded it, so later constructors skip the Class.forName lookup.
     */
    static Class statementClass;

    public SqlBean() {

        // use PreparedStatement as statement class
        Class clazz = statementClass;
        if (clazz == null) {
            try {
                clazz = Class.forName("java.sql.PreparedStatement");
            } catch (ClassNotFoundException e) {
                // Rethrown as the unchecked NoClassDefFoundError, so the constructor declares no
                // checked exception.
                throw new NoClassDefFoundError(e.getMessage());
            }
            statementClass = clazz;
        }

        setStatementClass(clazz);

    }

    public final String[] getColumns() {
        if (this.columns == null) {
            // With no columns set, SELECT takes every column; the update and insert paths read the
            // field directly and need columns set.
            return new String[] { "*" };
        }
        return this.columns;
    }

    public final void setColumns(String[] columns) {
        this.columns = columns;
    }

    public final void setColumnValues(Object[] columnValues) {
        this.columnValues = columnValues;
    }

    public final String getSelectCond() {
        // An empty default lets the SQL builders append the clause without a null check; the same
        // holds for the sort, group and having getters.
        if (selectCond == null)
            return "";
        else
            return selectCond;
    }

    public final void setSelectCond(String selectCond) {
        this.selectCond = selectCond;
    }

    public final String getSortCond() {
        if (sortCond == null)
            return "";
        else
            return sortCond;
    }

    public final void setSortCond(String sortCond) {
        this.sortCond = sortCond;
    }

    public final String getTable() {
        // An explicit table always wins. Otherwise the class name's last dotted segment is taken
        // and its first letter lowercased, e.g. pkg.UserInfo gives userInfo; a one-character name
        // such as X comes back unchanged. The derived name is not stored.
        if (this.table == null && this.getClazz() != null) {
            final String name = this.getClazz().getName();
            int dotPosition = name.lastIndexOf(".");
            final String tableName = name.substring(dotPosition == -1 ? 0 : dotPosition + 1, name.length());
            if (tableName.length() <= 1) {
                return tableName;
            }
            return new StringBuffer(String.valueOf(Character.toLowerCase(tableName.charAt(0)))).append(tableName.substring(1, tableName.length())).toString();
        }

        return this.table;
    }

    public final void setTable(final String table) {
        this.table = table;
    }

    public final int getEndIndex() {
        // Zero means unset and reads as 10000.
        return endIndex == 0 ? 10000 : endIndex;
    }

    public final void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public final int getStartIndex() {
        return startIndex;
    }

    public final void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public final String getGroupCond() {
        return groupCond == null ? "" : groupCond;
    }

    public final void setGroupCond(final String groupCond) {
        this.groupCond = groupCond;
    }

    public final String getHavingCond() {
        return havingCond == null ? "" : havingCond;
    }

    public final void setHavingCond(final String havingCond) {
        this.havingCond = havingCond;
    }

    public final Class getClazz() {
        // With no class set, the bound object's runtime class stands in.
        if (this.clazz == null && this.obj != null) {
            return this.obj.getClass();
        }
        return this.clazz;
    }

    public final void setClazz(Class clazz) {
        this.clazz = clazz;
    }

    public final Object getObj() {
        return obj;
    }

    public final void setObj(Object obj) {
        this.obj = obj;
    }

    public final boolean isFilter() {
        return this.filter;
    }

    public final void setFilter(boolean filter) {
        this.filter = filter;
    }

    public final String[] getUpdateColumns() throws SQLException {
        Object[] columnValues = getUpdateColumnValues0();

        List elements = new ArrayList();
        // A column containing '=' is an expression such as "count = count + 1" and is always kept.
        // With filter off, getUpdateColumnValues0 has already thrown for any null plain column, so
        // every column is kept; with filter on, null-valued plain columns are dropped.
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].indexOf('=') != -1) { // expression
                elements.add(columns[i]);
            } else {
                if (columnValues[i] != null || !isFilter()) {
                    elements.add(columns[i]);
                }
            }
        }
        return (String[]) elements.toArray(new String[elements.size()]);
    }

    public final List getUpdateColumnValues() throws SQLException {
        Object[] columnValues = getUpdateColumnValues0();

        List elements = new ArrayList();
        for (int i = 0; i < columnValues.length; i++) {
            // Only non-null values become bind parameters, so expression columns read from obj,
            // whose slots stay null, add none.
            if (columnValues[i] != null) {
                elements.add(columnValues[i]);
            }
        }
        return elements;

    }

    /**
     * get column' values
     */
    private Object[] getUpdateColumnValues0() throws SQLException {
        Object[] columnValues = this.columnValues;
        // Expression columns are never read, and with obj null every slot stays null.
        if (columnValues == null) { // read the values from the object
            columnValues = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                if (columns[i].indexOf('=') == -1) { // not expression
                    if (obj != null) {
                        columnValues[i] = SqlUtils.getColumnValue(obj, columns[i]);
                    }
                }
            }
        }

        for (int i = 0; i < columns.length; i++) {
            if (columns[i].indexOf('=') == -1) { // not expression
                // With filter off every plain column needs a value; with filter on, nulls pass
                // here and are dropped later.
                if (columnValues[i] == null && !isFilter()) {
                    throw new SQLException(new StringBuffer(" [ Column: ").append(columns[i]).append("'s value is null! ] ").toString());
                }
            }
        }

        return columnValues;
    }

    /**
     * produce SQL
     */
    public final String getSelectSql() {

        StringBuffer buffer = new StringBuffer();

        // E.g. no columns, table user, selectCond "WHERE id = ?" and no sort give "SELECT * FROM
        // user WHERE id = ? " with trailing spaces left in place.
        buffer.append("SELECT ");
        buffer.append(StringUtils.join(getColumns(), ", "));
        buffer.append(" FROM ");
        buffer.append(getTable());
        buffer.append(" ");
        buffer.append(getSelectCond());
        buffer.append(" ");

        // HAVING text is written only together with a non-empty GROUP BY.
        if (!"".equals(getGroupCond())) {
            buffer.append(getGroupCond());
            buffer.append(" ");
            buffer.append(getHavingCond());
            buffer.append(" ");
        }
        buffer.append(getSortCond());

        return buffer.toString();
    }

    public final String getCountSql() {
        StringBuffer buffer = new StringBuffer();

        // Uses only the table and selectCond, ignoring sort, group and having.
        buffer.append("SELECT COUNT(1) ");
        buffer.append("FROM ");
        buffer.append(getTable());
        buffer.append(" ");
        buffer.append(getSelectCond());

        return buffer.toString();
    }

    /**
     * produce DELETE SQL
     */
    public final String getDeleteSql() {
        StringBuffer buffer = new StringBuffer();

        buffer.append("DELETE FROM ");
        buffer.append(getTable());
        buffer.append(" ");
        buffer.append(getSelectCond());

        return buffer.toString();
    }

    /**
     * INSERT SQL
     */
    public final String getInsertSql() throws SQLException {

        // The columns kept after filtering decide both the column list and the number of
        // placeholders.
        final String[] columns = getUpdateColumns();

        StringBuffer buffer = new StringBuffer();

        buffer.append("INSERT INTO ");
        buffer.append(getTable());
        buffer.append(" (");
        buffer.append(StringUtils.join(columns, ", "));
        buffer.append(") VALUES(");
        // The placeholder list is sized to the kept column count, e.g. name and age give "INSERT
        // INTO t (name, age) VALUES(?, ?)" style text.
        buffer.append(StringUtils.join(columns.length, "?", ", "));
        buffer.append(")");

        return buffer.toString();
    }

    public final String getUpdateSql() throws SQLException {
        StringBuffer buffer = new StringBuffer();

        buffer.append("UPDATE ");
        buffer.append(getTable());
        buffer.append(" SET ");

        // The SET list is built from getUpdateColumns, so the filter and expression rules of
        // INSERT apply here too.
        buffer.append(StringUtils.join(getUpdateColumns(), "", " = ?", ", ", "="));

        buffer.append(" ");
        buffer.append(getSelectCond());

        return buffer.toString();

    }


}
