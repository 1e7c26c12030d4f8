package com.selmedor.platform;

/**
 * SortVector排序用的比较器
 */
interface Compare
{
    /** a小于b */
    boolean a(Object a, Object b);

    /** a小于或等于b */
    boolean b(Object a, Object b);
}
