/*
 * Describes a template: its name, id, owner, sort order, update time, sharing details, display
 * flags, scope, type, skin, note and a list of TemplateLayout entries. It implements Serializable
 * with a fixed serialVersionUID, so Java serialization checks that value rather than a computed
 * one when reading instances back. Most accessors pass fields through unchanged, but getPmsg_show
 * and getGmsg_show turn a null field into false, so they never return null. toString prints the
 * raw fields, so it can show null where those two getters report false.
 */
package com.android.allin.bean;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

public class Templet implements Serializable {
	
	/**
	 * Changing this value makes previously serialized Templet instances fail to deserialize with
	 * an InvalidClassException.
	 */
	private static final long serialVersionUID = 6591079984828119166L;
	private String name;
	private String id; // 模板Id
	private Integer sort_num;
	private String user_id;
	/**
	 * java.sql.Timestamp keeps nanosecond precision beyond the milliseconds held by
	 * java.util.Date.
	 */
	private Timestamp updated_at;
	private String my_share_id;
	private String from_share_id;
	private String shareuserid;
	private String shareusername;
	/**
	 * Unlike the two before_show fields, pmsg_show and gmsg_show are read through null-safe
	 * getters.
	 */
	private Boolean pmsg_show;
	private Boolean gmsg_show;
	private Boolean pmsg_before_show;
	private Boolean gmsg_before_show;
	private String shareid;
	private Integer scope;
	private String head_pic;
	private Integer type;
	private List<TemplateLayout> layouts;
	/**
	 * A primitive with an explicit false default, read through isHasShare().
	 */
	private boolean hasShare = false;
	private String note;

	public Integer getSkin() {
		return skin;
	}

	public void setSkin(Integer skin) {
		this.skin = skin;
	}

	/**
	 * Declared after its accessors, which Java allows; it stays null until setSkin is called.
	 */
	private Integer skin;

	public boolean isHasShare() {
		return hasShare;
	}

	public Timestamp getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(Timestamp updated_at) {
		this.updated_at = updated_at;
	}

	public void setHasShare(boolean hasShare) {
		this.hasShare = hasShare;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public List<TemplateLayout> getLayouts() {
		return layouts;
	}

	public void setLayouts(List<TemplateLayout> layouts) {
		this.layouts = layouts;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getShareid() {
		return shareid;
	}

	public void setShareid(String shareid) {
		this.shareid = shareid;
	}

	public Integer getScope() {
		return scope;
	}

	public void setScope(Integer scope) {
		this.scope = scope;
	}

	/**
	 * Returns the boxed field as is, so the result may be null, and callers that unbox it must
	 * check first.
	 */
	public Boolean getPmsg_before_show() {
		return pmsg_before_show;
	}

	public void setPmsg_before_show(Boolean pmsg_before_show) {
		this.pmsg_before_show = pmsg_before_show;
	}

	public Boolean getGmsg_before_show() {
		return gmsg_before_show;
	}

	public void setGmsg_before_show(Boolean gmsg_before_show) {
		this.gmsg_before_show = gmsg_before_show;
	}

	public Boolean getPmsg_show() {
		// Null and false both map to false; only a true value yields true. The comparison
		// pmsg_show == false unboxes the field, which is why the null check must come first: in
		// the reverse order an unset field would throw a NullPointerException.
		return ((pmsg_show == null || pmsg_show == false) ? false : true);
	}

	public void setPmsg_show(Boolean pmsg_show) {
		this.pmsg_show = pmsg_show;
	}

	public Boolean getGmsg_show() {
		// Uses the same null-to-false mapping as getPmsg_show, and needs the null check first for
		// the same reason.
		return ((gmsg_show == null || gmsg_show == false) ? false : true);
	}

	public void setGmsg_show(Boolean gmsg_show) {
		this.gmsg_show = gmsg_show;
	}

	public String getMy_share_id() {
		return my_share_id;
	}

	public void setMy_share_id(String my_share_id) {
		this.my_share_id = my_share_id;
	}

	public String getFrom_share_id() {
		return from_share_id;
	}

	public void setFrom_share_id(String from_share_id) {
		this.from_share_id = from_share_id;
	}

	public String getShareuserid() {
		return shareuserid;
	}

	public void setShareuserid(String shareuserid) {
		this.shareuserid = shareuserid;
	}

	public String getShareusername() {
		return shareusername;
	}

	public void setShareusername(String shareusername) {
		this.shareusername = shareusername;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getSort_num() {
		return sort_num;
	}

	public void setSort_num(Integer sort_num) {
		this.sort_num = sort_num;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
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

	/**
	 * Prints pmsg_show and gmsg_show directly, so an unset field appears as null here even though
	 * its getter reports false.
	 */
	@Override
	public String toString() {
		return "Templet [name=" + name + ", id=" + id + ", sort_num="
				+ sort_num + ", user_id=" + user_id + ", updated_at="
				+ updated_at + ", my_share_id=" + my_share_id
				+ ", from_share_id=" + from_share_id + ", shareuserid="
				+ shareuserid + ", shareusername=" + shareusername
				+ ", pmsg_show=" + pmsg_show + ", gmsg_show=" + gmsg_show
				+ ", pmsg_before_show=" + pmsg_before_show
				+ ", gmsg_before_show=" + gmsg_before_show + ", shareid="
				+ shareid + ", scope=" + scope + ", head_pic=" + head_pic
				+ ", type=" + type + ", layouts=" + layouts + ", hasShare="
				+ hasShare + ", note=" + note + ", skin=" + skin + "]";
	}

}
