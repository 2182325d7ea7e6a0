/*
 * Plain holder for eight profile fields, all strings and all null until set. No field is parsed or
 * checked, so numbers and dates keep whatever text the setter received.
 */
package com.bradevik.user.entity;

/**
 * 用户资料: head stays null until a new head portrait (Base64 PNG) is set.
 */
public class UserInfoEntity {
    
    /**
     * Null and an empty string are different values here; only null is the no-portrait case.
     */
    String head;    //头像Base64，没有时为null
    String nickname;    //昵称
    String sex;    //1男 0女
    /**
     * No date format is enforced; the text is stored exactly as given.
     */
    String birthday;    //生日
    /**
     * Height, weight and both stride lengths are text, with no unit or range checked.
     */
    String height;    //身高
    String weight;    //体重
    String walkWidth;    //步行步幅
    String runWidth;    //跑步步幅
    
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
    public String getSex() {
        return sex;
    }
    public void setSex(String sex) {
        this.sex = sex;
    }
    public String getBirthday() {
        return birthday;
    }
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
    public String getHeight() {
        return height;
    }
    public void setHeight(String height) {
        this.height = height;
    }
    public String getWeight() {
        return weight;
    }
    public void setWeight(String weight) {
        this.weight = weight;
    }
    public String getWalkWidth() {
        return walkWidth;
    }
    public void setWalkWidth(String walkWidth) {
        this.walkWidth = walkWidth;
    }
    public String getRunWidth() {
        return runWidth;
    }
    public void setRunWidth(String runWidth) {
        this.runWidth = runWidth;
    }
}
