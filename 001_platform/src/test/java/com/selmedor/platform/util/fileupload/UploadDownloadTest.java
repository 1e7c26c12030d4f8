/*
 * Stores bytes with Upload.write and reads them back from disk, then fetches the same file through
 * the Struts test action's download event and expects identical bytes.
 */
package com.selmedor.platform.util.fileupload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import com.selmedor.platform.StrutsTests;
import com.selmedor.platform.WebAppServer;

/** Upload writes a file under a unique name; Download sends it back as an attachment from an action. */
public class UploadDownloadTest
{
	@Test
	public void uploadedFileIsDownloaded() throws Exception
	{
		// The Struts test server must be running before the request below is sent.
		StrutsTests.start();
		File dir = Files.createTempDirectory("upload").toFile();
		byte[] data = "quarterly report\n".getBytes(StandardCharsets.UTF_8);
		// Upload.write returns the generated name, the only way to locate the stored file inside
		// the directory.
		String name = Upload.write(new ByteArrayInputStream(data), new File(dir, "in").getPath());
		File file = new File(new File(dir, "in"), name);
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));
		// The absolute path is URL-encoded so its separators survive as a single query value.
		WebAppServer.Response response = new WebAppServer().get("/struts/test/plugin?trans-id=9101&event=download&path="
			+ java.net.URLEncoder.encode(file.getPath(), "UTF-8"));
		assertEquals(200, response.status);
		assertArrayEquals(data, response.body);
	}
}
