/*
 * Runs an OriginalSqlBean's SQL over JDBC. It gets a connection from DbManager by the bean's
 * database name, prepares a PreparedStatement or CallableStatement, binds the bean's values in
 * order, executes, and maps failures through SqlExceptionFilter. While a statement runs, the bean
 * sits in a static map keyed by its identifier, so cancel called from another thread can find it
 * and call Statement.cancel. Each execute path removes the bean again in its finally block. The
 * static getters return the Delete, Insert, Select and Update handlers that Register installed for
 * a name.
 */
package com.selmedor.platform.sql;

import com.selmedor.platform.DefaultLog;
import com.selmedor.platform.sql.delete.Delete;
import com.selmedor.platform.sql.insert.Insert;
import com.selmedor.platform.sql.select.Select;
import com.selmedor.platform.sql.update.Update;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Operate
{

    public Operate()
    {}

    /**
     * 执行更新操作,包括数据添加,删除,更新操作
     * @param source OriginalSqlBean
     * @throws SQLException
     * @return int
     */
    public final int executeUpdate(OriginalSqlBean source) throws SQLException
    {
        Connection conn = null;
        try
        {
            // The connection belongs to this call and is closed in finally, so work that must
            // share one transaction has to use the Connection overload.
            conn = getConnection(source);
            return executeUpdate(conn, source);
        }
        finally
        {
            DbManager.close(conn);
        }
    }

    /**
     * 通过指定的Connection执行更新操作
     * @param conn Connection
     * @param source OriginalSqlBean
     * @throws SQLException
     * @return int
     */
    public final int executeUpdate(Connection conn, OriginalSqlBean source) throws
            SQLException
    {
        PreparedStatement ps = null;
        try
        {
            ps = createStatement(conn, source);
            int result = ps.executeUpdate();
            // Set after executeUpdate returns, even if cancel marked the bean CANCELLED meanwhile;
            // on an exception the state is left as it was.
            source.setState(OriginalSqlBean.STATE_FINISHED);
            return result;
        }
        catch (SQLException ex)
        {
            // Driver-specific errors are converted by the filter chosen for the bean's database
            // type.
            throw filterSQLException(source, ex);
        }
        finally
        {
            // Also runs when createStatement failed before registering. remove(key, value) deletes
            // the entry only if it maps this identifier to this same bean, so a
            // duplicate-identifier failure leaves the operation already running under that
            // identifier registered.
            synchronized (operateRecorder)
            {
                operateRecorder.remove(source.getIdentifier(), source);
            }
            DbManager.close(ps);
        }
    }

    /**
     * 执行查询操作.
     * 返回SqlUtils.getRecordsAsTable的结果;如果操作已被取消,返回只包含一个元素(列名)的List
     * @param source OriginalSqlBean
     * @throws SQLException
     * @return List
     */
    public final List executeQuery(OriginalSqlBean source) throws SQLException
    {
        Connection conn = null;
        try
        {
            conn = getConnection(source);
            return executeQuery(conn, source);
        }
        finally
        {
            DbManager.close(conn);
        }
    }

    /**
     * 通过指定的Connection进行查询操作.
     * 返回SqlUtils.getRecordsAsTable的结果;如果操作已被取消,返回只包含一个元素(列名)的List
     * @param conn Connection
     * @param source OriginalSqlBean
     * @throws SQLException
     * @return List
     */
    public final List executeQuery(Connection conn, OriginalSqlBean source) throws
            SQLException
    {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            ps = createStatement(conn, source);
            rs = ps.executeQuery();
            // A cancelled query may still return a ResultSet. Then only the column names are read
            // and returned as the single list element, and the state stays CANCELLED.
            if (OriginalSqlBean.STATE_CANCELLED == source.getState())
            {
                List result = new ArrayList();
                result.add(SqlUtils.getColumnNames(rs));
                return result;
            }
            else
            {
                source.setState(OriginalSqlBean.STATE_FINISHED);
                return SqlUtils.getRecordsAsTable(rs);
            }
        }
        catch (SQLException ex)
        {
            throw filterSQLException(source, ex);
        }
        finally
        {
            synchronized (operateRecorder)
            {
                operateRecorder.remove(source.getIdentifier(), source);
            }
            // Closes only the statement and result set, because the connection belongs to the
            // caller.
            DbManager.close(null, ps, rs);
        }
    }

    /**
     * 取消指定惟一值的操作
     * @param identifier String
     * @throws SQLException
     */
    public final void cancel(String identifier) throws SQLException
    {
        synchronized (operateRecorder)
        {
            // The lookup and state change run under the same lock as registration and removal, so
            // the bean cannot be unregistered between get and cancel.
            OriginalSqlBean source = (OriginalSqlBean)
                    operateRecorder.get(identifier);
            if (source == null)
            {
                throw new SQLException(new StringBuffer(
                        " [ Identifier:").append(identifier)
                                       .append(
                        " is invalid or the operate had been finished or cancelled! ] ")
                                       .toString());
            }
            // A registered bean that is not RUNNING is left unchanged, and no error is raised.
            if (source.getState() == OriginalSqlBean.STATE_RUNNING)
            {
                // The state is set before Statement.cancel so executeQuery can see CANCELLED if
                // the query returns anyway.
                source.setState(OriginalSqlBean.STATE_CANCELLED);
                source.getStatement().cancel();
            }
        }
    }

    //创建PreparedStatement或CallableStatement
    private PreparedStatement createStatement(Connection conn,
                                              OriginalSqlBean source) throws
            SQLException
    {
        PreparedStatement ps = prepare(conn, source);
        try
        {
            setParameters(ps, source);
            source.setStatement(ps);
            source.setState(OriginalSqlBean.STATE_RUNNING);
            synchronized (operateRecorder)
            {
                // An identifier already in the map means another operation with it is in flight.
                // The new statement is closed by the catch below, and the caller gets
                // SQLException.
                if (operateRecorder.containsKey(source.getIdentifier()))
                {
                    throw new SQLException(new StringBuffer(
                            " [ Identifier:").append(source.getIdentifier())
                                           .append(
                            " has existed!It means that the operate which this identifier point to is running. ] ")
                                           .toString());
                }
                operateRecorder.put(source.getIdentifier(), source);
            }
        }
        catch (SQLException ex)
        {
            // The caller never receives the statement on failure, so it must be closed here.
            DbManager.close(ps);
            throw ex;
        }
        return ps;
    }

    //尝试创建PreparedStatement或者CallableStatement
    private PreparedStatement prepare(Connection conn, OriginalSqlBean source) throws
            SQLException
    {
        //检查sql语句是否合法
        checkSQL(source.getSql());
        //是否要打印日志信息
        log(source);

        // A bean with no statement class defaults to PreparedStatement, and that default is
        // written back into the bean.
        if (source.getStatementClass() == null)
        {
            source.setStatementClass(PreparedStatement.class);
        }
        // Compared by identity, so any other class, including a Statement subtype, reaches the
        // unsupported-class error.
        if (PreparedStatement.class == source.getStatementClass())
        {
            return conn.prepareStatement(source.getSql());
        }
        if (CallableStatement.class == source.getStatementClass())
        {
            return conn.prepareCall(source.getSql());
        }
        throw new SQLException(
                new StringBuffer(" [ Unsupported statement class: ").append(
                        source.getStatementClass()).append(
                ". Only support: PreparedStatement and CallableStatement. ] ").toString());

    }

    //根据values.设置位置参数,如果values为null,则不对PreparedStatement执行任何操作,即默认认为sql中没有?.
    private void setParameters(PreparedStatement ps, OriginalSqlBean source) throws
            SQLException
    {
        List values = source.getValues();
        // Null means the SQL has no placeholders; an empty list also binds nothing. The number of
        // values is never checked against the number of '?' marks.
        if (values == null)
        {
            return;
        }
        int pointer = 0;
        int placeholder = 0;
        while (pointer < values.size())
        {
            Object value = values.get(pointer);
            try
            {
                // Placeholders are 1-based: the value at pointer 0 goes to index 1, and the value
                // at pointer 2 to index 3.
                SqlUtils.setObject(ps, ++placeholder, value);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                // placeholder was already incremented, so the message names the 1-based index that
                // failed; any exception type becomes a SQLException.
                throw new SQLException(new StringBuffer(
                        "Error when set the ").append(placeholder).append(
                        "th placeholder('?')'s value, detail: ").append(ex.
                        getMessage()).toString());
            }
            pointer++;
        }
    }

    //过滤SQLException,将那些非标准的ex捕获,重新转化成公共的SQLException(因为不同数据库返回的错误ex可能会有所不同)
    protected final SQLException filterSQLException(OriginalSqlBean source,
                                                    SQLException ex)
    {
        // Same name resolution as getConnection: a null database means the default registration.
        DatabaseType dbtype = source.getDatabase() == null ?
                              Register.getDefault() :
                              Register.get(source.getDatabase());
        return SqlExceptionFilter.does(dbtype, ex);
    }

    //通过SqlBean获取一个有效的Connection实例
    protected final Connection getConnection(OriginalSqlBean source) throws
            SQLException
    {
        // A null database name selects the default registration; either path throws if the name is
        // unregistered or has no DbManager.
        return source.getDatabase() == null ? DbManager.getConnection() :
                DbManager.getConnection(source.getDatabase());
    }

    //对sql语句进行检查
    protected final void checkSQL(String sql) throws SQLException
    {
        SqlValidator.check(sql);
    }

    //打印日志
    protected final void log(OriginalSqlBean source)
    {
        if (source.isLog())
        {
            DefaultLog.logJ.info(Operate.class, new StringBuffer(" [ Execute SQL: ").append(source.getSql()).
                    append(" ] ").toString());
        }
    }

    //正在执行的操作,以identifier为key
    private static Map operateRecorder = new HashMap();

    public static final Delete getDeleteHandler()
    {
        return getDeleteHandler(Register.DEFAULT_DATABASE);
    }

    /**
     * The argument is looked up as a Register name; unlike DbManager.getConnection, an unknown
     * name gives null instead of an exception.
     */
    public static final Delete getDeleteHandler(String identifier)
    {
        DatabaseType dbtype = Register.get(identifier);
        if (dbtype == null)
        {
            return null;
        }
        // Returns whatever Register stored under Delete.class for that name.
        return (Delete) dbtype.getHandler(Delete.class);
    }

    public static final Insert getInsertHandler()
    {
        return getInsertHandler(Register.DEFAULT_DATABASE);
    }

    /**
     * Returns null for an unregistered name, as getDeleteHandler does.
     */
    public static final Insert getInsertHandler(String identifier)
    {
        DatabaseType dbtype = Register.get(identifier);
        if (dbtype == null)
        {
            return null;
        }
        return (Insert) dbtype.getHandler(Insert.class);
    }

    public static final Select getSelectHandler()
    {
        return getSelectHandler(Register.DEFAULT_DATABASE);
    }

    /**
     * The Select handler is the database-specific one that Register chose by the type's
     * description.
     */
    public static final Select getSelectHandler(String identifier)
    {
        DatabaseType dbtype = Register.get(identifier);
        if (dbtype == null)
        {
            return null;
        }
        return (Select) dbtype.getHandler(Select.class);
    }

    public static final Update getUpdateHandler()
    {
        return getUpdateHandler(Register.DEFAULT_DATABASE);
    }

    /**
     * Returns null for an unregistered name, as the other handler getters do.
     */
    public static final Update getUpdateHandler(String identifier)
    {
        DatabaseType dbtype = Register.get(identifier);
        if (dbtype == null)
        {
            return null;
        }
        return (Update) dbtype.getHandler(Update.class);
    }
}
