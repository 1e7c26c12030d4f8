package com.selmedor.platform.util.fileupload;

import com.selmedor.platform.io.FileWriter;
import com.selmedor.platform.util.socket.Token;

import java.io.IOException;
import java.io.InputStream;

/**
 * Upload file.
 *
 */
public final class Upload {

  /**
   * Writes the file data from the inputstream into the targe file,
   * and returns the name of file.
   *
   * @param fileInput the inputstream of file
   * @param dir the file's directory
   * @return the name of file
   * @exception IOException thrown if an I/O error occurs
   */
  public static String write(InputStream fileInput, String dir) throws IOException {
    // The stored name is a fresh token, not the client's file name. The returned token is the only
    // handle for finding the file again.
    String fileName = Token.getInstance().generate();//generate unique name
    write(fileInput, dir, fileName);
    return fileName;
  }

  /**
   * Writes the file data from the inputstream into the targe file.
   *
   * @param fileInput the inputstream of file
   * @param dir the file's directory
   * @param fileName the name of file
   * @exception IOException thrown if an I/O error occurs
   */
  public static void write(InputStream fileInput, String dir, String fileName) throws IOException {
    FileWriter.write(fileInput, dir, fileName);//write file
  }
}
