package com.selmedor.platform;

/**
 * SortVector排序用的比较器
 */
interface Compare
{
    /** a小于b */
    boolean lessThan(Object a, Object b);

    /** a小于或等于b */
    boolean lessOrEqual(Object a, Object b);
}
