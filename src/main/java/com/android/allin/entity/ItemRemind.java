package com.android.allin.entity;

/**
 * 项的提醒一览（表itemremind的一行）
 */
public class ItemRemind {

    /**
     * Field names keep the underscores of the itemremind row. Renaming a field also renames its
     * getter and setter.
     */
    private long creater_at;
    private String content;
    /**
     * amount is an Integer and may be null. Unboxing getAmount() into an int then throws
     * NullPointerException.
     */
    private Integer amount; // 点赞、心得、评论提醒数量
    /**
     * Unlike amount, this is a primitive and defaults to 0.
     */
    private int pariseAmount;
    /**
     * Only the value 1 has a stated meaning here (shielded).
     */
    private int shield; // 1 屏蔽
    private String item_id;
    private String item_name;
    private String user_id;
    private String user_name;
    private String creator;
    private String creator_name;
    private String head_pic;
    private String login;

    public long getCreater_at() {
        return creater_at;
    }

    public void setCreater_at(long creater_at) {
        this.creater_at = creater_at;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public int getPariseAmount() {
        return pariseAmount;
    }

    public void setPariseAmount(int pariseAmount) {
        this.pariseAmount = pariseAmount;
    }

    public int getShield() {
        return shield;
    }

    public void setShield(int shield) {
        this.shield = shield;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreator_name() {
        return creator_name;
    }

    public void setCreator_name(String creator_name) {
        this.creator_name = creator_name;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

}
