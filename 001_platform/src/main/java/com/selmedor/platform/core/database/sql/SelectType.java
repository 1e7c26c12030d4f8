/*
 * Names the kinds of select result and turns a free-form string into one of them.
 */
package com.selmedor.platform.core.database.sql;

public enum SelectType {

    SIMPLE, ONE, LIST, MAP, PAGE, BIG, UNKNOWN;

    /**
     * Matching ignores case, so "list" gives LIST, while null or an unknown name such as "foo"
     * gives UNKNOWN instead of throwing.
     */
    public static SelectType instance(String selectType) {
        try {
            return selectType == null ? UNKNOWN : valueOf(selectType
                    .toUpperCase());
        }
        catch (IllegalArgumentException e) {
            return UNKNOWN;
        }
    }

}
