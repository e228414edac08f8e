/*
 * Serializable data holder for one item of a common template: its name, two values, unit, data
 * source, sharing flag, creator and describing text or image, plus an update frequency. It has
 * plain getters and setters only; nothing is validated, converted or derived.
 */
package com.android.allin.bean;

import java.io.Serializable;

//通用模版的item项
public class CommonModuleItemBean implements Serializable {
    /**
     * Fixed so that serialized instances keep loading while the fields stay compatible; changing
     * it makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 6522552042875070281L;

    private String id;
    private String item_name;
    private String item_value;
    /**
     * Boxed, so an unset source stays null and callers must check before unboxing.
     */
    private Integer data_source;
    private String item_value1;
    private String created_at;
    /**
     * A Boolean, so besides true and false it can be null when the value was never set.
     */
    private Boolean shared;
    private String unit;
    private String head_pic;
    private String item_describe;
    private String item_describe_img;
    private String user_name;
    private String creator;
    /**
     * A primitive, so it is false when unset, unlike the boxed fields here.
     */
    private boolean textItem;

    /**
     * Null when the frequency was never set.
     */
    private Integer frequency;//数据更新频率

    public Integer getFrequency() {
        return frequency;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public  String getCreator() {
        return creator;
    }
    public  void setCreator(String creator) {
        this.creator = creator;
    }

    /**
     * Never null, because the field is a primitive.
     */
    public boolean isTextItem() {
        return textItem;
    }

    public void setTextItem(boolean textItem) {
        this.textItem = textItem;
    }

    public String getItem_describe() {
        return item_describe;
    }

    public void setItem_describe(String item_describe) {
        this.item_describe = item_describe;
    }

    public String getItem_describe_img() {
        return item_describe_img;
    }

    public void setItem_describe_img(String item_describe_img) {
        this.item_describe_img = item_describe_img;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Can return null, and unboxing that in a condition throws a NullPointerException.
     */
    public Boolean getShared() {
        return shared;
    }

    public void setShared(Boolean shared) {
        this.shared = shared;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public Integer getData_source() {
        return data_source;
    }

    public void setData_source(Integer data_source) {
        this.data_source = data_source;
    }

    public String getItem_value() {
        return item_value;
    }

    public void setItem_value(String item_value) {
        this.item_value = item_value;
    }

    public String getItem_value1() {
        return item_value1;
    }

    public void setItem_value1(String item_value1) {
        this.item_value1 = item_value1;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
