/*
 * Marks an option as selected when its value equals the session's THEME attribute, treating an
 * empty or missing session theme as "base".
 */
package com.selmedor.platform.web.tag;

import com.selmedor.platform.core.util.Tool;
import com.selmedor.platform.web.WebUtils;

public class ThemeOptionTag extends AbstractOptionTag {
	
	private static final long serialVersionUID = 1L;
	
	private static final String DEFAULT_THEME = "base";
	
	@Override
	protected boolean isSelected() {
		String theme = (String) WebUtils.getSessionAttr("THEME");
		if (Tool.CHECK.isEmpty(theme)) {
			theme = DEFAULT_THEME;
		}
		if(theme.equals(this.getValue())) {
			return true;
		}
		return false;
	}
	
}
