/*
 * Loads socket definitions from an XML file into one shared instance. initialize builds it once,
 * and the constructor calls loadConfig. loadConfig parses the file with dom4j, creates the
 * configured SocketLog by reflection and passes each socket element to readSocket, storing each
 * accepted SocketBean in a map keyed by name. getSocketBean and getSocketLog read that state, and
 * reload rebuilds the map from the same file, putting the previous entries back if loading fails.
 * initialize must run before getInstance, which otherwise logs an error and returns null.
 */
package com.selmedor.platform.util.socket;

import com.selmedor.platform.DefaultLog;
import com.selmedor.platform.util.Check;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

public final class SocketConfig {
	/**
	 * Set only when construction succeeds; if the constructor throws, this stays null, so a later
	 * initialize can try again.
	 */
	private static SocketConfig socketConfig;

	/**
	 * Kept so that reload reads the same file again.
	 */
	private String fileName;

	private SocketLog socketLog;

	/**
	 * Maps socket name to SocketBean; a later socket whose name is already present replaces the
	 * earlier one.
	 */
	private HashMap hashMap = new HashMap();

	private SocketConfig(String fileName) throws DocumentException, FileNotFoundException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		super();
		this.fileName = fileName;
		DefaultLog.logJ.info(SocketConfig.class, " [ Reading socket config... ] ");
		this.loadConfig();
		DefaultLog.logJ.info(SocketConfig.class, " [ Succeed! ] ");
	}

	public static void initialize(String fileName) throws Exception {
		// Once an instance exists, later calls are ignored, even with a different file name.
		if (socketConfig == null) {
			socketConfig = new SocketConfig(fileName);
		}
	}

	/**
	 * Returns true only when loadConfig finishes. On any Exception, including unchecked ones such
	 * as NumberFormatException from parsing, the map is restored from the copy taken before
	 * clearing.
	 */
	public boolean reload() {
		HashMap backup = new HashMap();
		backup.putAll(hashMap);
		try {
			// Cleared first so that sockets removed from the file disappear; entries added before
			// a failure are dropped by the second clear below.
			hashMap.clear();
			loadConfig();
			return true;
		} catch (Exception e) {
			DefaultLog.logJ.error(this, " [ reload fail! resume old config! ] ");
			hashMap.clear();
			hashMap.putAll(backup);
		} finally {
			backup = null;
		}
		return false;
	}

	public static SocketConfig getInstance() {
		if (socketConfig == null) {
			DefaultLog.logJ.error(SocketConfig.class, " [ instance had not been initialized! ] ");
		}
		return socketConfig;
	}

	public SocketBean getSocketBean(String socketName) {
		return (SocketBean) hashMap.get(socketName);
	}

	public SocketLog getSocketLog() {
		return socketLog;
	}

	/**
	 * read file
	 * 
	 * @throws DocumentException
	 * @throws FileNotFoundException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 * 
	 */
	private void loadConfig() throws DocumentException, FileNotFoundException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		SAXReader reader = null;
		FileInputStream fis = null;
		try {
			reader = new SAXReader();
			// A relative file name resolves against the working directory of the process.
			fis = new FileInputStream(this.fileName);
			Document doc = reader.read(fis);

			// read log class
			Node sNode = doc.selectSingleNode("//log-class");
			// A missing log-class aborts the whole load, unlike an invalid socket, which is only
			// skipped; the // path takes the first log-class element anywhere in the document.
			if (sNode == null) {
				DefaultLog.logJ.error(this, " [ error! log-class is null! ] ");
				throw new DocumentException(" [ error! log-class is null! ] ");
			}
			try {
				// The named class needs an accessible no-argument constructor and must implement
				// SocketLog, or the cast throws ClassCastException, which none of these catch
				// blocks handle.
				this.socketLog = (SocketLog) Class.forName(sNode.getText()).newInstance();
			} catch (ClassNotFoundException e) {
				DefaultLog.logJ.error(this, " [ log-class not found! ] ");
				throw e;
			} catch (InstantiationException e) {
				DefaultLog.logJ.error(this, e.getMessage());
				throw e;
			} catch (IllegalAccessException e) {
				DefaultLog.logJ.error(this, e.getMessage());
				throw e;
			}

			// read sockets
			Node allSocketNode = doc.selectSingleNode("//socket-list");
			// Without a socket-list element the load still succeeds, with an empty map.
			if (allSocketNode != null) {
				// Only direct socket children of socket-list are read, in document order.
				List list = allSocketNode.selectNodes("socket");
				for (int i = 0; i < list.size(); i++) {
					Node node = (Node) list.get(i);
					SocketBean socketBean = readSocket(node);
					// invalid sockets have been logged and are skipped
					if (socketBean != null) {
						hashMap.put(socketBean.getName(), socketBean);
					}
				}
			}
		} catch (DocumentException e) {
			DefaultLog.logJ.error(this, e.getMessage());
			throw e;
		} catch (FileNotFoundException e) {
			DefaultLog.logJ.error(this, e.getMessage());
			throw e;
		} finally {
			// The stream is closed whether parsing succeeded or threw; a failure to close is only
			// logged and does not replace an exception already in flight.
			try {
				if (fis != null)
					fis.close();
			} catch (IOException e) {
				DefaultLog.logJ.error(this, e.getMessage());
			}
		}
	}

	/**
	 * read delimiter
	 * 
	 */
	private Delimiter readDelimiter(Node node) {
		Delimiter delimiter = new Delimiter();

		String type = node.valueOf("@Type");
		if (type == null) {
			DefaultLog.logJ.error(this, " [ the delimiter's type is null! return! ] ");
			return null;
		} else {
			// Only the exact, case-sensitive strings Ascii and Text are accepted.
			if (!type.equals("Ascii") && !type.equals("Text")) {
				DefaultLog.logJ.error(this, " [ the delimiter's type is invalid!(must be Ascii or Text) return! ] ");
				return null;
			}
		}
		delimiter.setType(type);

		String value = node.getText();
		delimiter.setValue(value);
		// if type=ascii, the value's value must be digit
		if (delimiter.getType().equals("Ascii")) {
			if (!Check.isDigit(value)) {
				DefaultLog.logJ.error(this, " [ as the delimiter's type is Ascii, the value must be digit! return! ] ");
				return null;
			}
		}
		return delimiter;
	}

	/**
	 * Checks one socket element field by field and returns null at the first missing or invalid
	 * required field, after logging why; loadConfig then skips that socket. The name is read first
	 * so that later messages can include it.
	 */
	public SocketBean readSocket(Node node) {
		SocketBean socketBean = new SocketBean();
		Node sNode = null;
		// name, not null
		sNode = node.selectSingleNode("name");
		if (sNode == null) {
			DefaultLog.logJ.error(this, " [ the socket name is null! skip! ] ");
			return null;
		} else {
			socketBean.setName(sNode.getText());
		}
		// ip, not null
		sNode = node.selectSingleNode("ip");
		if (sNode == null) {
			DefaultLog.logJ.error(this, " [ the socket " + socketBean.getName() + "' ip is null! skip! ] ");
			return null;
		} else {
			socketBean.setIp(sNode.getText());
		}
		// port, not null
		sNode = node.selectSingleNode("port");
		if (sNode == null) {
			DefaultLog.logJ.error(this, " [ the socket " + socketBean.getName() + "' port is null! skip! ] ");
			return null;
		}
		// If Check.isDigit accepts a number beyond int range, Integer.parseInt throws
		// NumberFormatException, which reaches the caller instead of returning null.
		if (!Check.isDigit(sNode.getText())) {
			DefaultLog.logJ.error(this, " [ the socket " + socketBean.getName() + "' port is invalid! skip! ] ");
			return null;
		}
		socketBean.setPort(Integer.parseInt(sNode.getText()));
		// tcp-nodelay, and has default value
		sNode = node.selectSingleNode("tcp-nodelay");
		// When this optional element is absent the setter is not called, so the bean keeps its own
		// initial value; a present but invalid value rejects the whole socket.
		if (sNode == null) {
			DefaultLog.logJ.warn(this, " [ the socket " + socketBean.getName() + "' tcp-nodelay is null! give default value(true)! ] ");
		} else {
			if (!Check.isBoolean(sNode.getText())) {
				DefaultLog.logJ.error(this, " [ the socket " + socketBean.getName() + "' tcp-nodelay is invalid! skip! ] ");
				return null;
			}
			socketBean.setTcpNoDelay(new Boolean(sNode.getText()));
		}
		// connect-timeout-millSeconds, and has default value
		sNode = node.selectSingleNode("connect-timeout-millSeconds");
		if (sNode == null) {
			DefaultLog.logJ.warn(this, " [ the socket " + socketBean.getName() + "' connect-timeout-millSeconds is null! give default value(10000)! ] ");
		} else {
			if (!Check.isDigit(sNode.getText())) {
				DefaultLog.logJ.error(this, " [ the socket " + socketBean.getName() + "' connect-timeout-millSeconds is invalid! skip! ] ");
				return null;
			}
			socketBean.setConnectTimeoutMillSeconds(Integer.parseInt(sNode.getText()));
		}
		// recv-mode,delimiter or length
		sNode = node.selectSingleNode("receive-mode");
		// receive-mode must be exactly ByLength, which then needs a numeric length element, or
		// Delimiter, which needs a delimiter element that readDelimiter accepts; any other value
		// rejects the socket.
		if (sNode == null) {
			DefaultLog.logJ.error(this, " [ the socket " + socketBean.getName() + "' receive-mode is null! return! ] ");
			return null;
		} else {
			socketBean.setRecvMode(sNode.getText());
			if (socketBean.getRecvMode().equals("ByLength")) {
				Node lNode = node.selectSingleNode("length");
				if (lNode == null) {
					DefaultLog.logJ.error(this, " [ the socket " + socketBean.getName() + "' length is null! return! ] ");
					return null;
				}
				if (!Check.isDigit(lNode.getText())) {
					DefaultLog.logJ.error(this, " [ the socket " + socketBean.getName() + "' length is invalid! return! ] ");
					return null;
				}
				socketBean.setLength(Integer.parseInt(lNode.getText()));
			} else if (socketBean.getRecvMode().equals("Delimiter")) {
				Node dNode = node.selectSingleNode("delimiter");
				if (dNode == null) {
					DefaultLog.logJ.error(this, " [ the socket " + socketBean.getName() + "' delimiter is null! return! ] ");
					return null;
				} else {
					Delimiter delimiter = readDelimiter(dNode);
					if (delimiter == null) {
						DefaultLog.logJ.error(this, " [ the socket " + socketBean.getName() + "' delimiter is invalid! return! ] ");
						return null;
					}
					socketBean.setDelimiter(delimiter);
				}
			} else {
				DefaultLog.logJ.error(this, " [ the socket " + socketBean.getName() + "' receive-mode is invalid! return! ] ");
				return null;
			}
		}
		return socketBean;
	}
}
