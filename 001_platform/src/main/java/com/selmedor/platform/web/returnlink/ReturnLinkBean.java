/*
 * Serializable return link whose getLink builds the full target by appending every parameter
 * value, URL-encoded as UTF-8, to the stored uri.
 */
package com.selmedor.platform.web.returnlink;

import java.io.Serializable;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 返回链接：编号、显示名、不含应用根路径的URI及请求参数
 */
public class ReturnLinkBean implements Serializable {
	private static final long serialVersionUID = 3630951424858413187L;

	private String id;
	private String name;
	private String uri;
	private Map<String, String[]> parameters;

	/**
	 * URI加上URL编码后的请求参数
	 */
	public String getLink() {
		// uri must be non-null, or building the link throws NullPointerException.
		StringBuilder sb = new StringBuilder(uri);
		// Starts with ? unless the uri already has a query, and every later pair uses &; e.g.
		// list.do?x=1 with name=[a b] gives list.do?x=1&name=a+b.
		char sep = uri.indexOf('?') == -1 ? '?' : '&';
		if (parameters != null) {
			for (Map.Entry<String, String[]> entry : parameters.entrySet()) {
				// A key with several values repeats once per value, and an empty array adds
				// nothing; pairs follow the map's iteration order.
				for (String v : entry.getValue()) {
					sb.append(sep).append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
							.append(URLEncoder.encode(v, StandardCharsets.UTF_8));
					sep = '&';
				}
			}
		}
		return sb.toString();
	}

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

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public Map<String, String[]> getParameters() {
		return parameters;
	}

	public void setParameters(Map<String, String[]> parameters) {
		this.parameters = parameters;
	}
}
