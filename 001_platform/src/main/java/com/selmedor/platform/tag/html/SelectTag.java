/*
 * Models a select element. The constructors default the name, an empty option list, no multiple
 * value and a size of 1, and the prepare hooks add multiple and size as attributes and copy the
 * options into the body contents.
 */
package com.selmedor.platform.tag.html;

import java.util.ArrayList;
import java.util.List;

/**
 * SELECT 标签
 * file        : SelectTag.java
 * 
 */
public class SelectTag extends HtmlTagBase {
	
	public final static String TAG_NAME = "select";
	
	private String multiple; 
	private List options;
	private int size;
	
	
	/**
	 * 构造方法
	 */
	public SelectTag() {
		this("undefined");
	}
	
	public SelectTag(String name) {
		this(name, new ArrayList());
	}
	
	public SelectTag(String name, List options) {
		super(TAG_NAME);
		
		this.multiple = null;
		// name is inherited from HtmlTagBase; the no-argument constructor sets it to the literal
		// undefined.
		this.name = name;
		this.options = options;
		this.size = 1;
	}

	public List getOptions() {
		return options;
	}

	public void setOptions(List options) {
		this.options = options;
	}
	
	public String getMultiple() {
		return multiple;
	}

	public void setMultiple(String multiple) {
		this.multiple = multiple;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	
	/*---------------- 父类 ----------------*/
	/* (非 Javadoc)
	 * @see com.selmedor.platform.tag.html.HtmlTagBase#prepareAttributes()
	 */
	protected void prepareAttributes() {
		super.prepareAttributes();
		addAttribute("multiple", multiple);
		addAttribute("size", new Integer(size));
	}

	/* (非 Javadoc)
	 * @see com.selmedor.platform.tag.html.HtmlTagBase#prepareBody()
	 */
	protected void prepareBody() {
		super.prepareBody();
		// The options list is kept by reference, so changes made to it before this runs appear in
		// the body.
		getBody().getContents().addAll(options);
	}
}
