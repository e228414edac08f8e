/*
 * Stores the details of one item: its integer value and data_source, its name and pname, an
 * auto_copy flag, a description and description image, an item_sign, an itemid, formula info, a
 * creator, and an itemPath list of DataDetailsItemPathBean. An instance is made either empty with
 * the no-argument constructor and filled through setters, or filled in one step with the
 * twelve-argument constructor. Getters and setters read and write single fields and check nothing.
 */
package com.android.allin.chatsingle.bean;

import java.util.List;

public class DataDetailsObjBean {


    private int item_value ;
    private String item_name;
    private int data_source;
    private String pname;
    private boolean auto_copy;
    private String item_describe_img;
    private String item_describe;
    private String item_sign;
    private String itemid;
    private String formulaInfo;
    private String creator;
    private List<DataDetailsItemPathBean> itemPath;

    /**
     * Leaves the int fields at 0, auto_copy at false and all reference fields, itemPath included,
     * at null.
     */
    public DataDetailsObjBean() {

    }

    /**
     * Arguments must come in field-declaration order, because several neighbouring parameters
     * share a type and the compiler cannot catch a swap. Two ints lead the list and seven of the
     * ten strings sit in one run (item_describe_img through creator). The itemPath list is stored
     * as the same reference, not a copy, so later changes to the caller's list show through
     * getItemPath.
     */
    public DataDetailsObjBean(int item_value, String item_name, int data_source, String pname, boolean auto_copy, String item_describe_img, String item_describe, String item_sign, String itemid, String formulaInfo, String creator, List<DataDetailsItemPathBean> itemPath) {
        this.item_value = item_value;
        this.item_name = item_name;
        this.data_source = data_source;
        this.pname = pname;
        this.auto_copy = auto_copy;
        this.item_describe_img = item_describe_img;
        this.item_describe = item_describe;
        this.item_sign = item_sign;
        this.itemid = itemid;
        this.formulaInfo = formulaInfo;
        this.creator = creator;
        this.itemPath = itemPath;
    }

    public int getItem_value() {
        return item_value;
    }

    public void setItem_value(int item_value) {
        this.item_value = item_value;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public int getData_source() {
        return data_source;
    }

    public void setData_source(int data_source) {
        this.data_source = data_source;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    /**
     * Boolean getter named with the is prefix, so the auto_copy flag is read through isAuto_copy
     * rather than a get method.
     */
    public boolean isAuto_copy() {
        return auto_copy;
    }

    public void setAuto_copy(boolean auto_copy) {
        this.auto_copy = auto_copy;
    }

    public String getItem_describe_img() {
        return item_describe_img;
    }

    public void setItem_describe_img(String item_describe_img) {
        this.item_describe_img = item_describe_img;
    }

    public String getItem_describe() {
        return item_describe;
    }

    public void setItem_describe(String item_describe) {
        this.item_describe = item_describe;
    }

    public String getItem_sign() {
        return item_sign;
    }

    public void setItem_sign(String item_sign) {
        this.item_sign = item_sign;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getFormulaInfo() {
        return formulaInfo;
    }

    public void setFormulaInfo(String formulaInfo) {
        this.formulaInfo = formulaInfo;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public List<DataDetailsItemPathBean> getItemPath() {
        return itemPath;
    }

    public void setItemPath(List<DataDetailsItemPathBean> itemPath) {
        this.itemPath = itemPath;
    }
}
