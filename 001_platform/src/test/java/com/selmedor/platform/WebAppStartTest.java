package com.selmedor.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpSession;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

import com.selmedor.platform.validate.image.ImageValidate;
import com.selmedor.platform.validate.image.Parameter;

/**
 * The web application starts from its webapp folder: BaseServlet reads plat-config.xml and its module file,
 * and the captcha servlet draws a JPEG whose text it keeps in the session.
 */
public class WebAppStartTest
{
	@Test
	public void baseServletReadsPlatConfigAndItsModuleFile() throws Exception
	{
		WebAppServer.start();
		PlatConfig config = PlatConfig.getInstance();
		assertNotNull(config);
		assertEquals("login", config.getLoginForwardName());
		assertEquals("failure", config.getFailureForwardName());
		assertEquals("trans-id", config.getTransParamID());
		// BaseTransAuth allows every trans and only logs it.
		assertTrue(config.getTransAuthClass() instanceof BaseTransAuth);
		// 1001 comes from the module file BaseServlet read, not from plat-config.xml itself.
		TransItem login = config.getTransItem("1001");
		assertNotNull(login);
		assertEquals("/login", login.getStartUrl());
	}

	@Test
	public void baseServletIsNotPutInServiceWhenItsInitFails() throws Exception
	{
		WebAppServer.start();
		// InitParam holds one class path for the JVM; the servlets below set it again, so it is
		// saved here and put back in finally.
		String classPath = InitParam.getClassPath();
		Server server = new Server();
		ServletContextHandler context = new ServletContextHandler();
		context.setResourceBase("001_platform/src/main/webapp");
		// a module configuration file that is not there
		ServletHolder broken = context.addServlet(BaseServlet.class, "/broken/*");
		broken.setInitParameter("config", "/WEB-INF/no-such-config.xml");
		broken.setInitOrder(1);
		// an application's start-up that fails after the platform config is read
		ServletHolder failing = new ServletHolder(new BaseServlet()
		{
			protected void onInit(InitParam initParam)
			{
				throw new IllegalStateException("no database");
			}
		});
		failing.setInitParameter("config", "/WEB-INF/struts-config.xml");
		// Init order makes both servlets start with the server, so their failures show at start,
		// not on the first request.
		failing.setInitOrder(1);
		context.addServlet(failing, "/failing/*");
		server.setHandler(context);
		try
		{
			server.start();
		}
		catch (Exception e)
		{
			// a servlet that fails on start-up keeps its context from starting
		}
		try
		{
			// A servlet whose init threw stays unavailable instead of serving requests.
			assertFalse(broken.isAvailable());
			assertFalse(failing.isAvailable());
		}
		finally
		{
			server.stop();
			InitParam.setClassPath(classPath);
		}
	}

	@Test
	public void captchaAnswersWithJpegAndKeepsItsTextInTheSession() throws Exception
	{
		// Without a session the captcha answers with an empty body, since it has nowhere to keep
		// its text.
		WebAppServer.Response noSession = new WebAppServer().get("/validate/image");
		assertEquals(0, noSession.body.length);

		WebAppServer client = new WebAppServer();
		// any Struts request opens the session, as the login page that shows the captcha does
		client.get("/struts/login");
		WebAppServer.Response image = client.get("/validate/image");
		assertEquals(200, image.status);
		assertEquals("image/jpeg", image.contentType);
		BufferedImage read = ImageIO.read(new ByteArrayInputStream(image.body));
		assertNotNull(read);
		HttpSession session = client.session();
		String text = (String) session.getAttribute(ImageValidate.IMAGE_VALIDATE_KEY);
		// The kept text has as many characters as Parameter.DEFAULT asks for.
		assertEquals(Parameter.DEFAULT.getNumber(), text.length());
	}
}
