/*
 * Plain serializable holder for one task's strings: its own id and name, the task definition key,
 * and the ids of the process instance, process definition and execution it links to, plus
 * description, delegation and assignee text. No method validates or derives anything, and every
 * field is null until its setter is called.
 */
package com.selmedor.platform.workflow.bean;

import java.io.Serializable;

/**
 * [Bean]任务
 */
public class TaskBean implements Serializable {

	/**
	 * Fixed version id; altering it breaks deserialization of instances written under the current
	 * value.
	 */
	private static final long serialVersionUID = 5806434092083029206L;
	private String id;
	private String name;
	private String taskDefKey;
	private String procInstId;
	private String procDefId;
	private String executionId;
	private String description;
	private String delegation;
	private String assignee;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTaskDefKey() {
		return taskDefKey;
	}

	public void setTaskDefKey(String taskDefKey) {
		this.taskDefKey = taskDefKey;
	}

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

	public String getExecutionId() {
		return executionId;
	}

	public void setExecutionId(String executionId) {
		this.executionId = executionId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDelegation() {
		return delegation;
	}

	public void setDelegation(String delegation) {
		this.delegation = delegation;
	}

	public String getAssignee() {
		return assignee;
	}

	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}
}
