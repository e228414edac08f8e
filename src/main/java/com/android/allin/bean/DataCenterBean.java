/*
 * Serializable data holder for one entry of a data center list, such as a module, a dashboard or a
 * shared item. It holds ids, owner and sharer details, display style, sort and time values, counts
 * of contained items, modules, excel files and charts, flags for following and favourites, and an
 * unread-note count. Primitive fields default to 0 or false, while the boxed Integer and Boolean
 * fields stay null until they are set, so readers must tell "unset" apart from zero. It has only
 * plain getters and setters; toString reports just two fields.
 */
package com.android.allin.bean;

import java.io.Serializable;

/**
 * No explicit serialVersionUID, so Java derives one from the class's structure; adding or removing
 * members changes it and breaks reading earlier serialized forms.
 */
public class DataCenterBean implements Serializable {
	/**
	 * Boxed, so an unset sort number is null rather than 0.
	 */
	private Integer sort_num;
	/**
	 * A primitive, so it is 0 when never set.
	 */
	private int item_type;
	private String creator;// 模块或者仪表盘创建者详情
	private String describe;// 模块说明
	private String img;// 图片
	/**
	 * Both flags are primitives and default to false.
	 */
	private boolean attention;// 是否关注者
	private boolean canAttention;// 是否显示关注按钮
	private int browse;// 浏览数
	private int style;// 模版样式
	/**
	 * Boxed here, unlike the primitive flag in CommonModuleItemBean, so it can be null.
	 */
	private Boolean textItem;
	/**
	 * These three are primitive longs and are 0 when unset.
	 */
	private long sorttime;// 排序时间
	private long updated_at;// 更新时间
	private long create_at;// 创建时间
	private boolean favorite;
	/**
	 * Boxed, as are the other Integer fields below, so each reads null until set.
	 */
	private Integer type;
	private String module_id;
	private String sharing_id;
	private String user_id;
	private String switchboard_id;
	private Integer source_type;
	private String source_id;
	private String name;
	private Integer scope;
	private Integer status;
	private String sharer;
	private String touser;
	private String head_pic;
	private String emails;
	/**
	 * The four counts are primitives and default to 0, while sharecount is kept as a String.
	 */
	private int itemcount;
	private int modulecount;
	private int excelcount;
	private int chartcount;
	private String sharecount;
	/**
	 * Set to null explicitly, which is also the default for a boxed field.
	 */
	private Integer count = null;
	private String son;
	private Integer skin;
	private String content;
	private Integer module_type;
	private String head_pic2;
	/**
	 * Null means no unread count was supplied, which is different from a count of 0.
	 */
	private Integer itemNoteUnreadCount=null;

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public int getModulecount() {
		return modulecount;
	}

	public void setModulecount(int modulecount) {
		this.modulecount = modulecount;
	}

	public int getItemcount() {
		return itemcount;
	}

	public void setItemcount(int itemcount) {
		this.itemcount = itemcount;
	}

	public int getExcelcount() {
		return excelcount;
	}

	public void setExcelcount(int excelcount) {
		this.excelcount = excelcount;
	}

	public int getChartcount() {
		return chartcount;
	}

	public void setChartcount(int chartcount) {
		this.chartcount = chartcount;
	}

	public String getSharecount() {
		return sharecount;
	}

	public void setSharecount(String sharecount) {
		this.sharecount = sharecount;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public boolean isAttention() {
		return attention;
	}

	public void setAttention(boolean attention) {
		this.attention = attention;
	}

	public boolean isCanAttention() {
		return canAttention;
	}

	public void setCanAttention(boolean canAttention) {
		this.canAttention = canAttention;
	}

	public int getBrowse() {
		return browse;
	}

	public void setBrowse(int browse) {
		this.browse = browse;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public int getItem_type() {
		return item_type;
	}

	public void setItem_type(int item_type) {
		this.item_type = item_type;
	}

	/**
	 * Can return null, and using it directly in a condition unboxes it and throws.
	 */
	public Boolean getTextItem() {
		return textItem;
	}

	public void setTextItem(Boolean textItem) {
		this.textItem = textItem;
	}

	public long getSorttime() {
		return sorttime;
	}

	public void setSorttime(long sorttime) {
		this.sorttime = sorttime;
	}

	public long getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(long updated_at) {
		this.updated_at = updated_at;
	}

	public String getHead_pic2() {
		return head_pic2;
	}

	public void setHead_pic2(String head_pic2) {
		this.head_pic2 = head_pic2;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public long getCreate_at() {
		return create_at;
	}

	public void setCreate_at(long create_at) {
		this.create_at = create_at;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public String getSharing_id() {
		return sharing_id;
	}

	public void setSharing_id(String sharing_id) {
		this.sharing_id = sharing_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getSwitchboard_id() {
		return switchboard_id;
	}

	public void setSwitchboard_id(String switchboard_id) {
		this.switchboard_id = switchboard_id;
	}

	/**
	 * Null when unset, so compare with equals or check for null before unboxing.
	 */
	public Integer getSource_type() {
		return source_type;
	}

	public void setSource_type(Integer source_type) {
		this.source_type = source_type;
	}

	public void setItemNoteUnreadCount(Integer itemNoteUnreadCount) {
		this.itemNoteUnreadCount = itemNoteUnreadCount;
	}

	/**
	 * May return null; see the field for what that means.
	 */
	public Integer getItemNoteUnreadCount() {
		return itemNoteUnreadCount;
	}

	public String getSource_id() {
		return source_id;
	}

	public void setSource_id(String source_id) {
		this.source_id = source_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getScope() {
		return scope;
	}

	public void setScope(Integer scope) {
		this.scope = scope;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getSharer() {
		return sharer;
	}

	public void setSharer(String sharer) {
		this.sharer = sharer;
	}

	public String getTouser() {
		return touser;
	}

	public void setTouser(String touser) {
		this.touser = touser;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getEmails() {
		return emails;
	}

	public void setEmails(String emails) {
		this.emails = emails;
	}

	public Integer getModule_type() {
		return module_type;
	}

	public void setModule_type(Integer module_type) {
		this.module_type = module_type;
	}

	public String getSon() {
		return son;
	}

	public void setSon(String son) {
		this.son = son;
	}

	public Integer getSort_num() {
		return sort_num;
	}

	public void setSort_num(Integer sort_num) {
		this.sort_num = sort_num;
	}

	public Integer getSkin() {
		return skin;
	}

	public void setSkin(Integer skin) {
		this.skin = skin;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Prints only the name and the unread count, with no separator between them: name "Sales" with
	 * count 3 gives DataCenterBean{name='Sales'itemNoteUnreadCount='3'}, and null values print as
	 * "null".
	 */
	@Override
	public String toString() {
		return "DataCenterBean{" +
				"name='" + name + '\''  + "itemNoteUnreadCount='" + itemNoteUnreadCount + '\'' +
				'}';
	}
}
