/*
 * Lazily created singleton registry that maps function id to Function in one HashMap. Callers fill
 * it with initialize or reload, change it with put and remove, and query either one entry or the
 * children of a parent id by scanning every entry's parent link. PopedomAuthImpl reads entries
 * from it to match a module id to a function's transId.
 */
package com.selmedor.platform.auth.function;

import java.util.HashMap;
import java.util.Iterator;

public class  FunctionMgr{
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static FunctionMgr instance = null;
    private HashMap hashMap = null;

    private FunctionMgr(){
        hashMap = new HashMap();
    }

    public static FunctionMgr getInstance(){
        if(instance == null){
            instance = new FunctionMgr();
        }
        return instance;
    }
    /**
     * 初始化系統所有功能
     *
     * @param functions
     */
    public void initialize(HashMap functions){
        if(functions == null){
            return;
        }
        // Merges into the existing map; a key already present is overwritten and other entries are
        // kept, unlike reload, which clears first.
        hashMap.putAll(functions);
    }

    /**
     * 重新初始化装载系统信息
     *
     * @param functions
     */
    public void reload(HashMap functions){
        hashMap.clear();
        this.initialize(functions);
    }
    /**
     * 根据功能Id取得功能信息.
     *
     * @param functionId
     * @return Function     功能.
     */
    public Function get(String functionId) {
        return (Function)hashMap.get(functionId);
    }

    /**
     * 增加新功能.
     *
     * @param function
     */
    public void put(Function function) {
        if(function == null){
            return;
        }
        // Keyed by the function's own id, so a second function with the same id replaces the
        // first.
        hashMap.put(function.getId(), function);
    }

    /**
     * 删除已经存在的功能.
     *
     * @param functionId
     */
    public void remove(String functionId){
        hashMap.remove(functionId);
    }

    /**
     * 返回所有父Id是指定ID的子节点.
     *
     * @param fatherId    父Id
     * @return HashMap(以功能为值)
     */
    public HashMap getAllSubNode(String fatherId){

        // An unregistered parent id returns null, while a registered one with no children returns
        // an empty map.
        if(get(fatherId) == null){
            return null;
        }

        HashMap sub = new HashMap();

        // Every level scans the whole map and recurses on each child. Example: with A←B←C,
        // getAllSubNode("A") adds B, recurses on B to get {C}, and merges to {B, C}.
        for(Iterator i = hashMap.values().iterator();i.hasNext();){
            Function function = (Function)i.next();
            if(function.getParent() == null){
                continue;
            }
            if(function.getParent().equals(fatherId)){
                sub.put(function.getId() , function);
                HashMap hash = getAllSubNode(function.getId());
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
     * @param fatherId    父Id
     * @return HashMap(以功能为值)
     */
    public HashMap getNextSubNode(String fatherId){

        // Collects direct children only, with no recursion, from one scan of the map.
        if(get(fatherId) == null){
            return null;
        }

        HashMap sub = new HashMap();

        for(Iterator i = hashMap.values().iterator();i.hasNext();){
            Function function = (Function)i.next();
            if(function.getParent() == null){
                continue;
            }
            if(function.getParent().equals(fatherId)){
                sub.put(function.getId() , function);
            }
        }
        return sub;
    }

}
