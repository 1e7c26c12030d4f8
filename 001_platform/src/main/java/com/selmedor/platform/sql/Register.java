/*
 * Keeps a static map from a database name to a DatabaseType clone that carries that database's
 * handlers. register rejects a name already in use and clones the given type so the shared
 * constants stay untouched. It then installs a Select implementation chosen by the type's
 * description, common Insert, Update and Delete handlers, and the given DbManager, and stores the
 * clone. The one-argument form takes the DbManager from App's ClassFactory, and both short forms
 * register under DEFAULT_DATABASE, the name that unnamed lookups elsewhere use.
 */
package com.selmedor.platform.sql;

import com.selmedor.platform.base.App;
import com.selmedor.platform.factory.ClassFactory;
import com.selmedor.platform.sql.delete.Delete;
import com.selmedor.platform.sql.insert.Insert;
import com.selmedor.platform.sql.select.Select;
import com.selmedor.platform.sql.select.impl.Db2SelectImpl;
import com.selmedor.platform.sql.select.impl.MySQLSelectImpl;
import com.selmedor.platform.sql.select.impl.OracleSelectImpl;
import com.selmedor.platform.sql.select.impl.SQLServerSelectImpl;
import com.selmedor.platform.sql.update.Update;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 在使用此工具操作数据库之前,请先注册要使用的数据库到该类,可以注册多个数据库.但只要注册了默认数据库就
 * 不需要指定使用哪个数据库进行操作了,默认执行默认数据库.<b><font color="red">应该在使用前必须注册至少一个数据库.</font></b>
 * <b>注册数据库时是否指定数据库不要紧,但是操作时必须指定数据库名,或者只注册一个数据库将其设置为默认数据库</b>
 * <b>请在程序初始化时创建DatabaseType,并进行初始化设置,而不要把所有这些都写到同一个方法里面,这样有利于程序与数据库
 * 之间的解耦.保障程序的灵活性与可维护性</b>
 *
 */

public final class Register
{
    /**
     * Package-private so DbManager.test can iterate it directly.
     */
    static Map registry = new HashMap();

    /**
     * 注册数据库时,可以指定数据库的名字,以便于操作时可以指定到该数据库.
     * 而不会造成Operate进行删除,添加等操作的混乱.
     * 这是默认数据库的名字.
     */
    public static final String DEFAULT_DATABASE =
            "com.selmedor.platform.sql.register.DEFAULT_DATABASE";

    /**
     * 将数据库标示注册到默认数据库
     * @param dbtype DatabaseType
     */
    public static void register(DatabaseType dbtype) throws SQLException
    {
        ClassFactory cf = App.cf;
        // If the factory returns null, registration still succeeds and the failure appears later
        // in DbManager.getConnection.
        DbManager dbmanager = (DbManager) cf.get(DbManager.class);
        String name = Register.DEFAULT_DATABASE;
        register(name, dbtype, dbmanager);
    }

    /**
     * 将数据库标示注册到默认数据库
     * @param dbtype DatabaseType
     * @param dbmanager DbManager
     */
    public static void register(DatabaseType dbtype, DbManager dbmanager) throws
            SQLException
    {
        String name = Register.DEFAULT_DATABASE;
        register(name, dbtype, dbmanager);
    }

    /**
     * 将默认数据库处理类与指定的name联系起来,这样可以在操作时指定使用默认数据库,或者指定到某个具体数据库.
     * 提供多数据库支持,方便的切换数据库
     * @param name
     * @param dbtype DatabaseType
     * @param dbmanager DbManager
     */
    public static void register(String name, DatabaseType dbtype,
                                DbManager dbmanager) throws SQLException
    {
        // Each name can be registered once, so calling a short register form twice throws on the
        // second call.
        if (registry.containsKey(name))
        {
            throw new SQLException(new StringBuffer(" [ Name:").append(name).
                                   append(" has been registered! ] ").
                                   toString());
        }
        // Cloning gives each name its own handler map, so registering ORACLE under two names
        // yields two independent handler sets.
        dbtype = dbtype.cloneDatabaseType();

        // Matched by description string rather than identity, so a clone of MYSQL, which keeps the
        // description "mysql", gets MySQLSelectImpl.
        if (DatabaseType.ORACLE.getDescription().equals(dbtype.getDescription()))
        {
            dbtype.setHandler(Select.class, new OracleSelectImpl());
        }
        else if (DatabaseType.DB2.getDescription().equals(dbtype.getDescription()))
        {
            dbtype.setHandler(Select.class, new Db2SelectImpl());
        }
        else if (DatabaseType.MYSQL.getDescription().equals(dbtype.getDescription()))
        {
            dbtype.setHandler(Select.class, new MySQLSelectImpl());
        }
        else if (DatabaseType.SQLSERVER.getDescription().equals(dbtype.
                getDescription()))
        {
            dbtype.setHandler(Select.class, new SQLServerSelectImpl());
        }
        else
        {
            // Thrown before anything is stored, so an unsupported type leaves the registry
            // unchanged.
            throw new SQLException(
                    " [ Unsupported database type! ] ");
        }
        dbtype.setHandler(Insert.class, new Insert());
        dbtype.setHandler(Update.class, new Update());
        dbtype.setHandler(Delete.class, new Delete());
        // Stored as a handler because DbManager.getConnection looks the manager up under the
        // DbManager.class key.
        dbtype.setHandler(DbManager.class, dbmanager);
        registry.put(name, dbtype);
    }

    public static DatabaseType getDefault()
    {
        return get(Register.DEFAULT_DATABASE);
    }

    public static DatabaseType get(String name)
    {
        // Returns null for an unknown name, and each caller decides whether that is an error.
        return (DatabaseType) registry.get(name);
    }
}
