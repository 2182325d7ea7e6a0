/*
 * Plain holder for the five string fields of a third-party login. Every field starts null, setters
 * store values without checks, and getters return them as stored.
 */
package com.bradevik.user.entity;

/**
 * 第三方平台登录信息 (ShareSDK platform name, its user id, sex "1"/"0", icon URL, nickname).
 */
public class ThirdUserLoginEntity {
    
    String platform;    //平台名称
    String account;    //平台用户id
    /**
     * Any string is accepted; nothing here enforces "1" or "0".
     */
    String sex;    //1男 0女
    String head;    //头像地址
    /**
     * Holds an address string, unlike the Base64 head in UserInfoEntity.
     */
    String nickname;    //昵称
    
    public String getPlatform() {
        return platform;
    }
    public void setPlatform(String platform) {
        this.platform = platform;
    }
    public String getAccount() {
        return account;
    }
    public void setAccount(String account) {
        this.account = account;
    }
    public String getSex() {
        return sex;
    }
    public void setSex(String sex) {
        this.sex = sex;
    }
    public String getHead() {
        return head;
    }
    public void setHead(String head) {
        this.head = head;
    }
    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
