/*
 * Derives a SQL id from a method, either from its @SqlRef annotation or from its class and method
 * name.
 */
package com.selmedor.platform.core.database.sql.impl;

import com.selmedor.platform.core.database.sql.ISqlMapperStrategy;

import java.lang.reflect.Method;

public class ClassNameMapperStrategy implements ISqlMapperStrategy {

    @Override
    public String lookup(Method method) {
        SqlRef sqlId = method.getAnnotation(SqlRef.class);
        if (sqlId != null) {
            String rs = sqlId.value();
            String joinSymbol = sqlId.joinSymbol();
            Class<?> cls = sqlId.cls();
            // An explicit cls wins over classpath; with both unset the bare value is returned,
            // e.g. @SqlRef("q") gives "q".
            if (cls != null && !Object.class.equals(cls)) {
                rs = cls.getName() + joinSymbol + rs;
            }
            else if (sqlId.classpath()) {
                // E.g. value "q", joinSymbol "#", classpath true on a method of com.x.UserDao
                // gives "com.x.UserDao#q".
                rs = method.getDeclaringClass().getName() + joinSymbol + rs;
            }

            return rs;
        }
        else {
            // Without @SqlRef, method find on com.x.UserDao maps to "com.x.UserDao.find".
            return method.getDeclaringClass().getName() + "."
                    + method.getName();
        }
    }

}
