/*
 * Rejects a null SQL string with SQLException and otherwise only logs a warning when '*' appears
 * outside quoted literals.
 */
package com.selmedor.platform.sql;

import com.selmedor.platform.DefaultLog;

import java.sql.SQLException;

public class SqlValidator {

    /**
     * check SQL
     */
    public static void check(String sql) throws SQLException {
        if (sql == null) {
            throw new SQLException(" [ SQL cannot be null! ] ");
        }
        warnIfStar(sql);
    }

    /**
     * If '*' exist, we should not use '*', and log a warning
     */
    private static void warnIfStar(String sql) {
        if (sql.indexOf("*") != -1) {

            // 将字符串与常量分离，用户字符串中可能存在 '*'，跳过字符串，再判断依据是否正确
            final String[] constantTokens = sql.split("'", -1);
            // Even indexes lie outside quotes, so "a = '*'" does not warn, while COUNT(*) does;
            // each such segment logs once.
            for (int i = 0; i < constantTokens.length; i += 2) {
                if (constantTokens[i].indexOf("*") != -1) {
                    DefaultLog.logJ.warn(SqlValidator.class, " [ Columns should be specified!(SQL include character '*') ] ");
                }
            }
        }
    }
}
