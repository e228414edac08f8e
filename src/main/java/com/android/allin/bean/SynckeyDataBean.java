/*
 * Bundles six lists of records, covering praise, comments, contacts, sharing entries, notes and
 * messages, each paired with a String key, plus a continueFlag boolean. Lists are stored and
 * returned by reference without copying, so a list obtained from a getter is the same object the
 * bean holds, and changes to it show through. Unset lists and keys are null and continueFlag is
 * false. toString prints the flag, then the lists, then the keys.
 */
package com.android.allin.bean;

import java.util.List;

public class SynckeyDataBean {

	/**
	 * Primitive, so it reads false when never set.
	 */
	private boolean continueFlag;
	private List<ItemNotePraise> itemNotePraiseList;
	private List<ItemNoteComment> itemNoteCommentList;
	/**
	 * contactList and sharingList share the MsgpacketInfo element type; only the field an entry
	 * sits in tells the two apart.
	 */
	private List<MsgpacketInfo> contactList;
	private List<MsgpacketInfo> sharingList;
	private List<ItemNotes> itemNoteList;
	private List<SingleMsgEntity> msgList;
	/**
	 * Each key field pairs with the list that has the same prefix; nothing here checks that a key
	 * is present when its list is, or the reverse.
	 */
	private String contactkey;
	private String itemNotekey;
	private String msgkey;
	private String itemNoteCommentkey;
	private String itemNotePraisekey;
	private String sharingkey;

	public boolean isContinueFlag() {
		return continueFlag;
	}

	public void setContinueFlag(boolean continueFlag) {
		this.continueFlag = continueFlag;
	}

	public List<ItemNotePraise> getItemNotePraiseList() {
		return itemNotePraiseList;
	}

	public void setItemNotePraiseList(
			List<ItemNotePraise> itemNotePraiseList) {
		this.itemNotePraiseList = itemNotePraiseList;
	}

	public List<ItemNoteComment> getItemNoteCommentList() {
		return itemNoteCommentList;
	}

	public void setItemNoteCommentList(
			List<ItemNoteComment> itemNoteCommentList) {
		this.itemNoteCommentList = itemNoteCommentList;
	}

	public List<MsgpacketInfo> getContactList() {
		return contactList;
	}

	public void setContactList(List<MsgpacketInfo> contactList) {
		this.contactList = contactList;
	}

	public String getContactkey() {
		return contactkey;
	}

	public void setContactkey(String contactkey) {
		this.contactkey = contactkey;
	}

	public List<MsgpacketInfo> getSharingList() {
		return sharingList;
	}

	public void setSharingList(List<MsgpacketInfo> sharingList) {
		this.sharingList = sharingList;
	}

	public List<ItemNotes> getItemNoteList() {
		return itemNoteList;
	}

	public void setItemNoteList(List<ItemNotes> itemNoteList) {
		this.itemNoteList = itemNoteList;
	}

	public List<SingleMsgEntity> getMsgList() {
		return msgList;
	}

	public void setMsgList(List<SingleMsgEntity> msgList) {
		this.msgList = msgList;
	}

	public String getMsgkey() {
		return msgkey;
	}

	public void setMsgkey(String msgkey) {
		this.msgkey = msgkey;
	}

	public String getItemNotekey() {
		return itemNotekey;
	}

	public void setItemNotekey(String itemNotekey) {
		this.itemNotekey = itemNotekey;
	}

	public String getItemNoteCommentkey() {
		return itemNoteCommentkey;
	}

	public void setItemNoteCommentkey(String itemNoteCommentkey) {
		this.itemNoteCommentkey = itemNoteCommentkey;
	}

	public String getItemNotePraisekey() {
		return itemNotePraisekey;
	}

	public void setItemNotePraisekey(String itemNotePraisekey) {
		this.itemNotePraisekey = itemNotePraisekey;
	}

	public String getSharingkey() {
		return sharingkey;
	}

	public void setSharingkey(String sharingkey) {
		this.sharingkey = sharingkey;
	}

	/**
	 * Uses the labels ItemNotePraiseList, ItemNoteCommentList and ItemNoteList, which are
	 * capitalized unlike the field names. Each list prints through its own toString, so large
	 * lists produce long output.
	 */
	@Override
	public String toString() {
		return "SynckeyDataBean [continueFlag=" + continueFlag
				+ ", ItemNotePraiseList=" + itemNotePraiseList
				+ ", ItemNoteCommentList=" + itemNoteCommentList
				+ ", contactList=" + contactList + ", sharingList="
				+ sharingList + ", ItemNoteList=" + itemNoteList + ", msgList="
				+ msgList + ", contactkey=" + contactkey + ", itemNotekey="
				+ itemNotekey + ", msgkey=" + msgkey + ", itemNoteCommentkey="
				+ itemNoteCommentkey + ", itemNotePraisekey="
				+ itemNotePraisekey + ", sharingkey=" + sharingkey + "]";
	}

}
