package com.selmedor.platform.util.fileupload;

import com.selmedor.platform.io.FileWriter;
import com.selmedor.platform.io.IOUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletResponse;

/**
 * Returns the downloadable file.
 *
 */
public final class Download {

  /**
   * Writes the downloadable file to client.
   *
   * @param response the response containing the data
   * @param directory the file's directory
   * @param fileName the name of file
   * @exception IOException thrown if an I/O error occurs
   */
  public static void write(HttpServletResponse response,
                           String              directory,
                           String              fileName) throws IOException {
    write(response, directory, fileName, fileName);//Use the original name as the name of downloadable file.
  }

  /**
   * Writes the downloadable file to client.
   *
   * @param response the response containing the data
   * @param directory the file's directory
   * @param fileName the name of file
   * @param downloadName the name of downloadable file
   * @exception IOException thrown if an I/O error occurs
   */
  public static void write(HttpServletResponse response,
                           String              directory,
                           String              fileName,
                           String              downloadName) throws IOException {
    // The path is directory, "/" and fileName joined, e.g. "/data" and "a.txt" give "/data/a.txt".
    String filePath = new StringBuffer(String.valueOf(directory)).append("/").append(fileName).toString();
    FileWriter.checkReadState(filePath);
    write(response, new FileInputStream(filePath), downloadName);
  }

  /**
   * Writes the downloadable file to client.
   *
   * @param response the response containing the data
   * @param fileInput the inputstream of file
   * @param downloadName the name of downloadable file
   * @exception IOException thrown if an I/O error occurs
   */
  public static void write(HttpServletResponse response,
                           InputStream         fileInput,
                           String              downloadName) throws IOException {
    // Headers are set before the output stream is touched, because header changes after the
    // response is committed have no effect.
    setResponseHeader(response, downloadName);
    IOUtils.write(fileInput, response.getOutputStream());
  }

  /**
   * Sets the response headers.
   *
   * @param response the response containing the data
   * @param fileName the name of downloadable file
   * @exception IOException thrown if an I/O error occurs
   */
  public static void setResponseHeader(HttpServletResponse response,
                                       String              fileName) throws IOException {
    /*
     * set headers
     */
    response.setContentType("application/octet-stream;charset=GBK");//GBK
    // The name is encoded to GBK bytes and each byte is carried as one ISO-8859-1 header char. A
    // client that decodes the header as GBK gets the original name back, e.g. a two-byte GBK
    // character becomes two header chars.
    response.addHeader("Content-Disposition",
                       new StringBuffer("attachment;filename=").append(new String(fileName.getBytes("GBK"), "ISO-8859-1")).toString());
  }
}
