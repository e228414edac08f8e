/*
 * Groups one ItemShowBean with the list of ItemDataUserLog entries for it, plus the today, history
 * and history-name strings shown with them.
 */
package com.android.allin.bean;

import java.util.List;

/**
 * log项汇总对象
 * 
 */
public class ItemDataLogSummarize {
	/*数据更新时间*/
	private String today;
	
	private String history;
	
	/*Item对象*/
	private ItemShowBean item;
	
	/*对应log对象*/
	private List<ItemDataUserLog> itemData;
	
	private String history_name;
	
	public String getHistory_name() {
		return history_name;
	}

	public void setHistory_name(String history_name) {
		this.history_name = history_name;
	}

	/**
	 * Returns the stored list reference itself, null until set, so changes made through it reach
	 * the list the setter received.
	 */
	public List<ItemDataUserLog> getItemData() {
		return itemData;
	}

	public void setItemData(List<ItemDataUserLog> itemData) {
		this.itemData = itemData;
	}

	public ItemShowBean getItem() {
		return item;
	}

	public void setItem(ItemShowBean item) {
		this.item = item;
	}

	public String getToday() {
		return today;
	}

	public void setToday(String today) {
		this.today = today;
	}

	public String getHistory() {
		return history;
	}

	public void setHistory(String history) {
		this.history = history;
	}
	
}
