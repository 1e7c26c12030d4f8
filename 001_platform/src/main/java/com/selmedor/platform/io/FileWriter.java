package com.selmedor.platform.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

/**
 * Writes files and checks them before reading.
 *
 */
public final class FileWriter {

  /**
   * Checks that the file exists and can be read.
   *
   * @param path the path of file
   * @exception IOException thrown if the file does not exist or cannot be read
   */
  public static void checkReadState(String path) throws IOException {
    File file = new File(path);
    if (!file.isFile()) {
      throw new FileNotFoundException(new StringBuffer(" [ File not found: ").append(path).append(" ] ").toString());
    }
    if (!file.canRead()) {
      throw new IOException(new StringBuffer(" [ File cannot be read: ").append(path).append(" ] ").toString());
    }
  }

  /**
   * Writes the data of the inputstream into the file dir/fileName, creating the directory if needed.
   *
   * @param input the inputstream, closed afterwards
   * @param dir the file's directory
   * @param fileName the name of file
   * @exception IOException thrown if an I/O error occurs
   */
  public static void write(InputStream input, String dir, String fileName) throws IOException {
    FileUtils.copyInputStreamToFile(input, new File(dir, fileName));
  }
}
