/*
 * Manages Function records through the FunctionMapper and keeps the full function tree in the
 * application cache under one key. Reads go through getFuncTree, which queries and builds the tree
 * only when the cache holds none. Each add, delete, update and move clears that key so the next
 * read rebuilds the tree. getDisplayFuncTree queries directly and skips the cache.
 */
package com.selmedor.platform.authority.impl;

import com.selmedor.platform.authority.IFunctionManager;
import com.selmedor.platform.authority.dao.FunctionMapper;
import com.selmedor.platform.authority.db.DBHelper;
import com.selmedor.platform.authority.domain.Function;
import com.selmedor.platform.authority.proxy.ServiceProxy;
import com.selmedor.platform.core.tree.ITree;
import com.selmedor.platform.core.tree.TreeFactory;
import com.selmedor.platform.core.util.Tool;

import java.util.List;

public class FunctionManagerImpl implements IFunctionManager {
	private static final String FUNC_MANAGER_CACHE_KEY = FunctionManagerImpl.class.getName()+"_FUNC_MANAGER_CACHE";
	
	@ServiceProxy
	public void addFunc(Function func) {
		FunctionMapper dao = DBHelper
				.getMapper(FunctionMapper.class);
		Integer seq = null;
		// With no parent, or with a parent whose getMaxSeq gives null, seq starts from 0, so the
		// new function gets seq 1. If a parent's children reach seq 4, the new child gets seq 5.
		if(!Tool.CHECK.isEmpty(func.getParentFuncId())){
			seq = dao.getMaxSeq(func.getParentFuncId());
		}
		if(seq==null){
			seq = 0;
		}
		func.setSeq(seq+1);
		dao.addFunc(func);
		this.clearCache();
	}
	
	@ServiceProxy
	public void deleteFunc(String funcId) {
		FunctionMapper dao = DBHelper
				.getMapper(FunctionMapper.class);
		dao.deleteFunc(funcId);
		this.clearCache();
	}
	
	@ServiceProxy
	public void deleteFuncs(List<String> funcIds) {
		FunctionMapper dao = DBHelper
				.getMapper(FunctionMapper.class);
		dao.deleteFuncs(funcIds);
		this.clearCache();
	}
	
	@ServiceProxy
	public void updateFunc(Function func) {
		FunctionMapper dao = DBHelper
				.getMapper(FunctionMapper.class);
		dao.updateFunc(func);
		this.clearCache();
	}
	
	@ServiceProxy
	public Function getFunc(String funcId) {
		ITree<Function> cache = this.getCache();
		if(cache!=null){
			List<Function> list = cache.getNodeList();
			if(list!=null && list.size()>0){
				for(Function f:list){
					if(f.getFuncId().equals(funcId)){
						return f;
					}
				}
			}
		}else{
			// no functions at all: nothing to look up
			if(this.getFuncTree()==null){
				return null;
			}
			return this.getFunc(funcId);
		}
		// Also reached when the cached tree has no node with this id.
		return null;
	}
	
	@ServiceProxy
	public List<Function> getFuncList() {
		ITree<Function> tree = this.getFuncTree();
		if(tree!=null){
			return tree.getNodeList(); 
		}
		return null;
	}

	@ServiceProxy
	public ITree<Function> getFuncTree() {
		ITree<Function> tree = this.getCache();
		if(tree!=null){
			return tree;
		}
		List<Function> list = null;
		FunctionMapper dao = DBHelper
		.getMapper(FunctionMapper.class);
		// Passes no display flag, while getDisplayFuncTree passes "Y"; an empty result is not
		// cached, so every call queries again until functions exist.
		list = dao.getAllFunc(null);
		if(list==null ||list.isEmpty()){
			return null;
		}
		tree = TreeFactory.builder(list);
		this.setCache(tree);
		return tree;
	}
	
	@SuppressWarnings("unchecked")
	private ITree<Function> getCache(){
		Object obj = Tool.CACHE.getAppCache(FUNC_MANAGER_CACHE_KEY);
		if(obj instanceof ITree){
			return (ITree<Function>)obj;
		}
		return null;
	}
	
	private void setCache(ITree<Function> tree){
		Tool.CACHE.setAppCache(FUNC_MANAGER_CACHE_KEY, tree);
	}
	
	private void clearCache(){
		Tool.CACHE.removeAppCache(FUNC_MANAGER_CACHE_KEY);
	}

	@Override
	@ServiceProxy(sessionType=ServiceProxy.SessionType.BATCH)
	public void moveFunc(String funcId,String parentId,List<Function> subFuncList) {
		FunctionMapper dao = DBHelper
		.getMapper(FunctionMapper.class);
		Function func = new Function();
		func.setFuncId(funcId);
		func.setParentFuncId(parentId);
		dao.updateParentId(func);
		// Each sibling is written exactly as given, so the caller supplies the new seq values.
		for(Function f:subFuncList){
			dao.updateSeq(f);
		}
		this.clearCache();
	}

	@ServiceProxy
	public ITree<Function> getDisplayFuncTree() {
		List<Function> funcList = null;
		FunctionMapper dao = DBHelper
				.getMapper(FunctionMapper.class);
		funcList = dao.getAllFunc("Y");
		if(funcList==null ||funcList.isEmpty()){
			return null;
		}
		return TreeFactory.builder(funcList);
	}
}
