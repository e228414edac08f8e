/*
 * Carries one item for display as a serializable data object. Besides its fields it defines the
 * string codes that the type field takes. Values such as sum_value, item_value and mom_value are
 * kept as strings, and the dates use java.sql.Date. The getters and setters pass values straight
 * through with no checks or conversion.
 */
package com.android.allin.bean;

import java.io.Serializable;
import java.sql.Date;
import java.util.List;

public class ItemShowBean implements Serializable{

	/**
	 * A fixed value stops Java serialization from deriving an ID from the class shape, so adding a
	 * field does not by itself make older serialized instances unreadable.
	 */
	private static final long serialVersionUID = 2497932118482347760L;	

	/**
	 * 类型 ： 兑换(exchange)：1 收集（collect）：2 长文本（long text）：3 短文本(short_text)：4 通用公式(formula_common):5
	 * 总和公式(formula_sum)：6 手动录入(今日，自动复制)(manual_scope_current_day_auto_copy):7
	 * 手动录入(今日，不复制)(manual_scope_current_day_not_copy)：8 手动录入(最新)(manual_scope_lasted)：9 手动录入(总和)(manual_sum)：10
	 */
	public static final String TYPE_EXCHANGE = "1";
	/**
	 * The codes are strings, for example "10" for TYPE_MANUAL_SUM, so compare them with type using
	 * equals rather than ==, and do not compare them numerically.
	 */
	public static final String TYPE_COLLECT = "2";
	public static final String TYPE_LONG_TEXT = "3";
	public static final String TYPE_SHORT_TEXT = "4";
	public static final String TYPE_FORMULA_COMMON = "5";
	public static final String TYPE_FORMULA_SUM = "6";
	public static final String TYPE_MANUAL_SCOPE_CURRENT_DAY_AUTO_COPY = "7";
	public static final String TYPE_MANUAL_SCOPE_CURRENT_DAY_NOT_COPY = "8";
	public static final String TYPE_MANUAL_SCOPE_LASTED = "9";
	public static final String TYPE_MANUAL_SUM = "10";
	
	private String item_id;
	private String item_name;
	
	/**
	 * Numeric results are held as text, so callers must parse them before doing any arithmetic; a
	 * null or non-numeric string fails at that parse step.
	 */
	private String sum_value;
	private String item_value;
	private String mom_value;
	private String updated_at;

	private String unit;
	
	private String creator_name;
	
	/**
	 * Holds one of the TYPE_ codes above as a string.
	 */
	private String type;
	
	private String scope;
	private String item_sign;
	
	private String sharing_id;
	private String type_name;
	
	/**
	 * Boxed, like the other Integer and Boolean fields, so null means "not set" and auto-unboxing
	 * a null value throws NullPointerException.
	 */
	private Integer compute_method;
	/**
	 * A java.sql.Date, a subclass of java.util.Date; item_date and mom_date both use this type.
	 */
	private Date item_date;
	
	/**
	 * The setter stores the caller's list itself, so later changes to that list show through
	 * getMaintainer, and null is accepted.
	 */
	private List<String> maintainer;
	private String product_name;
	private Boolean hasUnpay;

	private Boolean canNote;
	private Boolean canInsert;
	private Date mom_date;
	private Boolean auto_copy;
	private Integer frequency;

	public Date getMom_date() {
		return mom_date;
	}
	public void setMom_date(Date mom_date) {
		this.mom_date = mom_date;
	}
	public List<String> getMaintainer() {
		return maintainer;
	}
	public void setMaintainer(List<String> maintainer) {
		this.maintainer = maintainer;
	}

	/**
	 * Unlike item_date and mom_date, the update time is a plain string, so its format is whatever
	 * the producer wrote.
	 */
	public String getUpdated_at() {
		return updated_at;
	}
	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}
	public Boolean getAuto_copy() {
		return auto_copy;
	}
	public void setAuto_copy(Boolean auto_copy) {
		this.auto_copy = auto_copy;
	}
	public String getScope() {
		return scope;
	}
	public void setScope(String scope) {
		this.scope = scope;
	}
	public Integer getCompute_method() {
		return compute_method;
	}
	public void setCompute_method(Integer compute_method) {
		this.compute_method = compute_method;
	}
	public Date getItem_date() {
		return item_date;
	}
	public void setItem_date(Date item_date) {
		this.item_date = item_date;
	}
	
	public String getSum_value() {
		return sum_value;
	}
	public void setSum_value(String sum_value) {
		this.sum_value = sum_value;
	}
	public String getType_name() {
		return type_name;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	public String getSharing_id() {
		return sharing_id;
	}
	public void setSharing_id(String sharing_id) {
		this.sharing_id = sharing_id;
	}
	
	public String getItem_id() {
		return item_id;
	}
	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
	public String getItem_name() {
		return item_name;
	}
	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getItem_value() {
		return item_value;
	}
	public void setItem_value(String item_value) {
		this.item_value = item_value;
	}
	
	public String getMom_value() {
		return mom_value;
	}
	public void setMom_value(String mom_value) {
		this.mom_value = mom_value;
	}
	public String getCreator_name() {
		return creator_name;
	}
	public void setCreator_name(String creator_name) {
		this.creator_name = creator_name;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getItem_sign() {
		return item_sign;
	}
	public void setItem_sign(String item_sign) {
		this.item_sign = item_sign;
	}

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	public Boolean getHasUnpay() {
		return hasUnpay;
	}
	public void setHasUnpay(Boolean hasUnpay) {
		this.hasUnpay = hasUnpay;
	}
	public Boolean getCanNote() {
		return canNote;
	}
	public void setCanNote(Boolean canNote) {
		this.canNote = canNote;
	}
	public Boolean getCanInsert() {
		return canInsert;
	}
	public void setCanInsert(Boolean canInsert) {
		this.canInsert = canInsert;
	}
	public Integer getFrequency() {
		return frequency;
	}
	public void setFrequency(Integer frequency) {
		this.frequency = frequency;
	}


	
	
	
	
}
