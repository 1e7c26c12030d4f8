/*
 * Names the element input and leaves attribute and body preparation to HtmlTagBase, adding nothing
 * of its own.
 */
package com.selmedor.platform.tag.html;

/**
 * 
 * file        : InputTag.java
 * 
 */
public class InputTag extends HtmlTagBase {
	
	public final static String TAG_NAME = "input";
	
	
	/**
	 * 构造方法
	 */
	public InputTag() {
		super(TAG_NAME);
	}
	
	
	/*---------------- 父类 ----------------*/
	protected void prepareAttributes() {
		super.prepareAttributes();
	}
	
	protected void prepareBody() {
		super.prepareBody();
	}
}
