/*
 * Lazily created singleton registry that maps user id to User in one HashMap, filled by initialize
 * or reload and edited with put and remove. It also reads and writes each User's lock flag, which
 * Login sets after a successful login and Logout clears through unlock to control concurrent
 * logins.
 */
package com.selmedor.platform.auth.user;

import java.util.HashMap;

public class  UserMgr {
    private static UserMgr instance = null;
    private HashMap hashMap = null;

    private UserMgr(){
        hashMap = new HashMap();
    }

    public static UserMgr getInstance(){
        if(instance == null){
            instance = new UserMgr();
        }
        return instance;
    }
    /**
     * 初始化用户信息
     *
     * @param users
     */
    public void initialize(HashMap users){
        if(users == null){
            return;
        }
        // Merges into the existing map; a user with an existing id is replaced and the others are
        // kept.
        hashMap.putAll(users);
    }

    /**
     * 重新初始化用户信息
     *
     * @param users
     */
    public void reload(HashMap users){
        hashMap.clear();
        this.initialize(users);
    }
    /**
     * 根据用户Id取得用户对象
     *
     * @param userId
     * @return User      指定用户.
     */
    public User get(String userId){
        return (User)hashMap.get(userId);
    }

    /**
     * 增加新用户.
     *
     * @param user
     */
    public void put(User user){
        if(user == null){
            return;
        }
        // Keyed by the user's own id, so adding a user with an existing id replaces it.
        hashMap.put(user.getId(), user);
    }

    /**
     * 删除已经存在的用户.
     *
     * @param userId
     */
    public void remove(String userId){
        hashMap.remove(userId);
    }

    /**
     * 锁定用户.
     *
     * @param userId
     */
    public void lock(String userId){
        // Sets only the flag; unlike Login.login it does not record a lock time.
        User user = get(userId);
        if(user == null){
            return;
        }
        if(!user.isLock()){
            user.setLock(true);
        }
    }

    /**
     * 解锁用户.
     *
     * @param userId
     */
    public void unlock(String userId){
        // Unknown ids are ignored, so unlocking a missing user is a no-op.
        User user = get(userId);
        if(user == null){
            return;
        }
        if(user.isLock()){
            user.setLock(false);
        }
    }

    /**
     * 检查指定的用户是否被锁定.
     *
     * @param userId
     * @return boolean
     */
    public boolean isLock(String userId){
        // An unknown user is reported as unlocked, so Logout.isLogout returns true for it.
        User user = get(userId);
        if(user == null){
            return false;
        }
        return user.isLock();
    }


    /**
     * 检查指定的用户是否存在
     * @param userId
     * @return
     */
    public boolean isExist(String userId){
        // Existence means a User is stored under the id.
        if(get(userId) == null){
            return false;
        }
        return true;
    }
}
