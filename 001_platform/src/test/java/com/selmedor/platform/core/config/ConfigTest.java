package com.selmedor.platform.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.springframework.mail.javamail.JavaMailSenderImpl;

import com.selmedor.platform.WebAppServer;
import com.selmedor.platform.core.spring.util.SpringHelp;
import com.selmedor.platform.core.util.ToolConsts;

/**
 * Config in the running web application: loaded at start-up from config/platform.properties (placeholders and
 * ConfigInitFormProperties) and from the parameter tables (ConfigInitFormDatabase, rows of db/coretest-schema.sql),
 * each value kept through its store type.
 */
public class ConfigTest
{
	@Test
	public void startLoadsPropertiesAndEveryDatabaseParameter() throws Exception
	{
		// Started here because ParameterReader's value is set only while the application starts.
		WebAppServer.start();
		assertEquals("127.0.0.1", Config.getConfig("mail.host"));
		// The mailSender bean takes its host from the same property through a placeholder.
		assertEquals(Config.getConfig("mail.host"), ((JavaMailSenderImpl) SpringHelp.getBean("mailSender")).getHost());
		// the parameter without value or default is left out; the ones after it are all there
		assertNull(Config.getConfig("test.unset"));
		assertEquals("plain", Config.getConfig("test.plain"));
		assertEquals("fallback", Config.getConfig("test.default"));
		assertEquals("s3cret", Config.getConfig("test.secret"));
		// Stored values are decoded on read: both parameters hold the same text in different store
		// types.
		assertEquals("s3cret", Config.getConfig("test.hex"));
		// A digest cannot be decoded, so the digest itself is returned.
		assertEquals(DigestUtils.md5Hex("pw"), Config.getConfig("test.password"));
		assertNull(Config.getConfig("test.other"));
		assertEquals("plain", Config.getProperties("test").getProperty("plain"));
		// a start-up class that depends on Config finds the database parameters already loaded
		assertEquals("plain", ParameterReader.plain);
	}

	@Test
	public void storeTypes()
	{
		// "abc" is 616263 in hex and YWJj in Base64; the type name is matched without regard to
		// case.
		assertEquals("base64=YWJj", StoreTypeManage.getStoreValue("base64", "abc"));
		assertEquals("hex=616263", StoreTypeManage.getStoreValue("HEX", "abc"));
		assertEquals("md5=" + DigestUtils.md5Hex("abc"), StoreTypeManage.getStoreValue("md5", "abc"));
		assertEquals("sha=" + DigestUtils.sha1Hex("abc"), StoreTypeManage.getStoreValue("sha", "abc"));
		assertEquals("text=abc", StoreTypeManage.getStoreValue("text", "abc"));
		// An unknown type name falls back to TEXT.
		assertSame(ToolConsts.TEXT, StoreTypeManage.instance("unknown"));
		// a value already carrying a type's prefix is kept as it is and read through that type
		assertEquals("hex=616263", StoreTypeManage.getStoreValue("base64", "hex=616263"));
		// getValue follows the prefix on the value, not the type passed in.
		assertEquals("abc", StoreTypeManage.getValue("text", "base64=YWJj"));
		assertEquals(DigestUtils.sha1Hex("abc"), StoreTypeManage.getValue("text", "sha=" + DigestUtils.sha1Hex("abc")));
		assertEquals("abc", StoreTypeManage.getValue(ToolConsts.TEXT, "abc"));
		// a null value neither throws nor overwrites
		Config.setConfig("store.kept", "kept", StoreTypeManage.instance("base64"));
		Config.setConfig("store.kept", null);
		assertEquals("kept", Config.getConfig("store.kept"));
	}
}
