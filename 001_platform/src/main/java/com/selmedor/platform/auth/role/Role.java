/*
 * Bean for a role holding an id, a parent role id and an array of function ids.
 */
package com.selmedor.platform.auth.role;

/**
 * 角色:拥有的功能,并继承父角色的权限
 */
public class Role {
    private String id;
    private String parent;
    private String[] functions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    /**
     * Returns the stored array itself, so changes made through it show up in the role.
     */
    public String[] getFunctions() {
        return functions;
    }

    public void setFunctions(String[] functions) {
        this.functions = functions;
    }
}
