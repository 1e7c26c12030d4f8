/*
 * Bean for a user's credentials, roles and login status, with plain accessors and no checks. The
 * flags and their companion values (lock with lockTime, and state with attemptTimes and
 * exceptionTime) are set independently. Nothing here ties one to another, so keeping them in step
 * falls to the callers.
 */
package com.selmedor.platform.auth.user;

import java.util.Calendar;

/**
 * 用户:角色、登录锁定以及密码尝试状态
 */
public class User {
    private String id;
    private String password;
    private String[] roles;
    /** 是否已登录(防止同时登录) */
    private boolean lock;
    /**
     * Both Calendar fields are null until set, so code that reads them has to handle null.
     */
    private Calendar lockTime;
    /** 是否因密码尝试次数过多而暂停登录 */
    private boolean state;
    /**
     * Starts at 0; no method here increments, resets or bounds it.
     */
    private int attemptTimes;
    private Calendar exceptionTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String[] getRoles() {
        return roles;
    }

    public void setRoles(String[] roles) {
        this.roles = roles;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public Calendar getLockTime() {
        return lockTime;
    }

    public void setLockTime(Calendar lockTime) {
        this.lockTime = lockTime;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public int getAttemptTimes() {
        return attemptTimes;
    }

    public void setAttemptTimes(int attemptTimes) {
        this.attemptTimes = attemptTimes;
    }

    public Calendar getExceptionTime() {
        return exceptionTime;
    }

    public void setExceptionTime(Calendar exceptionTime) {
        this.exceptionTime = exceptionTime;
    }
}
