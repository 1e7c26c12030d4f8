package com.selmedor.platform.web.personality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.selmedor.platform.WebAppServer;

/**
 * Personalisation: changeLocale.do, changeTheme.do and changeLayout.do store the choice in the session and
 * return the home view, whose locale, theme and layout tags mark the chosen options.
 */
public class PersonalityControllerTest
{
	@Test
	public void choicesAreStoredAndTheHomeViewMarksThem() throws Exception
	{
		WebAppServer client = new WebAppServer();
		// nothing chosen yet: the default theme, no layout (LayoutOptionTag must not fail)
		String page = client.get("/personality/changeTheme.do").text();
		// With no theme chosen, base is selected.
		assertTrue(page, page.contains("<option value=\"base\" selected=\"selected\">Base</option>"));
		assertTrue(page, page.contains("<option value=\"default\">Default</option><option value=\"wide\">Wide</option>"));
		assertTrue(page, page.contains("location.href = '/app/personality/changeLayout.do?SYSTEM_DECORATOR=' + layout;"));

		// Layout and locale choices build up in the same session.
		client.get("/personality/changeLayout.do?SYSTEM_DECORATOR=wide");
		WebAppServer.Response response = client.get("/personality/changeLocale.do?locale=en_US");
		assertEquals(200, response.status);
		page = response.text();
		assertTrue(page, page.contains("<option value=\"wide\" selected=\"selected\">Wide</option>"));
		assertTrue(page, page.contains("<option value=\"zh_CN\">中文</option><option value=\"en_US\" selected=\"selected\">English</option>"));
		// The layout label is in English after the switch to en_US.
		assertTrue(page, page.contains("<span>Layout</span>"));

		// a locale without country
		page = client.get("/personality/changeLocale.do?locale=zh").text();
		// "zh" has no country, so neither zh_CN nor en_US is marked selected.
		assertTrue(page, page.contains("<option value=\"zh_CN\">中文</option><option value=\"en_US\">English</option>"));
	}
}
