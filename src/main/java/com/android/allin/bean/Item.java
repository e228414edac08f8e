/*
 * Serializable, mutable record for one item: names and ids, float and double statistics, sharing
 * and creator details, a formula string and several nested lists, reached through getters and
 * setters. Most fields are boxed types that stay null until set. The exceptions are sum, which
 * starts false, and status, which starts true; getShow_note also maps a missing flag to false. No
 * accessor depends on another field, so the object can be filled in any order, and toString
 * reports only a subset of the fields.
 */
package com.android.allin.bean;

import java.io.Serializable;
import java.util.List;

public class Item implements Serializable {

	/**
	 * A fixed UID keeps previously serialized Items readable after compatible changes. Serializing
	 * an Item also writes the elements of listItemData, listItemNote and listItemDatalog whenever
	 * those lists are non-null, so their element types must be serializable or writeObject throws
	 * NotSerializableException.
	 */
	private static final long serialVersionUID = 2497932118482347760L;
	private String itemName;
	private String itemPermission;
	/**
	 * itemValue and itemValue2 are boxed Float while the statistics below are Double; arithmetic
	 * on them auto-unboxes, so a null value throws NullPointerException.
	 */
	private Float itemValue;
	private Float itemValue2;
	/**
	 * A boxed Long here, unlike the primitive long in HuanBiDataBean, so an unset date is null
	 * rather than 0.
	 */
	private Long item_date;
	private String itemid;

	private String coll_item_id;
	private Integer data_source;

	private String formulaInfo;
	private List<GraphicData> listItemData;
	
     
	


	public Long getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(Long updated_at) {
		this.updated_at = updated_at;
	}

	public String getItem_describe_img() {
		return item_describe_img;
	}

	public void setItem_describe_img(String item_describe_img) {
		this.item_describe_img = item_describe_img;
	}

	private String item_describe_img;
	private Long updated_at;
	
	
	
	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	private  String head_pic;
	
	public   String getCreator_name() {
		return creator_name;
	}

	public  void setCreator_name(String creator_name) {
		this.creator_name = creator_name;
	}

	public   String getPname() {
		return pname;
	}

	public   void setPname(String pname) {
		this.pname = pname;
	}

	private  String creator_name;
	
	private String pname;

	public Boolean getTextItem() {
		return textItem;
	}

	public void setTextItem(Boolean textItem) {
		this.textItem = textItem;
	}

	/**
	 * textItem and unit are public as well as having accessors, so code can read or write them
	 * without the getters. textItem is a boxed Boolean and may be null.
	 */
	public Boolean textItem;
	public String unit;
	private Double weekAvg;
	private Double weekSub;
	private Double year_value;
	private Double link_relative_value;
	private Double year_on_year;
	private Double link_relative_ratio;// 环比率
	private String sharedUsers;
	/**
	 * Primitive and initialised to false, so it is never null; its getter is isSum.
	 */
	private boolean sum = false;

	private Double yestdaySub;// 和昨日指标
	private String remark;// 指标描述
	private String user_id;// 指标创建者
	private String shareuserid;// 指标分享者
	private String sharename;// 共享人姓名
	private Integer original_data_source; // 原始协作数据源
	private String original_item_id; // 协作数据原始id

	private Boolean show_formula;// 是否显示公式
	private Boolean show_note;
	private List<ItemNotes> listItemNote;
	/**
	 * Stored separately from listItemNote; setting either one does not update the other, so both
	 * must be set together to agree.
	 */
	private Integer listItemNoteLength; // 数据日志条数
	private String shareid;

	public Float getItemValue() {
		return itemValue;
	}

	private Double monthAvg;

	private Double monthSub;

	public List<ItemDataLog> getListItemDatalog() {
		return listItemDatalog;
	}

	public void setListItemDatalog(List<ItemDataLog> listItemDatalog) {
		this.listItemDatalog = listItemDatalog;
	}

	/**
	 * Package-private rather than private, so other classes in com.android.allin.bean can read or
	 * replace this list without the accessors.
	 */
	List<ItemDataLog> listItemDatalog;

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	/**
	 * Starts true, so a newly built Item reports isStatus() as true until setStatus(false) is
	 * called.
	 */
	private boolean status = true;

	public void setItemValue(Float itemValue) {
		this.itemValue = itemValue;
	}

	public Float getItemValue2() {
		return itemValue2;
	}

	public void setItemValue2(Float itemValue2) {
		this.itemValue2 = itemValue2;
	}

	public boolean isSum() {
		return sum;
	}

	public void setSum(boolean sum) {
		this.sum = sum;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public Double getYear_value() {
		return year_value;
	}

	public void setYear_value(Double year_value) {
		this.year_value = year_value;
	}

	public Double getLink_relative_value() {
		return link_relative_value;
	}

	public void setLink_relative_value(Double link_relative_value) {
		this.link_relative_value = link_relative_value;
	}

	public Double getYear_on_year() {
		return year_on_year;
	}

	public void setYear_on_year(Double year_on_year) {
		this.year_on_year = year_on_year;
	}

	public Double getLink_relative_ratio() {
		return link_relative_ratio;
	}

	public void setLink_relative_ratio(Double link_relative_ratio) {
		this.link_relative_ratio = link_relative_ratio;
	}

	public Integer getHncusercount() {
		return hncusercount;
	}

	public void setHncusercount(Integer hncusercount) {
		this.hncusercount = hncusercount;
	}

	private Integer hncusercount;

	public Integer getListItemNoteLength() {
		return listItemNoteLength;
	}

	public void setListItemNoteLength(Integer listItemNoteLength) {
		this.listItemNoteLength = listItemNoteLength;
	}

	public Integer getScope() {
		return scope;
	}

	public void setScope(Integer scope) {
		this.scope = scope;
	}

	private Integer scope;

	public String getShareid() {
		return shareid;
	}

	public void setShareid(String shareid) {
		this.shareid = shareid;
	}

	public String getShareuserid() {
		return shareuserid;
	}

	public void setShareuserid(String shareuserid) {
		this.shareuserid = shareuserid;
	}

	public List<ItemNotes> getListItemNote() {
		return listItemNote;
	}

	public void setListItemNote(List<ItemNotes> listItemNote) {
		this.listItemNote = listItemNote;
	}

	public String getOriginal_item_id() {
		return original_item_id;
	}

	public void setOriginal_item_id(String original_item_id) {
		this.original_item_id = original_item_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public Boolean getShow_formula() {
		return show_formula;
	}

	public void setShow_formula(Boolean show_formula) {
		this.show_formula = show_formula;
	}

	/**
	 * Turns a null flag into false, so unboxing the result never throws. For example, a fresh Item
	 * returns false here while the field itself, and toString, still show null.
	 */
	public Boolean getShow_note() {
		return show_note == null ? false : show_note;
	}

	/**
	 * Null may be stored; the getter then reports false again.
	 */
	public void setShow_note(Boolean show_note) {
		this.show_note = show_note;
	}

	public String getSharename() {
		return sharename;
	}

	public void setSharename(String sharename) {
		this.sharename = sharename;
	}

	public Integer getOriginal_data_source() {
		return original_data_source;
	}

	public void setOriginal_data_source(Integer original_data_source) {
		this.original_data_source = original_data_source;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Double getYestdaySub() {
		return yestdaySub;
	}

	public void setYestdaySub(Double yestdaySub) {
		this.yestdaySub = yestdaySub;
	}

	public Double getMonthAvg() {
		return monthAvg;
	}

	public void setMonthAvg(Double monthAvg) {
		this.monthAvg = monthAvg;
	}

	public Double getMonthSub() {
		return monthSub;
	}

	public void setMonthSub(Double monthSub) {
		this.monthSub = monthSub;
	}

	public Double getWeekAvg() {
		return weekAvg;
	}

	public void setWeekAvg(Double weekAvg) {
		this.weekAvg = weekAvg;
	}

	public Double getWeekSub() {
		return weekSub;
	}

	public void setWeekSub(Double weekSub) {
		this.weekSub = weekSub;
	}

	public String getFormulaInfo() {
		return formulaInfo;
	}

	public void setFormulaInfo(String formulaInfo) {
		this.formulaInfo = formulaInfo;
	}

	public List<GraphicData> getListItemData() {
		return listItemData;
	}

	public void setListItemData(List<GraphicData> listItemData) {
		this.listItemData = listItemData;
	}

	public String getColl_item_id() {
		return coll_item_id;
	}

	public void setColl_item_id(String coll_item_id) {
		this.coll_item_id = coll_item_id;
	}

	public Integer getData_source() {
		return data_source;
	}

	public void setData_source(Integer data_source) {
		this.data_source = data_source;
	}

	public String getSharedUsers() {
		return sharedUsers;
	}

	public void setSharedUsers(String sharedUsers) {
		this.sharedUsers = sharedUsers;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemPermission() {
		return itemPermission;
	}

	public void setItemPermission(String itemPermission) {
		this.itemPermission = itemPermission;
	}


	public Long getItem_date() {
		return item_date;
	}

	public void setItem_date(Long item_date) {
		this.item_date = item_date;
	}

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	/**
	 * Prints only a subset of the fields. It omits creator_name, pname, head_pic, scope,
	 * hncusercount, status, sum, unit, textItem, the year and link_relative values, and
	 * listItemDatalog. It prints show_note raw, so an unset flag appears as null even though
	 * getShow_note returns false.
	 */
	@Override
	public String toString() {
		return "Item [coll_item_id=" + coll_item_id + ", data_source="
				+ data_source + ", itemName=" + itemName + ", itemPermission="
				+ itemPermission + ", itemValue=" + itemValue
				+ ", itemValue2=" + itemValue2 + ", item_date=" + item_date
				+ ", itemid=" + itemid + ", formulaInfo=" + formulaInfo
				+ ", listItemData=" + listItemData + ", monthAvg=" + monthAvg
				+ ", monthSub=" + monthSub + ", weekAvg=" + weekAvg
				+ ", weekSub=" + weekSub + ", yestdaySub=" + yestdaySub
				+ ", remark=" + remark + ", user_id=" + user_id
				+ ", shareuserid=" + shareuserid + ", sharename=" + sharename
				+ ", original_data_source=" + original_data_source
				+ ", original_item_id=" + original_item_id + ", show_formula="
				+ show_formula + ", show_note=" + show_note
				+ ", listItemNote=" + listItemNote + "]";
	}
	
	
	
	

}
