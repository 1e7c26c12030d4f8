/*
 * Exercises Socket.send against local SocketPeer stubs, reached through a temporary socket-config
 * XML that names this class's Log as the log class. The five configured sockets read replies
 * either by length or up to a delimiter byte, and the tests expect each reply in upper case.
 * SocketConfig.initialize must run before any send. The reload test writes the original file back,
 * so the configuration stays usable for whichever tests run after it.
 */
package com.selmedor.platform.util.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Socket sends through the sockets of SocketConfig to a peer (stubs' SocketPeer) and logs through the application's SocketLog. */
public class SocketTest
{
	/** The application's SocketLog, named in the socket config. */
	public static class Log implements SocketLog
	{
		/**
		 * Static and shared by every test, so entries pile up across tests; checks use contains
		 * rather than exact content.
		 */
		static final List<String> entries = new ArrayList<String>();

		public void log(String token, String socketName, String sendMsg, String recvMsg)
		{
			// Joins the socket name, send text and receive text with spaces, giving the entry the
			// first test looks for after its "length" send.
			entries.add(socketName + " " + sendMsg + " " + recvMsg);
		}
	}

	/**
	 * Peer for the "length" socket; "raw" and "delimiter" both point at the delimited peer's port.
	 */
	private static SocketPeer byLength;

	private static SocketPeer delimited;

	/**
	 * Temporary config file, rewritten and then restored by the reload test.
	 */
	private static Path config;

	@BeforeClass
	public static void configure() throws Exception
	{
		// Each peer's first two arguments follow the sockets that use it: 4 for the length-4
		// sockets, 0 with '#' (ASCII 35) or '\n' (ASCII 10) for the delimiter sockets.
		byLength = new SocketPeer(4, ' ');
		delimited = new SocketPeer(0, '#');
		SocketPeer inPieces = new SocketPeer(4, ' ', true);
		SocketPeer byLine = new SocketPeer(0, '\n');
		config = Files.createTempFile("socket-config", ".xml");
		// "raw" sends the bytes as they are and reads the reply up to the end of the connection
		Files.write(config, ("<socket-config><log-class>" + Log.class.getName() + "</log-class><socket-list>"
			+ "<socket><name>length</name><ip>127.0.0.1</ip><port>" + byLength.getPort() + "</port>"
			+ "<receive-mode>ByLength</receive-mode><length>4</length></socket>"
			+ "<socket><name>pieces</name><ip>127.0.0.1</ip><port>" + inPieces.getPort() + "</port>"
			+ "<receive-mode>ByLength</receive-mode><length>4</length></socket>"
			+ "<socket><name>raw</name><ip>127.0.0.1</ip><port>" + delimited.getPort() + "</port>"
			+ "<receive-mode>ByLength</receive-mode><length>0</length></socket>"
			+ "<socket><name>delimiter</name><ip>127.0.0.1</ip><port>" + delimited.getPort() + "</port>"
			+ "<connect-timeout-millSeconds>5000</connect-timeout-millSeconds>"
			+ "<receive-mode>Delimiter</receive-mode><delimiter Type=\"Ascii\">35</delimiter></socket>"
			+ "<socket><name>line</name><ip>127.0.0.1</ip><port>" + byLine.getPort() + "</port>"
			+ "<connect-timeout-millSeconds>5000</connect-timeout-millSeconds>"
			+ "<receive-mode>Delimiter</receive-mode><delimiter Type=\"Ascii\">10</delimiter></socket>"
			+ "</socket-list></socket-config>").getBytes(StandardCharsets.UTF_8));
		// Reads the file written above, including the log class name; every send depends on this
		// having run.
		SocketConfig.initialize(config.toString());
	}

	@Test
	public void sendsByLengthAndByDelimiter() throws Exception
	{
		// The String and byte[] overloads both go through the length socket and get the
		// upper-cased message.
		assertEquals("HELLO", Socket.send("length", "order", "hello"));
		assertArrayEquals("WORLD".getBytes(), Socket.send("length", "order", "world".getBytes()));
		// Over the delimiter socket the reply comes back without any delimiter character.
		assertEquals("HI", Socket.send("delimiter", "order", "hi"));
		assertTrue(Log.entries.toString(), Log.entries.contains("length order Received: HELLO"));
	}

	@Test
	public void peerClosingBeforeTheDelimiterFailsAndBytesGetNoReplyInDelimiterMode() throws Exception
	{
		try
		{
			// The test expects the peer to close on "quit" before any '#' arrives, making the send
			// throw SocketException.
			Socket.send("delimiter", "order", "quit");
			fail("no reply was accepted");
		}
		catch (SocketException expected)
		{
		}
		// In delimiter mode the byte[] overload returns null instead of a reply.
		assertNull(Socket.send("delimiter", "order", "x".getBytes()));
		try
		{
			// A socket name absent from the config throws rather than returning null.
			Socket.send("none", "order", "hi");
			fail("an unknown socket was accepted");
		}
		catch (SocketException expected)
		{
		}
	}

	@Test
	public void repliesInPiecesEndedByALineEndOrOfLatinBytesArriveWhole() throws Exception
	{
		// The pieces peer sends its reply in parts, yet both overloads return it whole.
		assertEquals("HELLO THERE", Socket.send("pieces", "order", "hello there"));
		assertArrayEquals("HELLO THERE".getBytes(), Socket.send("pieces", "order", "hello there".getBytes()));
		// A line feed, ASCII 10, ends the reply on the "line" socket.
		assertEquals("HI", Socket.send("line", "order", "hi"));
		// The raw socket has length 0 and reads to the end of the connection, so the '#' stays in
		// the reply. ISO-8859-1 keeps the accented letter a single byte both ways.
		assertArrayEquals("CAF\u00c9#".getBytes(StandardCharsets.ISO_8859_1),
			Socket.send("raw", "order", "caf\u00e9#".getBytes(StandardCharsets.ISO_8859_1)));
	}

	@Test
	public void reloadWithoutALogClassFailsAndKeepsTheSockets() throws Exception
	{
		// The original bytes are kept so that finally can write them back whatever reload does.
		byte[] loaded = Files.readAllBytes(config);
		// Removes the log-class element; the greedy pattern is harmless because the file holds
		// only one such element.
		Files.write(config, new String(loaded, StandardCharsets.UTF_8).replaceAll("<log-class>.*</log-class>", "")
			.getBytes(StandardCharsets.UTF_8));
		try
		{
			// reload signals the failure by returning false rather than by throwing.
			assertFalse(SocketConfig.getInstance().reload());
		}
		finally
		{
			Files.write(config, loaded);
		}
		// The failed reload left the earlier configuration in effect, so sends still work.
		assertEquals("HELLO", Socket.send("length", "order", "hello"));
	}
}
