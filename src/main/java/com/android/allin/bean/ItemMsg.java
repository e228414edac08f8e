/*
 * Links an item id to a sharing user and a share id, with four message-badge flags and a count.
 * getPmsg_show, getGmsg_show and getGmsg_before_show map a null field to false.
 * getPmsg_before_show returns its field as it is.
 */
package com.android.allin.bean;

/**
 * 项消息关联
 * 
 */
public class ItemMsg {
	
	/*项id*/
	private String itemid;
	
	/*分享人id*/
	private String shareuserid;
	
	/**
	 * Both show flags start false, yet the setters accept null; their getters still return false
	 * for it.
	 */
	private Boolean pmsg_show=false;
	
	private Boolean gmsg_show=false;
	
	private Boolean pmsg_before_show;
	
	private Boolean gmsg_before_show;
	
	/**
	 * Boxed and uninitialised, so getCount returns null until set.
	 */
	private Integer count;
	
	private String shareid;

	public String getShareid() {
		return shareid;
	}

	public void setShareid(String shareid) {
		this.shareid = shareid;
	}

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public String getShareuserid() {
		return shareuserid;
	}

	public void setShareuserid(String shareuserid) {
		this.shareuserid = shareuserid;
	}

	public Boolean getPmsg_show() {
		return pmsg_show==null?false:pmsg_show;
	}

	public void setPmsg_show(Boolean pmsg_show) {
		this.pmsg_show = pmsg_show;
	}

	public Boolean getGmsg_show() {
		return gmsg_show==null?false:gmsg_show;
	}

	public void setGmsg_show(Boolean gmsg_show) {
		this.gmsg_show = gmsg_show;
	}

	/**
	 * Unlike the other three flag getters, this returns the raw field, which is null until
	 * setPmsg_before_show runs.
	 */
	public Boolean getPmsg_before_show() {
		return pmsg_before_show;
	}

	public void setPmsg_before_show(Boolean pmsg_before_show) {
		this.pmsg_before_show = pmsg_before_show;
	}

	/**
	 * Maps null to false, so a new object returns false here even though the field itself starts
	 * null.
	 */
	public Boolean getGmsg_before_show() {
		return gmsg_before_show==null?false:gmsg_before_show;
	}

	public void setGmsg_before_show(Boolean gmsg_before_show) {
		this.gmsg_before_show = gmsg_before_show;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	/**
	 * Prints the raw fields, so a flag shown as null here still reads as false through its getter,
	 * except pmsg_before_show; shareid is not printed.
	 */
	@Override
	public String toString() {
		return "ItemMsg [itemid=" + itemid + ", shareuserid=" + shareuserid
				+ ", pmsg_show=" + pmsg_show + ", gmsg_show=" + gmsg_show
				+ ", pmsg_before_show=" + pmsg_before_show
				+ ", gmsg_before_show=" + gmsg_before_show + ", count=" + count
				+ "]";
	}
	
}
