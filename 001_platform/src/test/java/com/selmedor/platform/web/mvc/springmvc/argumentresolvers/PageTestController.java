/*
 * Registers PageItemMapper with the MyBatis configuration on first use, then runs its list
 * statement with the RowBounds resolved for the request and hands the rows to the webtest/page
 * view.
 */
package com.selmedor.platform.web.mvc.springmvc.argumentresolvers;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.RowBounds;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

import com.selmedor.platform.core.mybatis.MybatisUtil;
import com.selmedor.platform.web.WebUtils;

/**
 * Test only: a list paged through the RowBounds argument that PageArgumentResolver fills.
 */
@Controller
@RequestMapping(value = "/webtest/page")
public class PageTestController {

	/**
	 * The statement id MyBatis gives an annotated mapper method: interface name, a dot, then the
	 * method name.
	 */
	private static final String STATEMENT = PageItemMapper.class.getName() + ".list";

	@RequestMapping(value = "/list.do")
	public String list(RowBounds rowBounds) {
		Configuration config = MybatisUtil.getConfiguration(STATEMENT);
		// Locking the configuration stops two concurrent first requests from both adding the
		// mapper, since MyBatis rejects a mapper type it already knows.
		synchronized (config) {
			if (!config.hasMapper(PageItemMapper.class)) {
				config.addMapper(PageItemMapper.class);
			}
		}
		// rowBounds carries the offset and limit of the requested page.
		List<Map<String, Object>> items = MybatisUtil.selectList(STATEMENT, rowBounds);
		WebUtils.setRequestAttr("items", items);
		return "webtest/page";
	}
}
