package com.selmedor.platform.web.base.model.user;

import com.selmedor.platform.authority.domain.Function;
import com.selmedor.platform.core.tree.ITree;

import java.io.Serializable;

/**
 * <p>
 * 系统用户接口 -- 应用系统的用户需要继承IUser接口来实现该接口
 * </p>
 */
public interface IUser extends Serializable {
    
    /**
     * 获取用户ID
     * 
     * @return
     */
    public String getUserId();
    
    /**
     * 获取用户名
     * 
     * @return
     */
    public String getUserName();
    
    /**
     * 获取用户权限菜单树
     * 
     * @return
     */
    public ITree<Function> getMenuTree();
    
}
