/*
 * Holds a message string, a boolean status, a long responsetime and a list of SingleMsgEntity
 * objects, each with a plain getter and setter.
 */
package com.android.allin.chatsingle.bean;

import com.android.allin.bean.SingleMsgEntity;

import java.util.List;

public class SingleDemoBean {

    private String msg;

    private List<SingleMsgEntity> obj;

    private long responsetime;

    private boolean status;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setObj(List<SingleMsgEntity> obj) {
        this.obj = obj;
    }

    public List<SingleMsgEntity> getObj() {
        return obj;
    }

    /**
     * Takes an int, which Java widens into the long field, so values outside the int range cannot
     * be passed through this setter.
     */
    public void setResponsetime(int responsetime) {
        this.responsetime = responsetime;
    }

    public long getResponsetime() {
        return responsetime;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean getStatus() {
        return status;
    }

}
