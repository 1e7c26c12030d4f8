/*
 * Abstract source of JDBC connections, plus static helpers. The getConnection helpers route a
 * database name through Register to the DbManager stored as that name's handler. Other helpers
 * close, roll back, commit or change auto-commit, logging SQLExceptions instead of throwing them;
 * only commit rethrows. Subclasses supply just getConnection0, and callers use the static
 * getConnection methods. These fail with SQLException when the name is unregistered or has no
 * manager. test walks every registered name and opens and closes one connection for each.
 */
package com.selmedor.platform.sql;

import com.selmedor.platform.DefaultLog;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Map;

/**
 * 数据库连接的提供者,由实现类(比如基于DriverManager或DataSource)提供有效的数据库连接
 */

public abstract class DbManager
{

    public DbManager()
    {
    }

    /**
     * 尝试取得登记过的默认数据库的连接
     * @return Connection
     */
    public static final Connection getConnection() throws SQLException
    {
        String name = Register.DEFAULT_DATABASE;
        // Uses the name that Register's short register forms store under, so this fails unless a
        // default database was registered.
        return getConnection(name);
    }

    /**
     * 尝试取得登记过的数据库的连接
     * @return Connection
     */
    public static final Connection getConnection(String database) throws
            SQLException
    {
        // Null means no register call used this name.
        DatabaseType dbtype = Register.get(database);
        if (dbtype == null)
        {
            throw new SQLException(new StringBuffer(" [ Database:").
                    append(database).
                    append(" had not been registered! ] ").
                    toString());
        }
        // Register stores the manager it was given under the DbManager.class key, so a null
        // manager passed to register is reported here.
        DbManager dbmanager = (DbManager) dbtype.getHandler(DbManager.class);
        if (dbmanager == null)
        {
            throw new SQLException(new StringBuffer(" [ Database:").append(
                    database).append(" had not set DbManager instance! ] ").
                                   toString());
        }
        return dbmanager.getConnection0();
    }

    /**
     * 测试所有数据库的连接
     * @throws SQLException
     */
    public static final void test() throws SQLException
    {
        DefaultLog.logJ.info(DbManager.class, " [ Test all database's connection, please wait. ] ");
        // Iterates Register's map directly, so databases are tested in HashMap order, not
        // registration order.
        Map registry = Register.registry;
        Iterator keys = registry.keySet().iterator();
        while (keys.hasNext())
        {
            String key = (String) keys.next();
            // The first database that fails to connect ends the loop with its SQLException,
            // leaving later names untested and skipping the Finish log.
            testDatabase(key);
        }
        DefaultLog.logJ.info(DbManager.class, " [ Finish! ] ");
    }

    //用于测试数据库连接用
    private static void testDatabase(String database) throws SQLException
    {
        DefaultLog.logJ.info(DbManager.class, new StringBuffer(" [ Testing database:").
                     append(database).
                     append(" ] ").toString());
        // Only a successful open is checked; the connection is closed right away through the
        // null-safe helper.
        Connection conn = getConnection(database);
        close(conn);
        DefaultLog.logJ.info(DbManager.class, " [ Success! ] ");
    }

    /**
     * 该方法由实现DbManager的类提供实现,不要在直接使用DbManager的getConnection(),而应该使用getConnection()
     * 或者getConnection(String)静态方法.这样有利于加入一些日志的输出
     * @return Connection
     */
    protected abstract Connection getConnection0() throws SQLException;

    /**
     * 关闭Connection,Statement,ResultSet
     * @param conn Connection
     * @param stat Statement
     * @param res ResultSet
     */
    public static final void close(Connection conn, Statement stat,
                                   ResultSet res)
    {
        // Closes in reverse order of creation. Each step is null-safe and logs rather than throws,
        // so a failure closing one resource still lets the others close.
        close(res);
        close(stat);
        close(conn);
    }

    //对Connection进行关闭操作
    public static final void close(Connection conn)
    {
        try
        {
            // Skipping an already closed connection avoids a second close; any SQLException is
            // logged, not rethrown, so callers cannot see close failures.
            if ( (conn != null) && (!conn.isClosed()))
            {
                conn.close();
            }
        }
        catch (SQLException ex)
        {
            DefaultLog.logJ.error(DbManager.class, ex.getMessage());
        }
    }

    //对Connection进行rollback操作
    public static final void rollback(Connection conn)
    {
        try
        {
            // Rollback errors are only logged, so the caller cannot tell whether the rollback
            // happened.
            if ( (conn != null) && (!conn.isClosed()))
            {
                conn.rollback();
            }
        }
        catch (SQLException ex)
        {
            DefaultLog.logJ.error(DbManager.class, ex.getMessage());
        }
    }

    //对Statement进行关闭操作
    public static final void close(Statement st)
    {
        try
        {
            // Unlike the Connection overload, there is no isClosed check; the driver's close is
            // called on any non-null statement.
            if (st != null)
            {
                st.close();
            }
        }
        catch (SQLException ex)
        {
            DefaultLog.logJ.error(DbManager.class, ex.getMessage());
        }
    }

    //对ResultSet进行关闭操作
    public static final void close(ResultSet res)
    {
        try
        {
            if (res != null)
            {
                res.close();
            }
        }
        catch (SQLException ex)
        {
            DefaultLog.logJ.error(DbManager.class, ex.getMessage());
        }
    }

    //判断事务是否为自动提交
    public static final boolean isAutoCommit(Connection conn)
    {
        try
        {
            // False is returned for null, closed or failing connections as well as for
            // manual-commit ones, so false alone does not prove manual-commit mode.
            if ( (conn == null) || (conn.isClosed()))
            {
                return false;
            }
            else
            {
                return conn.getAutoCommit();
            }
        }
        catch (SQLException ex)
        {
            DefaultLog.logJ.error(DbManager.class, ex.getMessage());
            return false;
        }
    }

    /**
     * 对事务的提交方式进行设置
     * @param conn Connection
     * @param ac boolean
     */
    public static final void setAutoCommit(Connection conn, boolean ac)
    {
        try
        {
            // A null or closed connection is left alone without error.
            if ( (conn != null) && (!conn.isClosed()))
            {
                conn.setAutoCommit(ac);
            }
        }
        catch (SQLException ex)
        {
            DefaultLog.logJ.error(DbManager.class, ex.getMessage());
        }
    }

    /**
     * 提交事务
     * @param conn Connection
     * @throws SQLException 数据库拒绝提交时
     */
    public static final void commit(Connection conn) throws SQLException
    {
        try
        {
            // A null or closed connection is skipped silently, but a driver refusal is logged and
            // then rethrown so the caller can react, for example by rolling back.
            if ( (conn != null) && (!conn.isClosed()))
            {
                conn.commit();
            }
        }
        catch (SQLException ex)
        {
            DefaultLog.logJ.error(DbManager.class, ex.getMessage());
            throw ex;
        }
    }
}
