/*
 * Pairs a list of BackgroundDataTypeBean groups with a creatorid string; both fields are null
 * until their setters are called.
 */
package com.android.allin.chatsingle.bean;

import java.util.List;

public class BackgroundDataPack {
    private List<BackgroundDataTypeBean> groupDatas;
    private String creatorid;

    public List<BackgroundDataTypeBean> getGroupDatas() {
        return groupDatas;
    }

    public void setGroupDatas(List<BackgroundDataTypeBean> groupDatas) {
        this.groupDatas = groupDatas;
    }

    public String getCreatorid() {
        return creatorid;
    }

    public void setCreatorid(String creatorid) {
        this.creatorid = creatorid;
    }
}
