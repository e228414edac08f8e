/*
 * Mutable record of one entry: a name, a value and its unit, all held as strings with plain
 * getters and setters.
 */
package com.android.allin.chatsingle.bean;

/**
 * 单聊后台数据的一项
 */
public class SingleBackgroundDataBean {

    private String itemName;
    /**
     * Kept as text, so no number format is checked or parsed here.
     */
    private String itemValue;
    private String unit;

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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

}
