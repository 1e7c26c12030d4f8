package com.selmedor.platform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.session.SessionHandler;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Starts the web application from its own webapp folder (plus the test-only pages of src/test/webapp) in an embedded Jetty on 127.0.0.1,
 * once for all tests, and sends requests to it keeping the session cookie.
 */
public final class WebAppServer
{
	/**
	 * Static: one server and context serve every test in the JVM.
	 */
	private static Server server;
	private static WebAppContext context;
	private static int port;

	/**
	 * name=value pairs of this client; each instance acts as its own browser with its own session.
	 */
	private final List<String> cookies = new ArrayList<String>();

	/** Starts the application once; later calls return at once. */
	public static synchronized WebAppContext start() throws Exception
	{
		if (server == null)
		{
			server = new Server();
			ServerConnector connector = new ServerConnector(server);
			connector.setHost("127.0.0.1");
			// Port 0 lets the system pick a free port; the real one is read after start.
			connector.setPort(0);
			server.addConnector(connector);
			context = new WebAppContext()
			{
				/** As the Jetty Maven plug-in does in its test scope: WEB-INF/classes is the build's test classes folder. */
				@Override
				public Resource getResource(String path) throws MalformedURLException
				{
					// 16 is the length of "/WEB-INF/classes", so "/WEB-INF/classes/x.xml" maps to
					// "target/test-classes/x.xml".
					return path.startsWith("/WEB-INF/classes") ? Resource.newResource(new File("target/test-classes" + path.substring(16)))
						: super.getResource(path);
				}
			};
			context.setContextPath("/app");
			// the webapp folder, then test-only pages
			context.setBaseResource(new ResourceCollection(new String[] { "001_platform/src/main/webapp", "001_platform/src/test/webapp" }));
			// Classes come from the test class path, so tests and the webapp share the same
			// PlatConfig, App and managers.
			context.setParentLoaderPriority(true);
			// test-only additions to web.xml (e.g. Struts configs of test actions), if the tests ship them
			URL override = WebAppServer.class.getResource("/override-web.xml");
			if (override != null)
			{
				context.setOverrideDescriptor(override.toExternalForm());
			}
			// The instance manager and the Jasper initializer let JSPs compile in the embedded
			// server.
			context.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
			context.setAttribute("org.eclipse.jetty.containerInitializers",
				Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
			context.addBean(new ServletContainerInitializersStarter(context), true);
			server.setHandler(context);
			server.start();
			// A webapp that fails to deploy leaves its error on the context; rethrow it so every
			// test fails at once.
			if (context.getUnavailableException() != null)
			{
				throw new IllegalStateException(context.getUnavailableException());
			}
			port = connector.getLocalPort();
		}
		return context;
	}

	/** A response: status, content type and body. */
	public static final class Response
	{
		public int status;
		public String contentType;
		public String location;
		public byte[] body;

		public String text()
		{
			return new String(body, StandardCharsets.UTF_8);
		}
	}

	/** The value of a cookie this client holds, or null. */
	public String cookie(String name)
	{
		for (String cookie : cookies)
		{
			if (cookie.startsWith(name + "="))
			{
				return cookie.substring(name.length() + 1);
			}
		}
		return null;
	}

	/** The server's session of this client (by its session cookie), or null. */
	public HttpSession session() throws Exception
	{
		SessionHandler sessions = start().getSessionHandler();
		// The cookie holds the session id plus a node suffix; getId strips it to find the session.
		return sessions.getSession(sessions.getSessionIdManager().getId(cookie("JSESSIONID")));
	}

	/** GET of a path below the context, e.g. "/struts/login?trans-id=1001". */
	public Response get(String path) throws Exception
	{
		return send("GET", path, null, null);
	}

	/** POST of a form body. */
	public Response post(String path, String form) throws Exception
	{
		return send("POST", path, "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8));
	}

	public Response send(String method, String path, String contentType, byte[] body) throws Exception
	{
		start();
		HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/app" + path).openConnection();
		con.setRequestMethod(method);
		// Redirects are not followed, so status and Location show where the server sent the
		// client.
		con.setInstanceFollowRedirects(false);
		if (!cookies.isEmpty())
		{
			con.setRequestProperty("Cookie", String.join("; ", cookies));
		}
		if (body != null)
		{
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", contentType);
			try (OutputStream out = con.getOutputStream())
			{
				out.write(body);
			}
		}
		Response response = new Response();
		response.status = con.getResponseCode();
		response.contentType = con.getContentType();
		response.location = con.getHeaderField("Location");
		List<String> set = con.getHeaderFields().get("Set-Cookie");
		if (set != null)
		{
			for (String cookie : set)
			{
				// Only name=value is kept; attributes such as Path are dropped.
				String pair = cookie.split(";")[0];
				// A cookie set again replaces the pair of the same name, so a session id renewed
				// at login replaces the old one.
				cookies.removeIf(c -> c.startsWith(pair.substring(0, pair.indexOf('=') + 1)));
				cookies.add(pair);
			}
		}
		// HttpURLConnection throws from getInputStream on 400 and above, so those bodies come from
		// the error stream, which may be null.
		InputStream in = response.status < 400 ? con.getInputStream() : con.getErrorStream();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		if (in != null)
		{
			in.transferTo(buffer);
			in.close();
		}
		response.body = buffer.toByteArray();
		return response;
	}
}
