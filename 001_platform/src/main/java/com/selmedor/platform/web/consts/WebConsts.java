package com.selmedor.platform.web.consts;

import com.selmedor.platform.core.consts.CommonConsts;
import com.selmedor.platform.core.consts.TableTool;
import com.selmedor.platform.web.mvc.MvcFramework;

/**
 * <p>
 * Web系统常量表
 * </p>
 */
public class WebConsts extends CommonConsts implements WebDefaultConsts, ParamNameConsts {
    
    /**  MVC框架 */
    public static MvcFramework MVC_FRAMEWORK = null;
    
    /**  Ajax状态表名 */
    public static final String T_AJAX_STATUS = TableTool.getTableNameWithPrefix("AJAX_STATUS");
}
