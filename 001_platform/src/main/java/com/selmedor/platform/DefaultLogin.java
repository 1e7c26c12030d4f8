/*
 * Holds one user's identity and login history as serializable string properties with a getter and
 * setter for each. LoginControl.setLoginObject stores an instance in the session under
 * "LOGIN_KEY", and getLoginObject casts that attribute back to this type. The setters store
 * whatever they are given, with no trimming or null checks. toString gives a one-line summary of a
 * few of the fields.
 */
package com.selmedor.platform;

import java.io.Serializable;

/**登录对象
 * <p>Description: 登录成功时，用户对象将放入Session中</p>
 *
 *
 */
public class DefaultLogin implements Serializable {
    private static final long serialVersionUID = -4187778322965309092L;

    /**
     * The six identity fields, from userID to depID, start empty rather than null, so their
     * getters return an empty string until a setter replaces it.
     */
    private String userID = "";

    private String userName = "";

    private String password="";

    private String orgID="";

    private String orgName ="";

    private String depID="";

    /**
     * The login-history fields, from lastLoginIP to userIdleTime, start as null; a getter returns
     * null until its setter is called.
     */
    private String lastLoginIP = null;

    private String loginFailTime = null;

    private String loginFailIP = null;

    private String loginFailReason = null;

    private String loginFailTerm = null;

    private String lastLoginDate = null;

    private String lastLoginTime = null;

    private String lastLoginDurationTime = null;

    /**
     * Kept as an unparsed string; nothing in this class reads it as a number.
     */
    private String userIdleTime = null;

    public DefaultLogin() {
    }

    /**获得用户最后一次登录的IP
     * @return String
     */
    public String getLastLoginIP() {
        return lastLoginIP;
    }

    /**获得用户最后一次登录的时间
     * @return String
     */
    public String getLastLoginTime() {
        return lastLoginTime;
    }

    /**获得用户登录失败的原因
     * @return String
     */
    public String getLoginFailReason() {
        return loginFailReason;
    }

    /**获得用户登录失败的时间
     * @return String
     */
    public String getLoginFailTime() {
        return loginFailTime;
    }

    /**放置用户最后一次登录的IP
     * @param ip String
     */
    public void setLastLoginIP(String ip) {
        this.lastLoginIP = ip;
    }

    /**放置用户最后一次登录的时间
     * @param time String
     */
    public void setLastLoginTime(String time) {
        this.lastLoginTime = time;
    }

    /**放置用户登录失败的原因
     * @param reason String
     */
    public void setLoginFailReason(String reason) {
        this.loginFailReason = reason;
    }

    /**放置用户登录失败的时间
     * @param time String
     */
    public void setLoginFailTime(String time) {
        this.loginFailTime = time;
    }

    /**获得用户ID
     * @return String
     */
    public String getUserID() {
        return userID;
    }

    /**获得用户名
     * @return String
     */
    public String getUserName() {
        return userName;
    }

    /**
     * A null argument replaces the empty default, so getUserID can then return null.
     */
    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**放置用户名
     * @param userName String
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIdleTime() {
        return userIdleTime;
    }

    public void setUserIdleTime(String userIdleTime) {
        this.userIdleTime = userIdleTime;
    }

    public String getLoginFailTerm() {
        return loginFailTerm;
    }

    public String getLoginFailIP() {
        return loginFailIP;
    }

    public void setLoginFailIP(String loginFailIP) {
        this.loginFailIP = loginFailIP;
    }

    public void setLoginFailTerm(String loginFailTerm) {
        this.loginFailTerm = loginFailTerm;
    }

    /**获得用户所在的部门ID
     * @return String
     */
    public String getDepID() {
        return depID;
    }

     /**放置用户所在的部门ID
      * @param depID String
     */
    public void setDepID(String depID) {
        this.depID = depID;
    }

    /**获得所属组织
     * @return String
     */
    public String getOrgID() {
        return orgID;
    }

    /**放置用户所在的组织ID
     * @param orgID String
     */
    public void setOrgID(String orgID) {
        this.orgID = orgID;
    }

    /**获得密码
     * @return String
     */
    public String getPassword() {
        return password;
    }

    /**放置用户密码
     * @param password String
     */
    public void setPassword(String password) {
        // The value is stored as given; toString never prints it.
        this.password = password;
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public String getLastLoginDurationTime() {
        return lastLoginDurationTime;
    }

    public void setLastLoginDurationTime(String lastLoginDurationTime) {
        this.lastLoginDurationTime = lastLoginDurationTime;
    }

    /**
     * Prints only userID, userName, loginFailTime, lastLoginIP, loginFailReason, lastLoginTime and
     * userIdleTime, each in brackets; unset history fields show as [null], for example
     * "LoginObject: userID=[u1],userName=[a],loginFailTime=[null],...".
     */
    public String toString() {
        // 400 only presizes the buffer; longer output grows it automatically.
        StringBuffer b = new StringBuffer(400);
        b.append("LoginObject: userID=[").append(userID);
        b.append("],userName=[").append(userName).append("]");
        b.append(",loginFailTime=[").append(loginFailTime).append("]");
        b.append(",lastLoginIP=[").append(lastLoginIP).append("]");
        b.append(",loginFailReason=[").append(loginFailReason).append("]");
        b.append(",lastLoginTime=[").append(lastLoginTime).append("]");
        b.append(",userIdleTime=[").append(userIdleTime).append("]");
        return b.toString();
    }

    /**
     * orgName is not part of toString.
     */
    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
