/*
 * Holds one person entry for the adapter: alias, head_pic, an id, a Chinese name, a first letter,
 * an int changType and a nullable Boolean disable flag.
 */
package com.android.allin.chatsingle.guessfriend;

public class GuessFriend {
    private String alias;
    private String head_pic;
    private String id;
    private String chineseName;
    private String firstLetter;
    private int changType;
    /**
     * Boxed Boolean, so it is null until set, and unboxing it in a plain boolean context throws
     * NullPointerException.
     */
    private Boolean disable;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Boolean getDisable() {
        return disable;
    }

    public void setDisable(Boolean disable) {
        this.disable = disable;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }



    /**
     * getCarId and setCarId read and write the id field.
     */
    public String getCarId() {
        return id;
    }

    public void setCarId(String id) {
        this.id = id;
    }

    /**
     * getCarName and setCarName read and write the chineseName field.
     */
    public String getCarName() {
        return chineseName;
    }

    public void setCarName(String chineseName) {
        this.chineseName = chineseName;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public int getChangType() {
        return changType;
    }

    public void setChangType(int changType) {
        this.changType = changType;
    }
}
