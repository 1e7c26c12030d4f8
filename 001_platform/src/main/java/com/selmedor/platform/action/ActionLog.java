package com.selmedor.platform.action;

import javax.servlet.http.HttpServletRequest;

/**
 *
 * <p>Title: 操作日志记录接口</p>
 * <p>Description: 操作日志记录接口</p>
 * 实现该接口能将平台使用过程中的跟踪信息，如时间戳，用户id等，记录在表中．
 */

public interface ActionLog {

  /**
   * 日志记录方法
   *
   * @param request 请求对象
   * @param path 请求的Path
   * @param tokenId 请求的TokenId
   * @param eventId 请求中带有的事件Id
   * @param result 请求执行后的结果串
   * @param eventError 请求执行中发生的错误信息
   * @param user 用户ID
   */
  public void log(HttpServletRequest request, String path, String tokenId,
                  String eventId, String result, String eventError, String user);
}
