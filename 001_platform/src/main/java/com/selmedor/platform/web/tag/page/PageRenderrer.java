/*
 * Contract for pagination renderers that PageTag instantiates by class name.
 */
package com.selmedor.platform.web.tag.page;

/**
 * 分页渲染器
 * 
 */
public interface PageRenderrer {
	String render();
	
	void setPageKey(String pageKey);
}
