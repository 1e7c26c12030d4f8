/*
 * Lazily created singleton registry that maps role id to Role in one HashMap, filled by initialize
 * or reload and edited with put and remove. Its parent links define a role tree: PopedomAuthImpl
 * follows them upward to inherit permissions, and the subnode queries follow them downward by
 * scanning every role.
 */
package com.selmedor.platform.auth.role;

import java.util.HashMap;
import java.util.Iterator;

public class  RoleMgr{
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static RoleMgr instance = null;
    private HashMap hashMap = null;

    private RoleMgr(){
        hashMap = new  HashMap();
    }

    public static RoleMgr getInstance(){
        if(instance == null){
            instance = new RoleMgr();
        }
        return instance;
    }
    /**
     * 初始化系统信息
     *
     * @param roles
     */
    public void initialize(HashMap roles){
        if(roles == null){
            return;
        }
        // Merges into the existing map; roles with an existing id are replaced and the rest are
        // kept.
        hashMap.putAll(roles);
    }

    /**
     * 重新初始化系统信息
     *
     * @param roles
     */
    public void reload(HashMap roles){
        hashMap.clear();
        this.initialize(roles);
    }
    /**
     * 根据角色Id取得角色信息.
     *
     * @param roleId
     * @return Role          指定角色信息.
     */
    public Role get(String roleId){
        return (Role)hashMap.get(roleId);
    }

    /**
     * 增加新角色.
     *
     * @param role
     */
    public void put(Role role){
        if(role == null){
            return;
        }
        // Keyed by the role's own id; a later role with the same id replaces the earlier one.
        hashMap.put(role.getId() , role);
    }

    /**
     * 删除已经存在的角色.
     *
     * @param roleId
     */
    public void remove(String roleId){
        hashMap.remove(roleId);
    }

    /**
     * 返回所有父Id是指定ID的子节点.
     *
     * @param fatherId        父Id
     * @return HashMap(以角色为值)
     */
    public HashMap getAllSubNode(String fatherId){

        // An unregistered parent id yields null, distinct from the empty map returned for a role
        // without children.
        if(get(fatherId) == null){
            return null;
        }

        HashMap sub = new HashMap();

        // Each recursion level rescans the whole map. Example: with A←B←C, getAllSubNode("A")
        // collects B and then {C} from the recursive call, giving {B, C}.
        for(Iterator i = hashMap.values().iterator();i.hasNext();){
            Role role = (Role)i.next();
            if(role.getParent() == null){
                continue;
            }
            if(role.getParent().equals(fatherId)){
                sub.put(role.getId() , role);
                HashMap hash = getAllSubNode(role.getId());
                if(hash == null){
                    continue;
                }
                sub.putAll(hash);
            }
        }
        return sub;
    }

    /**
     * 返回父Id是指定ID的直接子节点.
     *
     * @param fatherId        父Id
     * @return HashMap(以角色为值)
     */
    public HashMap getNextSubNode(String fatherId){

        // Returns only roles whose parent equals fatherId, without descending further.
        if(get(fatherId) == null){
            return null;
        }

        HashMap sub = new HashMap();

        for(Iterator i = hashMap.values().iterator();i.hasNext();){
            Role role = (Role)i.next();
            if(role.getParent() == null){
                continue;
            }
            if(role.getParent().equals(fatherId)){
                sub.put(role.getId() , role);
            }
        }
        return sub;
    }
}
