/*
 * Plain data holder for one reminder log entry: a type code that matches one of the three string
 * constants, an item id, a value id, a login and a switchboard identity id, each exposed through a
 * getter and a setter.
 */
package com.android.allin.entity;

public class ItemRemindLog {
    /**
     * 笔记消息
     */

    public final static String TYPE_NOTE = "1";
    /**
     * 帖子消息
     */
    public final static String TYPE_PARASE = "2";

    /**
     * 评论消息
     */
    public final static String TYPE_COMMENT = "3";
    /**
     * 关于类型
     */
    private String type;
    /**
     * 关于项目id值
     */
    private String item_id;

    private String value_id;
    private String login;
    private String switchboard_identity_id;

    public String getSwitchboard_identity_id() {
        return switchboard_identity_id;
    }

    public void setSwitchboard_identity_id(String switchboard_identity_id) {
        this.switchboard_identity_id = switchboard_identity_id;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    /**
     * The string form lists type, item_id, value_id and login but leaves out
     * switchboard_identity_id.
     */
    @Override
    public String toString() {
        return "ItemRemindLog{" +
                "type='" + type + '\'' +
                ", item_id='" + item_id + '\'' +
                ", value_id='" + value_id + '\'' +
                ", login='" + login + '\'' +
                '}';
    }

    public String getValue_id() {
        return value_id;
    }

    public void setValue_id(String value_id) {
        this.value_id = value_id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }
}
