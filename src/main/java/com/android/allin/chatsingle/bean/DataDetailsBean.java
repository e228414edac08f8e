/*
 * Holds a data-details response whose fields are set once in the constructor. Only obj has a
 * getter, so msg, responsetime and status can't be read from outside the class.
 */
package com.android.allin.chatsingle.bean;

/**
 * 数据详情的返回：信息、响应时间、状态与详情
 */
public class DataDetailsBean {

    private String msg;
    private long responsetime;
    private boolean status;
    private DataDetailsObjBean obj;

    public DataDetailsBean(String msg, long responsetime, boolean status, DataDetailsObjBean obj) {
        this.msg = msg;
        this.responsetime = responsetime;
        this.status = status;
        this.obj = obj;
    }

    public DataDetailsObjBean getObj() {
        return obj;
    }
}
