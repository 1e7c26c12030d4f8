package com.selmedor.platform.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream utilities.
 *
 */
public final class IOUtils {

  /**
   * Copies the inputstream into the outputstream and closes the inputstream.
   *
   * @param input the inputstream
   * @param output the outputstream
   * @exception IOException thrown if an I/O error occurs
   */
  public static void write(InputStream input, OutputStream output) throws IOException {
    try {
      org.apache.commons.io.IOUtils.copy(input, output);
      output.flush();
    } finally {
      input.close();
    }
  }
}
