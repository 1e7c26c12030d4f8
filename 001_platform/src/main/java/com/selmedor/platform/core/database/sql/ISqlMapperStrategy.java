/*
 * Defines how a Java method is turned into the SQL id string that SqlManager.getSqlId returns for
 * it.
 */
package com.selmedor.platform.core.database.sql;

import java.lang.reflect.Method;

public interface ISqlMapperStrategy {

    public String lookup(Method method);

}
