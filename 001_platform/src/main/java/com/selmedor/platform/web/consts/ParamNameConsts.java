/*
 * Names of front-end paging parameters, configuration entries, session keys and platform token
 * keys, kept as string constants so that every part of the code uses the same literal.
 */
package com.selmedor.platform.web.consts;

/**
 * Package-private interface. Code outside this package reaches these names through WebConsts,
 * which implements this interface and so inherits every constant here.
 */
interface ParamNameConsts {
    
    /* 前端参数 */
    /** 总记录数参数 */
    String TOTAL_RECORDS_PARAM_NAME = "totalRecords";
    /** 每页显示记录数参数 */
    String PAGE_SIZE_PARAM_NAME = "pageSize";
    /** 当前第几页参数 */
    String PAGE_PARAM_NAME = "page";
    
    /**  分页模式 */
    String PAGE_MODE = "PAGE_MODE";
    /**  角色模式 */
    String ROLE_MODE = "ROLE_MODE";
    /**  页面记录数 */
    String PAGE_SIZE = "PAGE_SIZE";
    /**  主题 */
    String THEME = "THEME";
    /**  系统区域 */
    String LOCALE = "LOCALE";
    /**  用户登录尝试密码最大次数 */
    String MAX_TRY_LOGIN_TIMES = "MAX_TRY_LOGIN_TIMES";
    /**  密码尝试超过最大次数后的锁定时间 */
    String LOCKED_USER_TIME = "LOCKED_USER_TIME";
    /**  是否允许用户多IP登录 */
    String ALLOW_LOGIN_MORE_IP = "ALLOW_LOGIN_MORE_IP";
    /**  系统管理员角色ID */
    String ADMIN_ROLE_ID = "ADMIN_ROLE_ID";
    /**  权限控制等级 */
    String AUTH_CONTROL_LEVEL = "AUTH_CONTROL_LEVEL";
    /**  用户Session Key */
    String USER_KEY = "USER_KEY";
    /**  系统当前访问Function ID */
    String FUNC_ID_KEY = "VISIT_FUNC_ID";
    /**  登录用户权限菜单树Session Key */
    String USER_MENU_TREE = "USER_MENU_TREE";
    /**  登录用户对象Session Key */
    String LOGIN_OBJECT_KEY = "LOGIN_OBJECT_KEY";
    /**  Request类型 */
    String REQUEST_TYPE = "REQUEST_TYPE";
    /**  当前用户访问的菜单集名称Key */
    String VISIT_MENU_LIST = "VISIT_MENU_LIST";
    
    /* 平台参数 */
    /**  平台Token名 */
    String PLATFORM_TOKEN_KEY = "PLATFORM_TOKEN_KEY";
    /**  平台Token值 */
    String PLATFORM_TOKEN_VALUE = "PLATFORM_TOKEN_VALUE";
}
