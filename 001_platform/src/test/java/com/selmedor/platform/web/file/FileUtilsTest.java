/*
 * Posts hand-built multipart bodies to FileTestController, checks the saved files on disk, then
 * downloads one file and a pair of files. A single file comes back as raw bytes with an
 * octet-stream type, and two files come back as a zip whose entries are read in order. The
 * TemporaryFolder rule gives each run an empty directory that JUnit deletes afterwards.
 */
package com.selmedor.platform.web.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.selmedor.platform.WebAppServer;

/**
 * Upload and download: FileUtils.upload saves the files of a multipart request (under a new name if asked),
 * FileUtils.download sends one file as it is and several as a zip.
 */
public class FileUtilsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void uploadedFilesAreSavedAndDownloadedBack() throws Exception
	{
		WebAppServer client = new WebAppServer();
		// Ends with a separator, because the test joins file names onto this string when it reads
		// the saved files.
		String dir = folder.getRoot().getPath() + File.separator;
		String query = "?folder=" + URLEncoder.encode(dir, "UTF-8");
		// Two file parts in one request, each saved under its own file name.
		assertEquals("true", client.send("POST", "/webtest/file/upload.do" + query, "multipart/form-data; boundary=XyZ",
			multipart("a", "a.txt", "first", "b", "b.txt", "second")).text());
		// With name=renamed, c.csv is stored as renamed.csv: the base name is replaced and the
		// extension kept.
		assertEquals("true", client.send("POST", "/webtest/file/upload.do" + query + "&name=renamed", "multipart/form-data; boundary=XyZ",
			multipart("c", "c.csv", "third")).text());
		assertEquals("first", new String(Files.readAllBytes(new File(dir, "a.txt").toPath()), StandardCharsets.UTF_8));
		assertEquals("third", new String(Files.readAllBytes(new File(dir, "renamed.csv").toPath()), StandardCharsets.UTF_8));
		// not a multipart request: nothing uploaded
		assertEquals("false", client.post("/webtest/file/upload.do" + query, "x=1").text());

		// The path is URL-encoded so separators and other characters of the temporary path survive
		// the query string.
		String a = "&file=" + URLEncoder.encode(dir + "a.txt", "UTF-8");
		WebAppServer.Response one = client.get("/webtest/file/download.do?as=a.txt" + a);
		// Spaces are removed so the check does not depend on how the header is spaced.
		assertEquals("application/octet-stream;charset=utf-8", one.contentType.replace(" ", ""));
		assertArrayEquals("first".getBytes(StandardCharsets.UTF_8), one.body);
		// Two file parameters turn the download into a zip.
		byte[] zip = client.get("/webtest/file/download.do?as=all.zip" + a + "&file=" + URLEncoder.encode(dir + "b.txt", "UTF-8")).body;
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
		StringBuilder entries = new StringBuilder();
		// Loops until getNextEntry returns null, and transferTo copies only the current entry's
		// bytes.
		for (ZipEntry entry; (entry = in.getNextEntry()) != null;)
		{
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			in.transferTo(content);
			entries.append(entry.getName()).append('=').append(content.toString("UTF-8")).append(';');
		}
		// The entries come in the order of the file parameters.
		assertEquals("a.txt=first;b.txt=second;", entries.toString());
	}

	/** A multipart body of text files: field, file name and content, three by three. */
	private static byte[] multipart(String... parts)
	{
		// For ("c", "c.csv", "third") the body is one part opened by --XyZ, its headers, a blank
		// line and "third", then the closing boundary.
		StringBuilder body = new StringBuilder();
		// parts.length must be a multiple of three; otherwise parts[i + 1] or parts[i + 2] throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < parts.length; i += 3)
		{
			body.append("--XyZ\r\nContent-Disposition: form-data; name=\"").append(parts[i]).append("\"; filename=\"")
				.append(parts[i + 1]).append("\"\r\nContent-Type: text/plain\r\n\r\n").append(parts[i + 2]).append("\r\n");
		}
		// The closing boundary carries two trailing dashes, and every line ends in CRLF as
		// multipart requires.
		return body.append("--XyZ--\r\n").toString().getBytes(StandardCharsets.UTF_8);
	}
}
