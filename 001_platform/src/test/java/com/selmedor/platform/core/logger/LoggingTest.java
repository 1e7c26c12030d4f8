/*
 * Checks logging two ways. A request to core-services.jsp logs a unique marker and prints its
 * request id, and the matching line in the platform log file must start with that id. Separately,
 * a FileLogTermination built directly writes messages to separate files by level and rotates a
 * file once it passes its maximum size.
 */
package com.selmedor.platform.core.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

import com.selmedor.platform.WebAppServer;
import com.selmedor.platform.core.logger.impl.FileLogTermination;
import com.selmedor.platform.core.stack.impl.SimpleStack;

/**
 * Logging in the running web application: CommonLogger writes through slf4j and the log file, each line carrying
 * the id of the request it was written in; FileLogTermination's files by level and their rotation.
 */
public class LoggingTest
{
	@Test
	public void aRequestsLogLineCarriesItsRequestId() throws Exception
	{
		String marker = "marker-" + UUID.randomUUID();
		String page = new WebAppServer().get("/core-services.jsp?log=" + marker).text();
		// The id is the page text after requestId= up to the end of that line; 10 is the length of
		// requestId=.
		String requestId = page.substring(page.indexOf("requestId=") + 10, page.indexOf('\n', page.indexOf("requestId="))).trim();
		File log = new File(System.getProperty("java.io.tmpdir"), "selmedor-platform/logs/platform.log");
		String line = null;
		// Keeps the last line containing the marker. If none matches, line stays null and the next
		// assertion throws.
		for (String l : Files.readAllLines(log.toPath(), StandardCharsets.UTF_8))
		{
			if (l.contains(marker))
			{
				line = l;
			}
		}
		assertTrue(line, line.startsWith("requestId:" + requestId + "\t"));
		assertTrue(line, line.contains("user:anonymous:" + marker));
	}

	@Test
	public void fileTerminationWritesByLevelAndRotatesFullFiles() throws Exception
	{
		File dir = Files.createTempDirectory("logs").toFile();
		FileLogTermination termination = new FileLogTermination();
		termination.setFile(new File(dir, "all.log").getPath());
		termination.setInfoFile(new File(dir, "info.log").getPath());
		termination.setErrorFile(new File(dir, "error.log").getPath());
		// A maximum of 1, which the rotation check below treats as 1 KB, so the later
		// 1100-character message overflows it.
		termination.setMaxSize(1);
		termination.write(LogLevel.INFO, new SimpleStack("started", null, null));
		termination.write(LogLevel.ERROR, new SimpleStack("broken", null, new IllegalStateException("cause")));
		String info = new String(Files.readAllBytes(new File(dir, "info.log").toPath()), StandardCharsets.UTF_8);
		String error = new String(Files.readAllBytes(new File(dir, "error.log").toPath()), StandardCharsets.UTF_8);
		assertEquals("started\t" + System.lineSeparator(), info);
		assertTrue(error, error.startsWith("broken\t" + System.lineSeparator() + "java.lang.IllegalStateException: cause"));
		List<String> all = Files.readAllLines(new File(dir, "all.log").toPath(), StandardCharsets.UTF_8);
		assertEquals("started\t", all.get(0));
		// No debug file was set and nothing was written at DEBUG, so no such file appears.
		assertFalse(new File(dir, "debug.log").exists());

		// a file past its size (1 KB) is kept aside under a time-stamped name and a new one begun
		File info1 = new File(dir, "info.log");
		char[] big = new char[1100];
		java.util.Arrays.fill(big, 'x');
		termination.write(LogLevel.INFO, new SimpleStack(new String(big), null, null));
		termination.write(LogLevel.INFO, new SimpleStack("after", null, null));
		// After the oversized message, info.log holds only the following line, and exactly one
		// rotated info-*.log file exists beside it.
		assertEquals("after\t" + System.lineSeparator(), new String(Files.readAllBytes(info1.toPath()), StandardCharsets.UTF_8));
		assertEquals(1, dir.listFiles((d, name) -> name.startsWith("info-") && name.endsWith(".log")).length);
	}
}
