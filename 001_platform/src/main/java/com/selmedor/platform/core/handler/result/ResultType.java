/*
 * Enumerates the scopes a result value can belong to. Each constant carries an attribute name
 * exposed through getAttr.
 */
package com.selmedor.platform.core.handler.result;

/**
 * 结构返回类型
 * 
 */
public enum ResultType
{
    /**
     * 请求上下文
     */
    REQUEST("attr"), SESSION("sessionAttr"), SERVICE("serviceAttr"), JSON("jsonAttr"), ERROR("error"), 
    
    /**
     * 最终结果
     */
    FINAL("final");
    
    /**
     * Declaration order also fixes the key order of the TreeMap returned by Result.getMap(String).
     */
    private String attr;
    
    /**
     * @param attr
     */
    private ResultType(String attr)
    {
        this.attr = attr;
    }
    
    public String getAttr()
    {
        return attr;
    }
    
}
