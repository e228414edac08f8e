/*
 * Pairs one person's avatar, name and user id with the ordered path nodes that lead them to an
 * item; every field is set only in the constructor, and the list is kept as passed, so later edits
 * by the caller show through getPath.
 */
package com.android.allin.chatsingle.bean;

import java.util.List;

/**
 * 某个人看到该项的路径
 */
public class DataDetailsItemPathBean {

    private String head_pic;
    private String name;
    private String userid;
    private List<DataDetailsPathBean> path;

    public DataDetailsItemPathBean(String head_pic, String name, String userid, List<DataDetailsPathBean> path) {
        this.head_pic = head_pic;
        this.name = name;
        this.userid = userid;
        this.path = path;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getName() {
        return name;
    }

    public List<DataDetailsPathBean> getPath() {
        return path;
    }
}
