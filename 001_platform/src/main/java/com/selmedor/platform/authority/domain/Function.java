/*
 * Function (menu) entity that is also a tree node. The setters for funcId, parentFuncId and
 * funcName also copy their value into TreeNode's code, parentCode and text. That is what lets a
 * list of these objects be handed to Tree and linked by code. url, seq, needLogin and displayFlag
 * are plain fields that the tree does not see.
 */
package com.selmedor.platform.authority.domain;

import com.selmedor.platform.core.tree.impl.TreeNode;

/**
 * <p>功能（菜单）实体：funcId为树节点code，parentFuncId为上级code，funcName为显示文本<p>
 */
public class Function extends TreeNode {
	private static final long serialVersionUID = -2730493372518950513L;

	private String funcId;
	private String parentFuncId;
	private String funcName;
	private String url;
	private Integer seq;
	private String needLogin;
	private String displayFlag;

	public String getFuncId() {
		return funcId;
	}

	public void setFuncId(String funcId) {
		this.funcId = funcId;
		// Tree indexes and links nodes by code, so funcId has to be mirrored here.
		setCode(funcId);
	}

	public String getParentFuncId() {
		return parentFuncId;
	}

	public void setParentFuncId(String parentFuncId) {
		this.parentFuncId = parentFuncId;
		setParentCode(parentFuncId);
	}

	public String getFuncName() {
		return funcName;
	}

	public void setFuncName(String funcName) {
		this.funcName = funcName;
		setText(funcName);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Integer getSeq() {
		return seq;
	}

	public void setSeq(Integer seq) {
		this.seq = seq;
	}

	public String getNeedLogin() {
		return needLogin;
	}

	public void setNeedLogin(String needLogin) {
		this.needLogin = needLogin;
	}

	public String getDisplayFlag() {
		return displayFlag;
	}

	public void setDisplayFlag(String displayFlag) {
		this.displayFlag = displayFlag;
	}
}
