/*
 * Kinds of SQL statement an @Sql method can declare; UNKNOWN is the annotation's default.
 */
package com.selmedor.platform.core.database.sql;

public enum SqlType {

    INSERT, UPDATE, DELETE, SELECT, UNKNOWN;

}
