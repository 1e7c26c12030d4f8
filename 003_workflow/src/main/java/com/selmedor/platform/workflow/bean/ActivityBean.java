/*
 * Holds one activity node's identifiers, type, text and candidate lists as plain serializable
 * properties, with no validation or logic. Each setter stores the given reference as is and each
 * getter returns that same reference, so lists passed in are shared with the caller rather than
 * copied. Nested nodes go in children, which lets instances form a tree of ActivityBean.
 */
package com.selmedor.platform.workflow.bean;

import java.io.Serializable;
import java.util.List;

/**
 * [Bean]活动节点
 */
public class ActivityBean implements Serializable {

	/**
	 * Fixed version id; changing it makes instances serialized under the current value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 5638774970056101329L;
	private String activityId;
	private String activityName;
	private String activityType;
	private String documentation;
	private String procDefKey;
	private String procDefId;
	private String transitionName;
	private String conditionText;
	/**
	 * The element type is left open as a wildcard, so through this type callers can read elements
	 * only as Object and can add nothing but null.
	 */
	private List<?> candidateGroups;
	private List<?> candidateUsers;
	/**
	 * Null until set, so code walking the tree must treat null as a node with no children.
	 */
	private List<ActivityBean> children;

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public String getDocumentation() {
		return documentation;
	}

	public void setDocumentation(String documentation) {
		this.documentation = documentation;
	}

	public String getProcDefKey() {
		return procDefKey;
	}

	public void setProcDefKey(String procDefKey) {
		this.procDefKey = procDefKey;
	}

	public String getProcDefId() {
		return procDefId;
	}

	public void setProcDefId(String procDefId) {
		this.procDefId = procDefId;
	}

	public String getTransitionName() {
		return transitionName;
	}

	public void setTransitionName(String transitionName) {
		this.transitionName = transitionName;
	}

	public String getConditionText() {
		return conditionText;
	}

	public void setConditionText(String conditionText) {
		this.conditionText = conditionText;
	}

	public List<?> getCandidateGroups() {
		return candidateGroups;
	}

	public void setCandidateGroups(List<?> candidateGroups) {
		this.candidateGroups = candidateGroups;
	}

	public List<?> getCandidateUsers() {
		return candidateUsers;
	}

	public void setCandidateUsers(List<?> candidateUsers) {
		this.candidateUsers = candidateUsers;
	}

	public List<ActivityBean> getChildren() {
		return children;
	}

	public void setChildren(List<ActivityBean> children) {
		this.children = children;
	}
}
