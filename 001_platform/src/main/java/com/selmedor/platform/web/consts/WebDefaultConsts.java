/*
 * Default values for paging, locking, theme, user id, password and the message bundle; they are
 * package-private and reached through WebConsts.
 */
package com.selmedor.platform.web.consts;

interface WebDefaultConsts {
    
    /**  默认每页显示记录数 */
    int DEFAULT_PAGE_SIZE = 15;
    /**  默认未复选数据选值 */
    int DEFAULT_NO_DEFINE = 9;
    /**  默认用户密码 */
    String DEFAULT_PASSWORD = "111111";
    /**  默认用户锁定时间 */
    int DEFAULT_LOCKED_MIN_MINUTES = 3;
    /**  默认样式目录名 */
    String DEFAULT_THEME = "default";
    /** 默认用户ID */
    int DEFAULT_USER_ID = 0;
    /** 国际化默认资源包 */
    String DEFAULT_RESOURCE_PACKAGE = "com.selmedor.platform.web.messages";
}
