/*
 * Sends one request over a fresh TCP connection to a server named in SocketConfig and returns the
 * reply, in a String form and a byte[] form. Each public send checks its arguments, looks up the
 * SocketBean by name and wraps any failure of its sendAndReceive in a SocketException. The bean's
 * receive mode sets the framing: "ByLength" puts a decimal length header of the configured width
 * in front of the request (with a width of zero or less it sends bare data and reads to end of
 * stream), and "Delimiter" appends a delimiter. Every step is logged through SocketLog under one
 * token per call, and each call closes its own socket.
 */
package com.selmedor.platform.util.socket;

import com.selmedor.platform.util.StringUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;

import org.apache.struts.util.MessageResources;

/**
 * Socket连接调用工具类.
 * 
 *
 */
public final class Socket{
  /**
   * Provides the socket.* log texts; the extra arguments fill their placeholders, such as host and
   * port.
   */
  protected static MessageResources messages = MessageResources.getMessageResources("com.selmedor.platform.util.LocalStrings");
  
  /**
   * Socket通信.
   * 
   * @param socketName Socket配置信息名称
   * @param tag 日志中记录的标识
   * @param message 发送的请求信息
   * @return String 返回信息字符串
   * @throws SocketException 异常
   */
  public static String send(String socketName, String tag, String message) throws SocketException {
    // A null tag is allowed; only the configuration name and the message are required.
    if(socketName == null 
        || message == null) {
      throw new SocketException(" [ At least one parameter is null! ] ");
    }else {
      SocketConfig socketConfig = SocketConfig.getInstance();//取SocketConfig实例
      if(socketConfig == null) {
        throw new SocketException(" [ SocketConfig had not been initialed! ] ");
      }
      // An unknown name fails here, before any connection is opened.
      SocketBean socketBean = socketConfig.getSocketBean(socketName);
      if(socketBean == null) {
        throw new SocketException(new StringBuffer(" [ the socket(").append(socketName).append(") do not exist! ] ").toString());
      }
      try {
        return sendAndReceive(tag, message, socketBean, socketConfig.getSocketLog());
      }catch(Exception e) {
        e.printStackTrace();
        throw new SocketException(e);
      }
    }
  }
  
  /**
   * 发送接收Socket数据流.
   *
   * @param tag 日志中记录的标识
   * @param message 要发送的消息
   * @param si SocketBean
   * @param log SocketLog
   * @return String
   */
  private static String sendAndReceive(String tag, String message, SocketBean si, SocketLog log) throws Exception {
    java.net.Socket socket = null;
    BufferedReader in = null;
    PrintWriter out = null;
    StringBuffer msgBuffer = new StringBuffer();
    
    // A new token per call tags every log line of this exchange, so interleaved calls can be told
    // apart in the log.
    String id = Token.getInstance().generate();
    try {
      log.log(id, si.getName(), tag, messages.getMessage("socket.connect", si.getIp(), String.valueOf(si.getPort())));
      //Create a client socket
      socket = new java.net.Socket(si.getIp(), si.getPort());
      // setSoTimeout limits how long each read on the socket may wait; a read that waits longer
      // throws SocketTimeoutException, which send then wraps.
      socket.setSoTimeout(si.getConnectTimeoutMillSeconds());
      socket.setTcpNoDelay(si.isTcpNoDelay());
      log.log(id, si.getName(), tag, messages.getMessage("socket.connectSuccess"));
      //Create a input stream
      in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
      // Autoflush does not react to print, which is why the message is flushed explicitly after
      // sending.
      out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);//自动刷新
      
      log.log(id, si.getName(), tag, messages.getMessage("socket.sendOrgMsg", message));
      // The mode strings are compared exactly; a null mode throws NullPointerException, which send
      // wraps.
      if(si.getRecvMode().equals("ByLength")) {
        if(si.getLength() > 0) {
          // The header is the message's char count as decimal text, passed through
          // StringUtils.fill with "Left", "0" and the configured width, and placed before the
          // message.
          String length = StringUtils.fill("Left", String.valueOf(message.length()), "0", si.getLength());
          message = new StringBuffer(length).append(message).toString();            
        }
      }else if(si.getRecvMode().equals("Delimiter")) {//析构分隔符
        Delimiter delimiter = si.getDelimiter();
        String sDelimiter = delimiter.getValue();
        // For type Ascii the value is a decimal code turned into one char; for example, "10"
        // becomes a line feed. Any other type uses the value text as it is.
        if(delimiter.getType().equals("Ascii")) {//ASCII字符
          sDelimiter = String.valueOf((char)Integer.parseInt(sDelimiter));
        }
        message = new StringBuffer(message).append(sDelimiter).toString();
      }
      log.log(id, si.getName(), tag, messages.getMessage("socket.sendMsg", message));
      //Send the message
      out.print(message);
      out.flush();
      
      //Receive the reply
      if(si.getRecvMode().equals("ByLength")) {
        // With no header width the reply has no framing, so reading continues until the peer
        // closes the connection.
        if(si.getLength() <= 0) {
          char[] buffer = new char[1024];
          int charNum = 0;
          while((charNum=in.read(buffer, 0, buffer.length)) != -1) {
            msgBuffer.append(buffer, 0, charNum);
          }
        }else {
          char[] head = new char[si.getLength()];//将字符数组初始化为指定长度
          //read length header
          readFully(in, head);
          String sHead = new String(head);
          log.log(id, si.getName(), tag, messages.getMessage("socket.recieveMsgHead", sHead));
          // The header is parsed as a decimal number: "0012" gives 12, and exactly 12 chars are
          // then read. A non-numeric header throws NumberFormatException.
          int len = Integer.parseInt(sHead);
          
          char[] body = new char[len];//将数据包初始化为指定长度
          readFully(in, body);
          msgBuffer.append(body);
        }
      }else if(si.getRecvMode().equals("Delimiter")) {
        Delimiter delimiter = si.getDelimiter();
        String sDelimiter = delimiter.getValue();
        if(delimiter.getType().equals("Ascii")) {//ASCII字符
          sDelimiter = String.valueOf((char)Integer.parseInt(sDelimiter));
        }
        String d = sDelimiter;
        // Reading one char at a time means nothing past the delimiter is consumed.
        do {
          int c = in.read();
          if(c == -1) {//peer closed before the delimiter
            throw new SocketException(" [ Connection closed before the delimiter! ] ");
          }
          msgBuffer.append((char)c);
        } while(msgBuffer.indexOf(d, msgBuffer.length() - d.length()) <= -1);
        // The loop stops as soon as the buffer ends with the delimiter, so its first occurrence is
        // that ending and only the delimiter is cut off; for example, "OK" followed by a line feed
        // returns "OK".
        msgBuffer.delete(msgBuffer.indexOf(d), msgBuffer.length());
      }else {
        // No reply is read in this case, so the method returns an empty string.
        log.log(id, si.getName(), tag, messages.getMessage("socket.invalidRecMode"));
      }
      log.log(id, si.getName(), tag, messages.getMessage("socket.recieveMsg", msgBuffer));
    }catch(Exception e) {
      log.log(id, si.getName(), tag, e.getMessage());
      throw e;
    }finally{
      // Close errors are only logged, so the caller gets the result or exception from the try
      // block. The reader, writer and socket are closed in that order.
      if(in != null) {
        try {
          in.close();
        }catch(IOException e2) {
          log.log(id, si.getName(), tag, e2.getMessage());
        }
      }
      if(out != null) {
        out.close();
      }
      if(socket != null) {
        try {
          socket.close();
          log.log(id, si.getName(), tag, messages.getMessage("socket.disconnect", si.getIp(), String.valueOf(si.getPort())));
        }catch(IOException e2) {
          log.log(id, si.getName(), tag, e2.getMessage());
        }
      }
    }
    return msgBuffer.toString();
  }
  
  /** Reads until buf is full; a peer that closes first is a SocketException. */
  private static void readFully(Reader in, char[] buf) throws IOException, SocketException {
    // This loops because a single read may return fewer chars than asked, and n counts the chars
    // already stored; a 12-char body arriving as 5 and then 7 takes two reads.
    for(int n = 0, r; n < buf.length; n += r) {
      if((r = in.read(buf, n, buf.length - n)) == -1) {
        throw new SocketException(" [ Connection closed before the whole message! ] ");
      }
    }
  }

  /**
   * Socket通信.
   * 
   * @param socketName Socket配置信息名称
   * @param tag 日志中记录的标识
   * @param requestInfo 字节码
   * @return byte[] 返回字节流
   * @throws SocketException 异常
   */
  public static byte[] send(String socketName, String tag, byte[] requestInfo) throws SocketException {
    // Binary form of the String send, with the same checks and wrapping, but the request and reply
    // are raw bytes.
    if(socketName == null 
        || requestInfo == null) {
      throw new SocketException(" [ At least one parameter is null! ] ");
    }else {
      SocketConfig socketConfig = SocketConfig.getInstance();//取SocketConfig实例
      if(socketConfig == null) {
        throw new SocketException(" [ SocketConfig had not been initialed! ] ");
      }
      SocketBean socketBean = socketConfig.getSocketBean(socketName);
      if(socketBean == null) {
        throw new SocketException(new StringBuffer(" [ the socket(").append(socketName).append(") do not exist! ] ").toString());
      }
      try {
        return sendAndReceive(tag, requestInfo, socketBean, socketConfig.getSocketLog());
      }catch(Exception e) {
        e.printStackTrace();
        throw new SocketException(e);
      }
    }
  }
  
  /**
   * 发送接收Socket数据流.
   *
   * @param tag 日志中记录的标识
   * @param request 要发送的字节
   * @param si SocketBean
   * @param log SocketLog
   * @return byte[]
   */
  private static byte[] sendAndReceive(String tag, byte[] request, SocketBean si, SocketLog log) throws Exception {
    java.net.Socket socket = null;
    InputStream in = null;
    OutputStream out = null;
    
    String id = Token.getInstance().generate();
    try {
      log.log(id, si.getName(), tag, messages.getMessage("socket.connect", si.getIp(), String.valueOf(si.getPort())));
      //Create a client socket
      socket = new java.net.Socket(si.getIp(), si.getPort());
      socket.setSoTimeout(si.getConnectTimeoutMillSeconds());
      socket.setTcpNoDelay(si.isTcpNoDelay());
      log.log(id, si.getName(), tag, messages.getMessage("socket.connectSuccess"));
      //Create a input stream
      in = socket.getInputStream();
      out = socket.getOutputStream();
      
      // The request is logged as text decoded with the platform default charset.
      log.log(id, si.getName(), tag, messages.getMessage("socket.sendOrgMsg", new String(request)));
      if(si.getRecvMode().equals("ByLength")) {
        if(si.getLength() > 0) {
          // Here the header counts bytes rather than chars; header and request are copied into one
          // buffer and written together.
          String length = StringUtils.fill("Left", String.valueOf(request.length), "0", si.getLength());
          byte[] bLen = new byte[request.length + length.length()];
          // This String.getBytes form keeps the low eight bits of each char, which leaves the
          // ASCII digits of the header unchanged.
          length.getBytes(0, length.length(), bLen, 0);
          for(int i=0; i<request.length; i++) {
            bLen[length.length()+i] = request[i];
          }
          out.write(bLen);
        }else {
          out.write(request);
        }
      }else if(si.getRecvMode().equals("Delimiter")) {//析构分隔符
        Delimiter delimiter = si.getDelimiter();
        String sDelimiter = delimiter.getValue();
        if(delimiter.getType().equals("Ascii")) {//ASCII字符
          sDelimiter = String.valueOf((char)Integer.parseInt(sDelimiter));
        }
        // The delimiter follows the request bytes in one buffer, again keeping only the low eight
        // bits of each delimiter char.
        byte[] bLen = new byte[request.length + sDelimiter.length()];
        for(int i=0; i<request.length; i++) {
          bLen[i] = request[i];
        }
        sDelimiter.getBytes(0, sDelimiter.length(), bLen, request.length);//分隔符置于消息之后
        out.write(bLen);
      }
      // In a mode other than these two, nothing has been written by the time this flush runs.
      out.flush();
      //Receive the reply
      byte[] response = null;
      if(si.getRecvMode().equals("ByLength")) {
        // Without a header width the reply is read in 1024-byte chunks until the peer closes the
        // connection.
        if(si.getLength() <= 0) {
          ByteArrayOutputStream msgBuffer = new ByteArrayOutputStream();
          int charNum = 0;
          byte[] buffer = new byte[1024];
          while((charNum=in.read(buffer, 0, buffer.length)) != -1) {
            msgBuffer.write(buffer, 0, charNum);
          }
          response = msgBuffer.toByteArray();
        }else {
          byte[] head = new byte[si.getLength()];//将字符数组初始化为指定长度
          //read length header
          new DataInputStream(in).readFully(head, 0, si.getLength());
          String sHead = new String(head);
          log.log(id, si.getName(), tag, messages.getMessage("socket.recieveMsgHead", sHead));
          int len = Integer.parseInt(sHead);
          
          byte[] body = new byte[len];//将数据包初始化为指定长度
          new DataInputStream(in).readFully(body, 0, len);
          response = body;
        }
      }else if(si.getRecvMode().equals("Delimiter")) {
        //分隔符模式下不读取应答
      }else {
        // As in Delimiter mode, response stays null and the method returns null.
        log.log(id, si.getName(), tag, messages.getMessage("socket.invalidRecMode"));
      }
      // The reply is logged as default-charset text, or as null when nothing was read.
      log.log(id, si.getName(), tag, messages.getMessage("socket.recieveMsg", response == null ? null : new String(response)));
      return response;
    }catch(Exception e) {
      log.log(id, si.getName(), tag, e.getMessage());
      throw e;
    }finally{
      // Cleanup works as in the text form: close errors are only logged and never replace the
      // outcome of the try block.
      if(in != null) {
        try {
          in.close();
        }catch(IOException e2) {
          log.log(id, si.getName(), tag, e2.getMessage());
        }
      }
      if(out != null) {
        out.close();
      }
      if(socket != null) {
        try {
          socket.close();
          log.log(id, si.getName(), tag, messages.getMessage("socket.disconnect", si.getIp(), String.valueOf(si.getPort())));
        }catch(IOException e2) {
          log.log(id, si.getName(), tag, e2.getMessage());
        }
      }
    }
  }
}
