/*
 * Runs external commands through Runtime.exec and waits for them to finish, treating exit codes 0
 * and 2 as success and throwing an Exception for any other code. Each public method starts the
 * process and hands its standard error to a background printer thread. It then reads standard
 * output on the calling thread, joins the printer, and waits for the exit code, while its finally
 * block closes the readers and destroys the process. getOracleEncode follows the same steps to
 * read NLS_LANG through a shell and turn it into a charset name. Every public method is static
 * synchronized, so they share the class lock and run one command at a time.
 */
package com.selmedor.platform.excel.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ShellTool{
	/**
	 * Runtime.exec(String) splits the command on whitespace, so an argument containing spaces
	 * cannot be passed here; the String[] overload keeps each element whole.
	 */
	public static synchronized void executeShell(String shellCommand) throws Exception {
		int success = -1;
		InputStream dataInputStream = null;
		InputStreamReader dataReader = null;
		BufferedReader bufferReader = null;
		InputStream errorInputStream = null;
		InputStreamReader errorReader = null;
		BufferedReader bufferErrorReader = null;
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(shellCommand);
			errorInputStream = process.getErrorStream();
			errorReader = new InputStreamReader(errorInputStream);
			bufferErrorReader = new BufferedReader(errorReader);
			Thread errorPrinter = printInBackground(bufferErrorReader);
			dataInputStream = process.getInputStream();
			dataReader = new InputStreamReader(dataInputStream);
			bufferReader = new BufferedReader(dataReader);
			String data;
			
			// drain standard output so the process does not block
			while ((data = bufferReader.readLine()) != null) {
			}
			// readLine returns null only once the process closes its standard output; joining the
			// printer next makes sure all error lines are printed before the exit code is judged.
			errorPrinter.join();
			process.waitFor();
			success = process.exitValue();
			// Exit 0 or 2 falls through with nothing to do; exit 1, for example, throws with the
			// command text in the message.
			if (success == 0 || 2 == success) {
			} else {
				throw new Exception("执行" + shellCommand + "命令异常");
			}

		} catch (Exception ioe) {
			// The stack trace is printed and the same exception rethrown, so callers still see the
			// failure after the finally block has run.
			ioe.printStackTrace();
			throw ioe;
		} finally {
			// Closing the BufferedReader also closes the reader and stream beneath it, so the
			// later close calls act on streams that are already closed.
			if (bufferReader != null) {
				bufferReader.close();
			}
			if (dataReader != null) {
				dataReader.close();
			}
			if (dataInputStream != null) {
				dataInputStream.close();
			}
			if (bufferErrorReader != null) {
				bufferErrorReader.close();
			}
			if (errorReader != null) {
				errorReader.close();
			}
			if (errorInputStream != null) {
				errorInputStream.close();
			}
			if (process != null) {
				// On the success path the process has already exited; if an exception came
				// earlier, this stops a process that may still be running.
				process.destroy();
			}
		}

	}
	/**
	 * Same sequence as the String overload, but each array element reaches the process as one
	 * argument, and the error message joins them with spaces.
	 */
	public static synchronized void executeShell(String[] shellCommand) throws Exception {
		int success = -1;
		InputStream dataInputStream = null;
		InputStreamReader dataReader = null;
		BufferedReader bufferReader = null;
		InputStream errorInputStream = null;
		InputStreamReader errorReader = null;
		BufferedReader bufferErrorReader = null;
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(shellCommand);
			errorInputStream = process.getErrorStream();
			errorReader = new InputStreamReader(errorInputStream);
			bufferErrorReader = new BufferedReader(errorReader);
			Thread errorPrinter = printInBackground(bufferErrorReader);
			dataInputStream = process.getInputStream();
			dataReader = new InputStreamReader(dataInputStream);
			bufferReader = new BufferedReader(dataReader);
			String data;
			
			// drain standard output so the process does not block
			while ((data = bufferReader.readLine()) != null) {
			}
			errorPrinter.join();
			process.waitFor();
			success = process.exitValue();
			if (success == 0 || 2 == success) {
			} else {
				throw new Exception("执行" + StringUtils.join(shellCommand, " ") + "命令异常");
			}

		} catch (Exception ioe) {
			ioe.printStackTrace();
			throw ioe;
		} finally {
			if (bufferReader != null) {
				bufferReader.close();
			}
			if (dataReader != null) {
				dataReader.close();
			}
			if (dataInputStream != null) {
				dataInputStream.close();
			}
			if (bufferErrorReader != null) {
				bufferErrorReader.close();
			}
			if (errorReader != null) {
				errorReader.close();
			}
			if (errorInputStream != null) {
				errorInputStream.close();
			}
			if (process != null) {
				process.destroy();
			}
		}
	}
	/**
	 * Example: a last output line of NLS_LANG=AMERICAN_AMERICA.ZHS16GBK contains GBK past index 0
	 * and yields "GBK", and one ending in AL32UTF8 yields "UTF-8". Any other line is returned
	 * unchanged, and "" is returned when there is no output.
	 */
	public static synchronized String getOracleEncode() throws Exception {
		List<String> commandList = new ArrayList<String>();
		String line = "";
		String OS = System.getProperty("os.name");
        // On Windows, cmd /c echo expands %NLS_LANG%; elsewhere a shell pipes env into grep, which
        // exits 1 when nothing matches, and that exit code throws below.
        if (OS.indexOf("Windows")>-1){
				commandList.add("cmd");
				commandList.add("/c");
				commandList.add("echo");
			commandList.add("%NLS_LANG%");
		}
        else{
        	commandList.add("/bin/sh");
        	commandList.add("-c");
        	commandList.add("env|grep NLS_LANG");
        }
		int success = -1;
		InputStream dataInputStream = null;
		InputStreamReader dataReader = null;
		BufferedReader bufferReader = null;
		InputStream errorInputStream = null;
		InputStreamReader errorReader = null;
		BufferedReader bufferErrorReader = null;
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(commandList.toArray(new String[]{}));
			errorInputStream = process.getErrorStream();
			errorReader = new InputStreamReader(errorInputStream);
			bufferErrorReader = new BufferedReader(errorReader);
			Thread errorPrinter = printInBackground(bufferErrorReader);
			dataInputStream = process.getInputStream();
			dataReader = new InputStreamReader(dataInputStream);
			bufferReader = new BufferedReader(dataReader);
			String data;
			
			// keep the last line of output
			while ((data = bufferReader.readLine()) != null) {
				// Only the last output line survives, so if grep matches several variables the
				// final one decides the result.
				line = data;
			}
			errorPrinter.join();
			process.waitFor();
			success = process.exitValue();
			if (success == 0 || 2 == success) {
			} else {
				throw new Exception("执行" + StringUtils.join(commandList.toArray(new String[]{}), " ") + "命令异常");
			}

		} catch (Exception ioe) {
			ioe.printStackTrace();
			throw ioe;
		} finally {
			if (bufferReader != null) {
				bufferReader.close();
			}
			if (dataReader != null) {
				dataReader.close();
			}
			if (dataInputStream != null) {
				dataInputStream.close();
			}
			if (bufferErrorReader != null) {
				bufferErrorReader.close();
			}
			if (errorReader != null) {
				errorReader.close();
			}
			if (errorInputStream != null) {
				errorInputStream.close();
			}
			if (process != null) {
				process.destroy();
			}
		}
		// map the NLS_LANG character set to a Java charset name
		if (line.indexOf("GBK")>0)
			return "GBK";
		else if (line.indexOf("UTF8")>0)
			return "UTF-8";
		else
			return line;
	}

	/**
	 * Prints a command's standard error in its own thread while its standard output is read,
	 * so that neither pipe can fill up and block the command.
	 */
	private static Thread printInBackground(BufferedReader errorLines) {
		// The lines are printed to standard output, and the thread ends once the process closes
		// its error stream.
		Thread printer = new Thread(() -> errorLines.lines().forEach(System.out::println));
		printer.start();
		return printer;
	}
}
