/*
 * Builds the pagination bar HTML for an IPage read from a request attribute, with inline script
 * and a hidden post form. The form carries the original request parameters and the target page
 * number. A random ten-digit suffix is appended to every element and function id, so several bars
 * on one page do not clash. A page button calls the generated gotoPage function, which writes the
 * number into the hidden field and submits the form through App.submit; the jump box validates its
 * input first. If no page object is found, an empty string is returned.
 */
package com.selmedor.platform.web.tag.page.impl;

import com.selmedor.platform.core.base.model.page.IPage;
import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.web.WebUtils;
import com.selmedor.platform.web.tag.page.PageRenderrer;

import java.util.Map;

import org.springframework.web.util.HtmlUtils;

public class DefaultPageRenderrer implements PageRenderrer {

	private String pageKey;
	
	@Override
	public String render() {
		StringBuffer sb = new StringBuffer();
		
		// Key under which the page is looked up. The same key with "page" appended names the
		// hidden current-page field, so key "orders" posts "orderspage".
		String tempKey = null;
		if (!Tool.CHECK.isEmpty(this.pageKey)) {
			tempKey = pageKey;
		} else {
			tempKey = IPage.PAGE_BEAN_KEY;
		}
		
		IPage page = (IPage) WebUtils.getRequestAttr(tempKey);
		
		String random = Tool.STRING.getRandomNumeric(10);
		String formId = new StringBuilder("pageForm").append(random).toString();
		String curPageId = new StringBuilder("curPage").append(random).toString();
		String specifyPageId = new StringBuilder("specifyPage").append(random).toString();
		String jumpPage = new StringBuilder("jumpPage").append(random).toString();
		String gotoPage = new StringBuilder("gotoPage").append(random).toString();
		if (page != null) {
			sb.append("<script>");
			sb.append("function ").append(jumpPage).append("(){");
			sb.append("var specifyPage = document.getElementById('").append(specifyPageId).append("').value;");
			sb.append("if (specifyPage == '') {alert(\"请输入要跳转的页面\");return;}");
			// Accepts only positive integers without leading zeros. The comparison with the total
			// page count relies on JavaScript coercing the string to a number, so "12" is rejected
			// when there are 10 pages.
			sb.append("var reg = /^[1-9][0-9]*$/;");
			sb.append("if (!reg.test(specifyPage) || specifyPage > ").append(page.getTotalPages()).append(") {alert(\"输入参数不合法，请重新输入\");return}");
			sb.append(gotoPage).append("(parseInt(specifyPage));");
			sb.append("}");
			sb.append("function ").append(gotoPage).append("(page){");
			sb.append("var form = document.getElementById('").append(formId).append("');");
			sb.append("document.getElementById('").append(curPageId).append("').value = page;");
			sb.append("App.submit(form, false);");
			sb.append("return false;}");
			sb.append("</script>");
			sb.append("<div class='pagination'><div class='pagination-wrapper'>");
			sb.append("<p>共<span class='number'>").append(page.getTotalRecords()).append("</span>条记录</p>");
			sb.append("<p>共<span class='number'>").append(page.getTotalPages()).append("</span>页</p>");
			sb.append("<p>当前第<span class='number'>").append(page.getCurrentPage()).append("</span>页</p>");
			// The first-page link is active only when there are pages and the current one is not
			// the first. With zero total pages, both the first and last links render disabled.
			if (page.getTotalPages() > 0 && !page.isFirstPage()) {
				sb.append("<a class='btn-first' href='javascript:void(0);' onclick='return ").append(gotoPage).append("(1);'><span>首页</span></a>");
			} else {
				sb.append("<a class='btn-first-disabled' href='javascript:void(0);'><span>首页</span></a>");
			}
			if (!page.hasPrevPage()) {
				sb.append("<a class='btn-prev-disabled' href='javascript:void(0);'><span>上一页</span></a>");
			} else {
				// Previous and next targets are computed here on the server; for example, current
				// page 3 gives 2 and 4.
				sb.append("<a class='btn-prev' href='javascript:void(0);' onclick='return ").append(gotoPage).append("(").append(page.getCurrentPage() - 1).append(");'><span>上一页</span></a>");
			}
			if (!page.hasNextPage()) {
				sb.append("<a class='btn-next-disabled' href='javascript:void(0);'><span>下一页</span></a>");
			} else {
				sb.append("<a class='btn-next' href='javascript:void(0);' onclick='return ").append(gotoPage).append("(").append(page.getCurrentPage() + 1).append(");'><span>下一页</span></a>");
			}
			if (page.getTotalPages() > 0 && !page.isLastPage()) {
				sb.append("<a class='btn-last' href='javascript:void(0);' onclick='return ").append(gotoPage).append("(").append(page.getTotalPages()).append(");'><span>尾页</span></a>");
			} else {
				sb.append("<a class='btn-last-disabled' href='javascript:void(0);'><span>尾页</span></a>");
			}
			sb.append("<p>跳转到第</p><input type=\"text\" id=\"").append(specifyPageId).append("\" style=\"width: 30px;\"/><p>页</p>");
			sb.append("<a class='btn-jump' href='javascript:void(0);' onclick=\"").append(jumpPage).append("();\"><span>跳转</span></a>");
			// The form action is the application root followed by the page's base URL.
			sb.append("<form id='").append(formId).append("' name='").append(formId).append("' action='").append(WebUtils.getRoot()).append(page.getBaseUrl()).append("' method='post'>");
			Map<String, String[]> map = page.getParameters();
			if (map != null) {
				for (Map.Entry<String, String[]> entry: map.entrySet()) {
					for (String s: entry.getValue()) {
						// Each value of a multi-valued parameter becomes its own hidden input,
						// with name and value HTML-escaped.
						sb.append(new StringBuilder("<input type='hidden' name='").append(HtmlUtils.htmlEscape(entry.getKey())).append("' value='").append(HtmlUtils.htmlEscape(s)).append("'/>").toString());
					}
				}
			}
			sb.append("<input id='").append(curPageId).append("' type='hidden' name='").append(tempKey).append("page' value='").append(page.getCurrentPage()).append("'/>");
			sb.append("</form>");
			sb.append("</div></div>");
		}
		
		return sb.toString();
	}
	
	public String getPageKey() {
		return pageKey;
	}

	@Override
	public void setPageKey(String pageKey) {
		this.pageKey = pageKey;
	}

}
