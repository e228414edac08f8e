/*
 * Holds one item of a group's background data: a row id, an item id, the item's name and value, a
 * head picture, a boxed data source code and a show flag.
 */
package com.android.allin.chatsingle.bean;

/**
 * 群后台数据的一项
 */
public class BackgroundDataTypeBean {

    private String id;
    private String itemid;
    private String itemName;
    /**
     * itemValue is a string and is kept as given.
     */
    private String itemValue;
    private String head_pic;
    /**
     * This is a boxed Integer, so it is null when never set, and unboxing it in that state throws
     * NullPointerException.
     */
    private Integer data_source; // 0 手工指标，1 共享指标 ...
    private boolean status; // 是否显示

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public Integer getData_source() {
        return data_source;
    }

    public void setData_source(Integer data_source) {
        this.data_source = data_source;
    }

    /**
     * The boolean accessor is named getStatus, not isStatus.
     */
    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

}
