// Stands in for the host system that util.socket.Socket talks to: a small TCP peer on 127.0.0.1 that answers
// each message in upper case, framed by a length header or ended by a delimiter, and closes the connection;
// it can send a framed reply in pieces, one character a time, as a slow network delivers it.
package com.selmedor.platform.util.socket;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Test peer for the socket layer. With a header length it reads "NNNNbody" and answers the same way; with a
 * delimiter it reads up to the delimiter and answers "BODY" + delimiter, or closes without answer on "quit".
 * In pieces, the framed answer goes out one character a time with a short pause between.
 */
public final class SocketPeer implements AutoCloseable
{
	private final ServerSocket server;

	private final int headerLength;

	private final char delimiter;

	private final boolean inPieces;

	public SocketPeer(int headerLength, char delimiter) throws IOException
	{
		this(headerLength, delimiter, false);
	}

	public SocketPeer(int headerLength, char delimiter, boolean inPieces) throws IOException
	{
		this.headerLength = headerLength;
		this.delimiter = delimiter;
		this.inPieces = inPieces;
		server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(this::serve, "socket-peer");
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort()
	{
		return server.getLocalPort();
	}

	private void serve()
	{
		while (!server.isClosed())
		{
			try (Socket socket = server.accept())
			{
				Reader in = new InputStreamReader(socket.getInputStream(), "ISO-8859-1");
				Writer out = new OutputStreamWriter(socket.getOutputStream(), "ISO-8859-1");
				StringBuilder message = new StringBuilder();
				if (headerLength > 0)
				{
					int length = Integer.parseInt(read(in, headerLength));
					String reply = read(in, length).toUpperCase();
					String framed = String.format("%0" + headerLength + "d", reply.length()) + reply;
					if (!inPieces)
					{
						out.write(framed);
					}
					for (int i = 0; inPieces && i < framed.length(); i++)
					{
						out.write(framed.charAt(i));
						out.flush();
						Thread.sleep(5);
					}
				}
				else
				{
					for (int c = in.read(); c != -1 && c != delimiter; c = in.read())
					{
						message.append((char) c);
					}
					if (!"quit".equals(message.toString()))
					{
						out.write(message.toString().toUpperCase() + delimiter);
					}
				}
				out.flush();
			}
			catch (IOException | InterruptedException e)
			{
				// closed, or a client that went away: wait for the next one
			}
		}
	}

	private static String read(Reader in, int length) throws IOException
	{
		char[] chars = new char[length];
		for (int read = 0; read < length;)
		{
			int n = in.read(chars, read, length - read);
			if (n == -1)
			{
				throw new IOException("closed");
			}
			read += n;
		}
		return new String(chars);
	}

	public void close() throws IOException
	{
		server.close();
	}
}
