/*
 * Plain holder for login or registration input, read as email or phone data depending on type.
 * Nothing here checks that the filled fields match the type.
 */
package com.bradevik.user.entity;

/**
 * 登录/注册信息: type 1 = email, 2 = phone (HttpUtil switches on it).
 */
public class UserLoginEntity {
    
    /**
     * An unset type is 0, which is neither email nor phone.
     */
    int type;    //1邮箱 2手机
    String email;    //邮箱或手机号（登录）
    String password;    //密码
    String phone;    //手机号
    /**
     * Stored as text, so leading zeros in the code are kept.
     */
    String verificationCode;    //短信验证码
    
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getVerificationCode() {
        return verificationCode;
    }
    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
