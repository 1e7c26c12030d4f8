/*
 * MyBatis mapper for Function records, registered in AuthoriseComponent.init; FunctionManagerImpl
 * uses it for edits, for the next sequence under a parent (getMaxSeq) and for moves via
 * updateParentId and updateSeq.
 */
package com.selmedor.platform.authority.dao;

import com.selmedor.platform.authority.domain.Function;

import java.util.List;

public interface FunctionMapper {

	public int addFunc(Function func);

	public void deleteFunc(String funcId);

	public void deleteFuncs(List<String> funcIds);

	public void updateFunc(Function func);

	public Function getFunc(String funcId);

	public List<Function> getAllFunc(String displayFlag);

	public Integer getMaxSeq(String parentFuncId);

	public Function getFuncByIdAndUrl(Function func);

	public void updateParentId(Function func);

	public void updateSeq(Function func);
}
