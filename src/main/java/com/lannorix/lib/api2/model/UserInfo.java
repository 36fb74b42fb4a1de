/*
 * Serializable holder for the signed-in user's profile: a user key, real name, avatar image
 * address, an int sex code, a QQ number and a mobile number. UserInfoParser fills it from the
 * login answer through the setters, and the getters return the fields unchanged.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

/** The signed-in user. */
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String user_key;
    private String real_name;
    private String image_url;
    /**
     * Sex is kept as a bare int code; UserInfoParser leaves it 0 when the login answer has no sex
     * key.
     */
    private int sex;
    private String qq;
    private String mobile;

    public String getUser_key() {
        return user_key;
    }

    public void setUser_key(String user_key) {
        this.user_key = user_key;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
