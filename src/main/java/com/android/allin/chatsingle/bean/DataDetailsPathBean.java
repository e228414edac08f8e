/*
 * Holds one path node's id, name, creator and type, all fixed at construction; only the name can
 * be read back.
 */
package com.android.allin.chatsingle.bean;

/**
 * 路径上的一个节点
 */
public class DataDetailsPathBean {

    private String id;
    private String name;
    private String creator;
    private int type;

    public DataDetailsPathBean(String id, String name, String creator, int type) {
        this.id = id;
        this.name = name;
        this.creator = creator;
        this.type = type;
    }

    public String getName() {
        return name;
    }
}
