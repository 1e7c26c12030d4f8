/*
 * Describes an html element for HtmlTagBase rendering, adding a version attribute after the base
 * attributes and leaving the body to the base class.
 */
package com.selmedor.platform.tag.html;

/**
 * HTML
 * 
 */
public class HtmlTag extends HtmlTagBase{

	public final static String TAG_NAME = "html";
	
	private String version;
	
	/**
	 * 构造方法
	 */
	public HtmlTag(){
		super(TAG_NAME);
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	/*---------------- 父类 ----------------*/
	/* (非 Javadoc)
	 * @see com.selmedor.platform.tag.html.HtmlTagBase#prepareAttributes()
	 */
	protected void prepareAttributes() {
		super.prepareAttributes();
		// The version is passed on as set, possibly null.
		addAttribute("version", version);
	}

	/* (非 Javadoc)
	 * @see com.selmedor.platform.tag.html.HtmlTagBase#prepareBody()
	 */
	protected void prepareBody() {
		super.prepareBody();
	}
	
}
