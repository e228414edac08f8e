/*
 * Holds one note in an item's detail view: author, time, status, source, title, summary, content,
 * image and url. It also holds local images for notes not yet uploaded, display flags, the current
 * user's like state, and lists of likes and comments. The lists are stored by reference and are
 * null until set.
 */
package com.android.allin.bean;

import java.util.List;

/**
 * 事项详情中的一条心得
 * status为"1"是本地未上传的心得，此时noteId为离线表的id，图片在localimages
 */
public class ItemNotesList {

	private String id;
	private String noteId;
	private String user_id;
	private String user_name;
	private String head_pic;
	/**
	 * Primitive long, so a note without a time reads 0.
	 */
	private long creater_at;
	/**
	 * Kept as a String, so checks against status values must use equals and handle null.
	 */
	private String status;
	private String come_from;
	private String title;
	private String summary;
	private String content;
	private String img;
	private String url;
	/**
	 * Primitive flag, so it reads false until set. It is read through isIsloadlocalimages.
	 */
	private boolean isloadlocalimages;
	/**
	 * Null until set, so callers check it before iterating.
	 */
	private List<ImageItem> localimages;
	/**
	 * Primitive flag read through isshouldbreath(), which has no extra is prefix, while its setter
	 * is setIsshouldbreath.
	 */
	private boolean isshouldbreath;
	/**
	 * Boxed Boolean, so it is null until set.
	 */
	private Boolean myPraise;
	private List<ItemNotePraise> listNotePraise;
	private List<ItemNoteComment> listNoteComment;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNoteId() {
		return noteId;
	}

	public void setNoteId(String noteId) {
		this.noteId = noteId;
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

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public long getCreater_at() {
		return creater_at;
	}

	public void setCreater_at(long creater_at) {
		this.creater_at = creater_at;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCome_from() {
		return come_from;
	}

	public void setCome_from(String come_from) {
		this.come_from = come_from;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isIsloadlocalimages() {
		return isloadlocalimages;
	}

	public void setIsloadlocalimages(boolean isloadlocalimages) {
		this.isloadlocalimages = isloadlocalimages;
	}

	public List<ImageItem> getLocalimages() {
		return localimages;
	}

	public void setLocalimages(List<ImageItem> localimages) {
		this.localimages = localimages;
	}

	public boolean isshouldbreath() {
		return isshouldbreath;
	}

	public void setIsshouldbreath(boolean isshouldbreath) {
		this.isshouldbreath = isshouldbreath;
	}

	/**
	 * Returns a Boolean that may be null. A bare if (isMyPraise()) throws a NullPointerException
	 * until setMyPraise has been called.
	 */
	public Boolean isMyPraise() {
		return myPraise;
	}

	public void setMyPraise(Boolean myPraise) {
		this.myPraise = myPraise;
	}

	/**
	 * Returns the stored list itself, so changes to it affect this note directly.
	 */
	public List<ItemNotePraise> getListNotePraise() {
		return listNotePraise;
	}

	public void setListNotePraise(List<ItemNotePraise> listNotePraise) {
		this.listNotePraise = listNotePraise;
	}

	public List<ItemNoteComment> getListNoteComment() {
		return listNoteComment;
	}

	public void setListNoteComment(List<ItemNoteComment> listNoteComment) {
		this.listNoteComment = listNoteComment;
	}
}
