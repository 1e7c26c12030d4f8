/*
 * Holds one SQL execution request: the SQL text, positional values, the Statement class to build,
 * the target database name and a logging flag. It also holds the run state and live Statement that
 * Operate uses for cancellation. A new bean gets an identifier from Token, logging on and
 * STATE_PREPARE. Operate then moves it to RUNNING, and later to FINISHED or CANCELLED.
 */
package com.selmedor.platform.sql;

import com.selmedor.platform.util.socket.Token;

import java.sql.Statement;
import java.util.List;

/**
 *
 * Param:
 *    sql -- 要执行的sql语句
 *    values -- 值集合
 *    statementClass -- 将要实例化的 Statement (目前只支持 PreparedStatement 和 CallableStatement)
 */

public class OriginalSqlBean
{

    public OriginalSqlBean()
    {
        // The identifier keys Operate's map of running operations, so two beans running at once
        // must not share one; setIdentifier can replace it.
        this.identifier = Token.getInstance().generate();
        this.log = true;
        this.state = STATE_PREPARE;
    }


    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public final String getSql()
    {
        return sql;
    }

    public final void setSql(String sql)
    {
        // Null becomes an empty string. Other text goes through format, which reads the static
        // autoChangeCode flag at the moment setSql is called, not at execution.
        this.sql = sql == null ? "" : format(sql);
    }

    public final List getValues()
    {
        return values;
    }

    /**
     * 注意:此List中的值将按顺序与sql语句中的位置参数(即"?"号)绑定,即List中的
     * 第一个值对应sql语句中的第一个位置参数,依此类推,不会检查值的个数与?号的个数是否一致.
     * @param values List
     */
    public final void setValues(List values)
    {
        this.values = values;
    }

    public final Class getStatementClass()
    {
        return statementClass;
    }

    public final void setStatementClass(Class statementClass)
    {
        this.statementClass = statementClass;
    }


    public Statement getStatement() {
        return statement;
    }

    public void setStatement(Statement statement) {
        this.statement = statement;
    }

    public final boolean isLog() {
        // True only when both this bean's flag and the global static isLog are true.
        if (log && isLog) {
            return true;
        } else {
            return false;
        }
    }

    public final void setLog(boolean log) {
        this.log = log;
    }


    /**
     * 是否自动转化字符集
     */
    public static boolean autoChangeCode = true;

    /**
     * Global switch shared by every bean: setting it false silences Operate's SQL logging for all
     * beans, whatever their own setLog value.
     */
    public static boolean isLog = true;

//==========================================================================//
//========================下面代码主要用于处理被取消的操作===================//
//==========================================================================//

    public static final int STATE_PREPARE = 0;
    /**
     * Operate compares states with ==; STATE_PREPARE is only the constructor's initial value.
     */
    public static final int STATE_RUNNING = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_CANCELLED = 3;

    private int state;

    private String identifier;

    private String database;

    //对sql字段进行格式化处理,
    private final String format(String sql) {
        if (autoChangeCode) {
            // The conversion happens once inside setSql, so toggling autoChangeCode later does not
            // change SQL already set.
            return SqlFormater.formatJavaToDatabase(sql);
        } else {
            return sql;
        }
    }

    //请注意:null值代表没有占位符(即没有?),不会在运行时对List对象进行检查
    private List values;
    /**
     * Null means PreparedStatement; Operate.prepare stores that default back here.
     */
    private Class statementClass;
    private boolean log;
    private String sql;

    //当前正在执行的Statement,用于取消操作
    private Statement statement;
}
