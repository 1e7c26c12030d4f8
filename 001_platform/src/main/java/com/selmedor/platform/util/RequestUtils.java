/*
 * Static servlet request helpers: read string and integer parameters, rebuild the current URL with
 * its query, add the context path to root-relative links, and percent-encode characters that may
 * not appear raw in a URL.
 */
package com.selmedor.platform.util;

import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * <p> 功能 : 请求辅助 </p>
 *
 */
public final class RequestUtils {

  /**
   * Characters encodeURL copies unchanged: ASCII letters, digits and URL delimiter punctuation.
   */
  private static final String URL_CHARS =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~:/?#[]@!$&'()*+,;=";

  public static String getParameter(HttpServletRequest request, String name) {
    return request.getParameter(name);
  }

  /**
   * 整数参数, 没有或不是整数时为 0
   */
  public static int getIntParameter(HttpServletRequest request, String name) {
    // toInt gives 0 for null or text such as 12abc, so a missing parameter reads the same as 0.
    return NumberUtils.toInt(request.getParameter(name));
  }

  /**
   * 当前页面的 URL(含上下文路径与查询串)
   */
  public static String getURL(HttpServletRequest request) {
    String query = request.getQueryString();
    if (query == null) {
      return request.getRequestURI();
    }
    return new StringBuffer(request.getRequestURI()).append("?").append(query).toString();
  }

  /**
   * 为以 "/" 开头而尚无上下文路径的链接加上上下文路径, 其它链接原样返回
   */
  public static String addContextPath(String contextPath, String link) {
    // With contextPath /app, /home becomes /app/home, while /app, /app/x, relative and absolute
    // links are unchanged; /apple is still prefixed, because only /app followed by a slash counts
    // as already prefixed.
    if (link == null || contextPath == null || contextPath.length() == 0 || !link.startsWith("/")
        || link.equals(contextPath) || link.startsWith(contextPath + "/")) {
      return link;
    }
    return contextPath + link;
  }

  /**
   * 对 URL 中不能直接出现的字符(空格、中文等)按 UTF-8 进行 %XX 编码, 已编码的 %XX 保持不变
   */
  public static String encodeURL(String url) {
    if (url == null) {
      return null;
    }
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < url.length(); i++) {
      char c = url.charAt(i);
      // A percent sign is kept only when two hex digits follow, so %20 stays but a lone % becomes
      // %25.
      if (URL_CHARS.indexOf(c) != -1 || (c == '%' && i + 2 < url.length()
          && Character.digit(url.charAt(i + 1), 16) != -1 && Character.digit(url.charAt(i + 2), 16) != -1)) {
        buffer.append(c);
      } else {
        // A surrogate pair is taken as one code point so it encodes to four valid UTF-8 bytes;
        // e.g. 中 gives %E4%B8%AD and a space gives %20.
        int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
        byte[] bytes = url.substring(i, end).getBytes(StandardCharsets.UTF_8);
        for (int j = 0; j < bytes.length; j++) {
          buffer.append(String.format("%%%02X", bytes[j] & 0xFF));
        }
        // Moves past the characters just encoded; the loop's i++ then reaches the next one.
        i = end - 1;
      }
    }
    return buffer.toString();
  }
}
