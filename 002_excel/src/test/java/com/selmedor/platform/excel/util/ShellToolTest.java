/*
 * Runs commands through ShellTool as a string and as an argument array, and reads the Oracle
 * encoding from the environment.
 */
package com.selmedor.platform.excel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ShellToolTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void runsCommandsAndReadsTheOracleEncodingFromNlsLang() throws Exception {
		File made = new File(tmp.getRoot(), "made");
		ShellTool.executeShell("touch " + made.getPath());
		// touch creates the file, which shows the command ran.
		assertTrue(made.exists());
		File echoed = new File(tmp.getRoot(), "echoed");
		// The array form goes through /bin/sh -c, which the redirect needs.
		ShellTool.executeShell(new String[] { "/bin/sh", "-c", "echo hi > " + echoed.getPath() });
		assertTrue(echoed.length() > 0);
		// the build runs the tests with NLS_LANG=AMERICAN_AMERICA.ZHS16GBK
		assertEquals("GBK", ShellTool.getOracleEncode());
	}

	@Test
	public void exitCodeTwoPassesAndOtherFailuresThrow() throws Exception {
		// Exit code 2 is expected not to throw, while false, which exits with 1, must.
		ShellTool.executeShell(new String[] { "/bin/sh", "-c", "exit 2" });
		try {
			ShellTool.executeShell("false");
			fail("a failing command must throw");
		} catch (Exception expected) {
		}
	}
}
