/*
 * Wraps an @Sql method so it can be called with one parameter object and return the SQL text it
 * builds. Parameter names come from the annotation's args and are bound through the given
 * converter by the MethodWrap base.
 */
package com.selmedor.platform.core.database.sql;

import com.selmedor.platform.core.reflect.MethodWrap;
import com.selmedor.platform.core.reflect.convert.IParamConvert;

import java.lang.reflect.Method;

public class SqlMethod extends MethodWrap {

    private static final long serialVersionUID = -5086081104762768610L;

    private Sql sql;

    public SqlMethod(Method method, Sql sql, IParamConvert convert) {
        super(method, sql.args(), convert);
        this.sql = sql;
    }

    public String getSql(Object param) {
        // The cast means a marked method that returns something other than a String makes this
        // throw ClassCastException.
        return (String) super.invoke(param);
    }

    public Sql getSqlAnnotation() {
        return sql;
    }

}
