/*
 * Marks a SQL bean to run as a java.sql.CallableStatement, which Operate.prepare turns into
 * Connection.prepareCall instead of prepareStatement.
 */
package com.selmedor.platform.sql;

public class CallableSqlBean extends SqlBean
{
    static Class callableStatementClass;

    public CallableSqlBean() {
        // 缓存 java.sql.CallableStatement 的 Class 对象,找不到时抛出 NoClassDefFoundError
        Class clazz = callableStatementClass;
        // The Class found the first time is kept in the static field, so later constructors skip
        // the lookup.
        if (clazz == null) {
            try {
                clazz = Class.forName("java.sql.CallableStatement");
            }
            catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            callableStatementClass = clazz;
        }
        this.setStatementClass(clazz);
    }
}
