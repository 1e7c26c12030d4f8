/*
 * Groups a process instance's id, definition id and business key with the list of TaskBean objects
 * attached to it, all as plain serializable properties.
 */
package com.selmedor.platform.workflow.bean;

import java.io.Serializable;
import java.util.List;

/**
 * [Bean]流程实例
 */
public class ProcInstBean implements Serializable {

	private static final long serialVersionUID = 4220269980837766860L;
	private String procInstId;
	private String procDefId;
	private String businessKey;
	/**
	 * Held by reference, not copied, so later changes to the caller's list show through
	 * getTaskBeans; null until set.
	 */
	private List<TaskBean> taskBeans;

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getProcDefId() {
		return procDefId;
	}

	public void setProcDefId(String procDefId) {
		this.procDefId = procDefId;
	}

	public String getBusinessKey() {
		return businessKey;
	}

	public void setBusinessKey(String businessKey) {
		this.businessKey = businessKey;
	}

	public List<TaskBean> getTaskBeans() {
		return taskBeans;
	}

	public void setTaskBeans(List<TaskBean> taskBeans) {
		this.taskBeans = taskBeans;
	}
}
