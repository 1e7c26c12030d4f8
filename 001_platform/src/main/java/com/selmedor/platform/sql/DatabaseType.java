/*
 * Describes a database kind by a description string and holds a per-instance map from a Class key
 * to a handler object. The four public constants act as templates: Register clones one for each
 * registered name and fills only the clone's map with Select, Insert, Update, Delete and DbManager
 * handlers.
 */
package com.selmedor.platform.sql;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 用于声明数据库类型
 *
 */

public final class DatabaseType implements Cloneable
{
    /*
     * 数据库的描述
     */
    private String description;

    public String getDescription() {
        return description;
    }

    /*
     * 数据库的类型
     */
    private DatabaseType(String description) {
        this.description = description;
        this.handlers = new HashMap();
    }

    private Map handlers;

    /**
     * 注册一个处理器,比如声明该数据库对应的Delete实现类的实例
     * @param key Class
     * @param value Object
     */
    void setHandler(Class key, Object value) {
        handlers.put(key, value);
    }

    /**
     * 找出指定类的处理器实例
     * @param key Class
     * @return Object
     */
    Object getHandler(Class key) {
        // Returns null when nothing was stored under that class.
        return handlers.get(key);
    }

    /**
     * 克隆数据库类型,主要用于当注册数据库时,允许将各种处理类
     * 的实例注册进去,比如delete,select,insert等操作类的实现类实例
     * Register.register(DatabaseType,DbManager)方法时.
     * @return DatabaseType
     */
    public DatabaseType cloneDatabaseType() {
        DatabaseType clone = null;
        try {
            // The class implements Cloneable, so super.clone does not throw here and clone is
            // non-null.
            clone = (DatabaseType) super.clone();
        } catch (CloneNotSupportedException ex) {
        }

        //使该对象的handlers,是一个独立的实例
        clone.handlers = new HashMap();
        return clone;
    }

    /**
     * Db2 数据库
     */
    public static final DatabaseType DB2 = new DatabaseType("db2");

    /**
     * Oracle 数据库
     */
    public static final DatabaseType ORACLE = new DatabaseType("oracle");

    /**
     * SQLServer数据库
     */
    public static final DatabaseType SQLSERVER = new DatabaseType("sqlserver");

    /**
     * MySQL 数据库
     */
    public static final DatabaseType MYSQL = new DatabaseType("mysql");
}
