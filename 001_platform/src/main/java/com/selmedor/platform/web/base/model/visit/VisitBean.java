/*
 * Serializable bean that holds one visit record: server and client IPs, date and time strings, the
 * visiting user, and the path, URL and parameter string of the request, plus begin and end marks
 * stored as longs. It has no logic of its own; it only has plain getters and setters, so each
 * field holds whatever the caller last set.
 */
package com.selmedor.platform.web.base.model.visit;

import com.selmedor.platform.web.base.model.user.IUser;

import java.io.Serializable;

/**
 * <p>
 * 访问对象
 * </p>
 */
public class VisitBean implements Serializable {

    /** The constant serialVersionUID */
    private static final long serialVersionUID = -8535379505239153596L;

    /** 主键ID */
    private String keyId;
    /** 服务器IP */
    private String serverIp;
    /** 访问日期 */
    private String visitDate;
    /** 访问时间 */
    private String visitTime;
    /** 访问用户对象 */
    private IUser user;
    /** 访问路径 */
    private String path;
    /** 访问URL */
    private String visitUrl;
    /** 访问参数集 */
    private String visitParams;
    /** 访问IP */
    private String visitIp;
    /** 访问开始时间 */
    private long beginTimes;
    /** 访问结束时间 */
    private long endTimes;

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    /**
     * Null until setUser is called, because the field is an object reference with no initializer;
     * callers reading the user must allow for a record that has none.
     */
    public IUser getUser() {
        return user;
    }

    public void setUser(IUser user) {
        this.user = user;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVisitUrl() {
        return visitUrl;
    }

    public void setVisitUrl(String visitUrl) {
        this.visitUrl = visitUrl;
    }

    public String getVisitParams() {
        return visitParams;
    }

    public void setVisitParams(String visitParams) {
        this.visitParams = visitParams;
    }

    public String getVisitIp() {
        return visitIp;
    }

    public void setVisitIp(String visitIp) {
        this.visitIp = visitIp;
    }

    /**
     * Zero until setBeginTimes is called, since a long field defaults to 0; the class does no
     * checks, so nothing stops a begin mark being set later than the end mark.
     */
    public long getBeginTimes() {
        return beginTimes;
    }

    public void setBeginTimes(long beginTimes) {
        this.beginTimes = beginTimes;
    }

    /**
     * Zero until setEndTimes is called; nothing here computes a duration, so callers must read
     * both marks themselves.
     */
    public long getEndTimes() {
        return endTimes;
    }

    public void setEndTimes(long endTimes) {
        this.endTimes = endTimes;
    }
}
