/*
 * Mutable result that a transaction step fills in: the forward name, the log code and message, the
 * action, and the row and page totals.
 */
package com.selmedor.platform;

/**
 * 交易执行结果
 *
 * BaseAction的各perform方法填写:转向名称(""为成功转向,null为不转向)、日志代码与日志详情,以及分页信息
 */
public class ForwardInfo {
  /**
   * Starts as the empty string, which is the success forward, so a step that never sets it
   * forwards as a success.
   */
  private String forwardName = "";
  /**
   * The log code defaults to "0", while logMessage and action default to null.
   */
  private String logCode = "0";
  private String logMessage = null;
  private String action = null;
  /**
   * Both totals start at 0. Nothing here keeps totalPages consistent with totalRows, so the caller
   * sets each one.
   */
  private int totalRows = 0;
  private int totalPages = 0;

  public String getForwardName() {
    return forwardName;
  }

  public void setForwardName(String forwardName) {
    this.forwardName = forwardName;
  }

  public String getLogCode() {
    return logCode;
  }

  public void setLogCode(String logCode) {
    this.logCode = logCode;
  }

  public String getLogMessage() {
    return logMessage;
  }

  public void setLogMessage(String logMessage) {
    this.logMessage = logMessage;
  }

  public String getAction() {
    return action;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public int getTotalRows() {
    return totalRows;
  }

  public void setTotalRows(int totalRows) {
    this.totalRows = totalRows;
  }

  public int getTotalPages() {
    return totalPages;
  }

  public void setTotalPages(int totalPages) {
    this.totalPages = totalPages;
  }
}
