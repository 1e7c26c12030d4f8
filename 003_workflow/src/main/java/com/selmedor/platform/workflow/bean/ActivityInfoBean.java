/*
 * Carries one traced node's position and size as ints, a flag for whether it is the current node,
 * and a map of arbitrary values, all as plain serializable properties without logic.
 */
package com.selmedor.platform.workflow.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * [Bean]流程跟踪节点(位置、是否当前节点、节点信息)
 */
public class ActivityInfoBean implements Serializable {

	private static final long serialVersionUID = 4390904023188757255L;
	/**
	 * Defaults to false until set, just as x, y, width and height default to 0.
	 */
	private boolean current;
	private int x;
	private int y;
	private int width;
	private int height;
	/**
	 * Stored by reference; for the bean to serialize, the map's values must be serializable too,
	 * or serialization throws NotSerializableException.
	 */
	private Map<String, Object> vars;

	public boolean isCurrent() {
		return current;
	}

	public void setCurrent(boolean current) {
		this.current = current;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public Map<String, Object> getVars() {
		return vars;
	}

	public void setVars(Map<String, Object> vars) {
		this.vars = vars;
	}
}
