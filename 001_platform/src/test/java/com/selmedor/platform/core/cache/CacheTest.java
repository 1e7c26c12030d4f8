/*
 * Checks the platform's caches against a started web application: application-cache keys removed
 * by prefix, per-session values seen through core-services.jsp, and thread-local values that
 * another thread cannot see. It also checks that the daily jobs ran at start and rerun in order on
 * refresh. The last test builds three ehcache managers with RMI peers on the loopback address to
 * check which peers register and that replication is synchronous. The RMI socket factory is
 * process-wide, so it can be set only once per JVM.
 */
package com.selmedor.platform.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.CacheConfiguration.CacheEventListenerFactoryConfiguration;
import net.sf.ehcache.config.Configuration;
import net.sf.ehcache.config.FactoryConfiguration;
import net.sf.ehcache.distribution.RMICacheManagerPeerListenerFactory;
import net.sf.ehcache.distribution.RMICacheManagerPeerProvider;
import net.sf.ehcache.distribution.RMICacheReplicatorFactory;

import org.junit.BeforeClass;
import org.junit.Test;

import com.selmedor.platform.WebAppServer;
import com.selmedor.platform.core.Common;
import com.selmedor.platform.core.cache.impl.AppCache;
import com.selmedor.platform.core.dayrefresh.JobContainer;
import com.selmedor.platform.core.dayrefresh.LoadJob;
import com.selmedor.platform.core.spring.util.SpringHelp;
import com.selmedor.platform.core.util.ToolConsts;

/**
 * Caches in the running web application: the application cache on ehcache, the per-user cache of a session,
 * the per-thread cache; the daily jobs in dependency order; replication between two cache managers on 127.0.0.1.
 */
public class CacheTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		// Starts the web application once for all tests; the caches, Spring beans and daily jobs
		// below come from it.
		WebAppServer.start();
	}

	@Test
	public void applicationUserAndThreadCachesKeepTheirScope() throws Exception
	{
		Common.setAppCache("menu.1", "m1");
		Common.setAppCache("menu.2", "m2");
		Common.setAppCache("role.1", "r1");
		AppCache appCache = SpringHelp.getBean("appCache", AppCache.class);
		assertEquals("m1", appCache.getCache().get("menu.1").getObjectValue());
		// removeAll takes a key prefix: menu. removes menu.1 and menu.2 but leaves role.1.
		appCache.removeAll("menu.");
		assertNull(Common.getAppCache("menu.2"));
		assertEquals("r1", Common.getAppCache("role.1"));

		// each session sees its own value in the user cache
		WebAppServer ann = new WebAppServer();
		// Two clients mean two sessions, so each has its own user cache.
		WebAppServer bob = new WebAppServer();
		assertTrue(ann.get("/core-services.jsp?cache=a").text().contains("cached=a"));
		assertTrue(bob.get("/core-services.jsp?cache=b").text().contains("cached=b"));
		// A later request without the cache parameter still shows a, the value this session stored
		// earlier.
		assertTrue(ann.get("/core-services.jsp").text().contains("cached=a"));

		// the thread cache is not seen by another thread
		Common.setThreadCache("t", "here");
		// Starts as unset, so a null afterwards shows the other thread really ran and read
		// nothing.
		final AtomicReference<Object> other = new AtomicReference<Object>("unset");
		Thread thread = new Thread(() -> other.set(Common.getThreadCache("t")));
		thread.start();
		// join waits for the other thread, so its read has finished before the assert.
		thread.join();
		assertNull(other.get());
		assertEquals("here", Common.getThreadCache("t"));
		// Clears this thread's entries, so the next read is null.
		Common.removeThreadCache();
		assertNull(Common.getThreadCache("t"));
	}

	@Test
	public void dailyJobsRunDependenciesFirstAndOnlyStartJobsAtStart()
	{
		// Start-up ran the load job once; refresh then adds load and report, in that order.
		assertEquals(Arrays.asList("load"), LoadJob.RUNS);
		new JobContainer().refresh();
		assertEquals(Arrays.asList("load", "load", "report"), LoadJob.RUNS);
	}

	@Test
	public void replicationReachesThePeersButNotThisServer() throws Exception
	{
		try
		{
			// Binds every RMI server socket to the loopback address, so the replication peers
			// below listen only on 127.0.0.1.
			RMISocketFactory.setSocketFactory(new RMISocketFactory()
			{
				@Override
				public ServerSocket createServerSocket(int port) throws IOException
				{
					return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
				}

				@Override
				public Socket createSocket(String host, int port) throws IOException
				{
					return new Socket(host, port);
				}
			});
		}
		catch (IOException alreadySet)
		{
			// set by an earlier run in this JVM
		}
		// Each manager needs its own listener port; a points at b's port and b at a's.
		int portA = freePort();
		int portB = freePort();
		// The serverIp list names this server's own host plus localhost, separated by |.
		CacheManager a = manager("a", portA, portB, ToolConsts.SERVER_HOST + "|localhost");
		CacheManager b = manager("b", portB, portA, ToolConsts.SERVER_HOST + "|localhost");
		// without server addresses there is no peer to register
		CacheManager c = manager("c", freePort(), portA, null);
		try
		{
			// this server's own address is skipped, the other names become peers
			Field peers = RMICacheManagerPeerProvider.class.getDeclaredField("peerUrls");
			peers.setAccessible(true);
			// peerUrls is private, so it is read by reflection; for a, only the localhost URL was
			// registered, because its own host was skipped.
			Map<?, ?> urls = (Map<?, ?>) peers.get(a.getCacheManagerPeerProvider("RMI"));
			assertEquals("[//localhost:" + portB + "/shared]", urls.keySet().toString());
			// c was given no serverIp, so it registered no peer URL.
			assertTrue(((Map<?, ?>) peers.get(c.getCacheManagerPeerProvider("RMI"))).isEmpty());

			a.getCache("shared").put(new Element("k", "v"));
			// With replicateAsynchronously=false, the put reaches b before it returns, so this
			// read needs no wait.
			assertEquals("v", b.getCache("shared").get("k").getObjectValue());
		}
		finally
		{
			// Shutting down frees the RMI listener ports for later runs.
			a.shutdown();
			b.shutdown();
			c.shutdown();
		}
	}

	/**
	 * Asks the system for a free loopback port and closes the socket at once, so the port is
	 * likely, but not certain, to be free when a manager binds it.
	 */
	private static int freePort() throws IOException
	{
		try (ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress()))
		{
			return socket.getLocalPort();
		}
	}

	/**
	 * Builds a manager with one cache, shared, holding at most 100 elements in memory, that
	 * replicates changes to the RMI URL on peerPort. As the check for a shows, {0} in rmiUrls is
	 * replaced by each serverIp name except this server's own. Properties split on commas, which
	 * is why the host list uses |.
	 */
	private static CacheManager manager(String name, int port, int peerPort, String serverIps)
	{
		Configuration configuration = new Configuration().name(name);
		configuration.addCacheManagerPeerProviderFactory(new FactoryConfiguration<FactoryConfiguration<?>>()
			.className(RMICacheManagerPeerProviderFactoryImpl.class.getName()).propertySeparator(",")
			.properties("peerDiscovery=manual,rmiUrls=//{0}:" + peerPort + "/shared" + (serverIps == null ? "" : ",serverIp=" + serverIps)));
		configuration.addCacheManagerPeerListenerFactory(new FactoryConfiguration<FactoryConfiguration<?>>()
			.className(RMICacheManagerPeerListenerFactory.class.getName()).propertySeparator(",")
			.properties("hostName=127.0.0.1,port=" + port + ",socketTimeoutMillis=5000"));
		CacheConfiguration cache = new CacheConfiguration("shared", 100);
		cache.addCacheEventListenerFactory(new CacheEventListenerFactoryConfiguration().className(RMICacheReplicatorFactory.class.getName())
			.properties("replicateAsynchronously=false"));
		configuration.addCache(cache);
		return new CacheManager(configuration);
	}
}
