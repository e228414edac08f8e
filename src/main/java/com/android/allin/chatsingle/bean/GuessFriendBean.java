/*
 * Mutable record of a suggested contact: user id, name, alias, avatar and a shared flag, each with
 * a plain getter and setter that checks nothing.
 */
package com.android.allin.chatsingle.bean;

/**
 * 猜你认识的人
 */
public class GuessFriendBean {

    private String user_id;
    private String name;
    private String alias;
    private String head_pic;
    /**
     * Boxed Boolean, so it stays null until set; unboxing it into a boolean while it is null
     * throws NullPointerException.
     */
    private Boolean shared; // 已共享

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public Boolean getShared() {
        return shared;
    }

    public void setShared(Boolean shared) {
        this.shared = shared;
    }

}
