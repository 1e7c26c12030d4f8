/*
 * Declares operations on Function records: adding, deleting one or many, updating, moving one
 * under a new parent, and reading them singly, as a list, or as the full or displayed tree.
 */
package com.selmedor.platform.authority;

import com.selmedor.platform.authority.domain.Function;
import com.selmedor.platform.core.tree.ITree;

import java.util.List;

public interface IFunctionManager {

	public void addFunc(Function func);

	public void deleteFunc(String funcId);

	public void deleteFuncs(List<String> funcIds);

	public void updateFunc(Function func);

	public void moveFunc(String funcId,String targetFuncId,List<Function> siblings);
	
	public Function getFunc(String funcId);

	public List<Function> getFuncList();

	public ITree<Function> getFuncTree();

	public ITree<Function> getDisplayFuncTree();
}
