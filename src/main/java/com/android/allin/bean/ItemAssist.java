/*
 * Extends Item with the extra state one item row needs on screen: authority codes, parent,
 * copy-group and dictionary links, message-badge flags, note, praise and comment data, and owner
 * and creator names. Almost every member is a private field with a plain get/set pair, so values
 * only move in through setters and out through getters or toString. The four message flags have
 * both primitive and boxed setters and both is- and get- readers. isPmsg_show and isGmsg_show turn
 * null into false, while their get- twins return the raw value. Several accessors override Item's
 * and read and write fields declared in this class.
 */
package com.android.allin.bean;

import java.sql.Timestamp;
import java.util.List;

/**
 * Desc: item扩展类，加入协助 
 */
public class ItemAssist extends Item {

    /** VLOOKUP编辑权限配置项*/
    // 尚未选择编辑权限时
    public static Integer VLOOKUP_NOT_EDIT_AUTHORITY=1;
    // 已经选择编辑权限时
    public static Integer VLOOKUP_EDIT_AUTHORITY=2;

    /**
     * The two picture-authority codes are 0 and 1, and the VLOOKUP codes above are 1 and 2; all
     * four are public static Integer without final, so any code can reassign them and every reader
     * in the process then sees the new value.
     */
    public static Integer PICTURE_AUTHORITY_ONLY_CAMERA=0;
    public static Integer PICTURE_AUTHORITY_ALBUM_CAMERA=1;
    /**
     * Returns the boxed flag with no default, so it is null until setIsShow is called; unboxing it
     * directly in a condition would then throw NullPointerException.
     */
    public Boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(Boolean isShow) {
        this.isShow = isShow;
    }

    private Boolean isShow ;

    /**
     * A primitive boolean, so it reads false until set, unlike the boxed flags in this class that
     * start as null.
     */
    public boolean isVlookup() {
        return vlookup;
    }

    public void setVlookup(boolean vlookup) {
        this.vlookup = vlookup;
    }

    private boolean vlookup ;
    /*子项的父项id*/
    private String parent_itemid;
    private String form_associative_index_id;
    /*图片权限*/
    private Integer picture_authority;
    /*编辑权限*/
    private Integer edit_authority;
    /*是否指数*/
    private Integer data_type ;
    /*项来源哪里*/
    private String come_from;
    public String getParent_itemid() {
        return parent_itemid;
    }

    public void setParent_itemid(String parent_itemid) {
        this.parent_itemid = parent_itemid;
    }

    public String getForm_associative_index_id() {
        return form_associative_index_id;
    }

    public void setForm_associative_index_id(String form_associative_index_id) {
        this.form_associative_index_id = form_associative_index_id;
    }

    /**
     * Boxed and uninitialised, so this can be null; the setter stores any Integer, and nothing in
     * this class checks it against the PICTURE_AUTHORITY_* codes.
     */
    public Integer getPicture_authority() {
        return picture_authority;
    }

    public void setPicture_authority(Integer picture_authority) {
        this.picture_authority = picture_authority;
    }

    /**
     * Like picture_authority, the setter takes any Integer or null, and this class never compares
     * the value with VLOOKUP_NOT_EDIT_AUTHORITY or VLOOKUP_EDIT_AUTHORITY.
     */
    public Integer getEdit_authority() {
        return edit_authority;
    }

    public void setEdit_authority(Integer edit_authority) {
        this.edit_authority = edit_authority;
    }

    /**
     *字典项的id*/

    private String dictionary_id;
    /**
     *字典项的父项id*/
    private String pdictionary_id;

    /*以下是试验字段*/
    private String itemNameValue;

    /*快递编号*/
    private String keyid;

    /*复制数加上原件数*/
    private Integer copygroupcounts;

    /*是否是复制组中的项*/
    private Boolean iscopygroupitem;

    /*是否是复制组根项的标记位*/
    private String markingcopygroup;

    // 是不是默认项
    private Boolean is_default;
    public String getAddresspostion() {
        return addresspostion;
    }

    public void setAddresspostion(String addresspostion) {
        this.addresspostion = addresspostion;
    }

    /*初始时位置*/
    private String addresspostion;
    /**
     * groupCounts is a boxed Integer with no initial value, so callers must check for null before
     * unboxing it into an int index.
     */
    public Integer getGroupCounts() {
        return groupCounts;
    }

    public void setGroupCounts(Integer groupCounts) {
        this.groupCounts = groupCounts;
    }

    /*父项Id*/
    private String groupId;
    /*二维下标索引*/
    private Integer groupCounts ;
    /**
     *字典项的属性*/

    public String getDictionary_id() {
        return dictionary_id;
    }

    public void setDictionary_id(String dictionary_id) {
        this.dictionary_id = dictionary_id;
    }

    public String getPdictionary_id() {
        return pdictionary_id;
    }

    public void setPdictionary_id(String pdictionary_id) {
        this.pdictionary_id = pdictionary_id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Boolean getIs_default() {
        return is_default;
    }

    public void setIs_default(Boolean is_default) {
        this.is_default = is_default;
    }

    public String getMarkingcopygroup() {
        return markingcopygroup;
    }

    public void setMarkingcopygroup(String markingcopygroup) {
        this.markingcopygroup = markingcopygroup;
    }

    public Boolean getIscopygroupitem() {
        return iscopygroupitem;
    }

    public void setIscopygroupitem(Boolean iscopygroupitem) {
        this.iscopygroupitem = iscopygroupitem;
    }

    /**
     * Null until set, and the setter applies no range check, so zero, negative or null counts are
     * stored as given.
     */
    public Integer getCopygroupcounts() {
        return copygroupcounts;
    }

    public void setCopygroupcounts(Integer copygroupcounts) {
        this.copygroupcounts = copygroupcounts;
    }

    public String getKeyid() {
        return keyid;
    }

    public void setKeyid(String keyid) {
        this.keyid = keyid;
    }

    public String getItemNameValue() {
        return itemNameValue;
    }

    public void setItemNameValue(String itemNameValue) {
        this.itemNameValue = itemNameValue;
    }
    /**
     * item_icon is public, so code can write it directly and bypass setItem_icon; both paths reach
     * the same field, which toString also prints.
     */
    public String item_icon;

    public String getItem_icon() {
        return item_icon;
    }

    public Integer getData_type() {
        return data_type;
    }

    public void setData_type(Integer data_type) {
        this.data_type = data_type;
    }

    public void setItem_icon(String item_icon) {
        this.item_icon = item_icon;
    }

    /**
     * hasShare is set explicitly to false, so a freshly built object reports no share permission
     * until setHasShare(true) is called.
     */
    public boolean isHasShare() {
        return hasShare;
    }

    public void setHasShare(boolean hasShare) {
        this.hasShare = hasShare;
    }

    /**
     * 该项是否赋值权限
     */
    private boolean hasShare = false;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * item的note
     */
    private String note ;

    /**
     * This override and its setter use the head_pic field declared in this class, so calls through
     * an ItemAssist reference read and write that field.
     */
    @Override
    public String getHead_pic() {
        return head_pic;
    }

    @Override
    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    /**
     * 该项创建者的头像
     */
    private String head_pic;


    /**
     * Starts false, so an item takes part in summary calculation only after
     * setAllowSortCalc(true).
     */
    public boolean isAllowSortCalc() {
        return allowSortCalc;
    }

    public void setAllowSortCalc(boolean allowSortCalc) {
        this.allowSortCalc = allowSortCalc;
    }

    /**
     * 该项是否参与汇总计算
     */
    private boolean allowSortCalc = false;

    /**
     * The two show flags start as false, but the two before_show flags below have no initializer
     * and start as null; the boxed setters further down can also put null into the show flags.
     */
    private Boolean pmsg_show = false;

    private Boolean pmsg_before_show;

    private Boolean gmsg_show = false;

    private Boolean gmsg_before_show;

    /**
     * Returns the boxed field as it is, with no null-to-false mapping, so this is null until one
     * of the two setPmsg_before_show overloads runs.
     */
    public Boolean isPmsg_before_show() {
        return pmsg_before_show;
    }

    /**
     * A call with a boolean literal or primitive picks this overload, and a Boolean argument picks
     * the boxed one further down; only the boxed overload can store null.
     */
    public void setPmsg_before_show(boolean pmsg_before_show) {
        this.pmsg_before_show = pmsg_before_show;
    }

    public Boolean isGmsg_before_show() {
        return gmsg_before_show;
    }

    public void setGmsg_before_show(boolean gmsg_before_show) {
        this.gmsg_before_show = gmsg_before_show;
    }

    /**
     * Maps a null field to false; after setPmsg_show((Boolean) null), this returns false while
     * getPmsg_show returns null.
     */
    public Boolean isPmsg_show() {
        return pmsg_show==null?false:pmsg_show;
    }

    public void setPmsg_show(boolean pmsg_show) {
        this.pmsg_show = pmsg_show;
    }

    /**
     * Same null-to-false rule as isPmsg_show, applied to gmsg_show.
     */
    public Boolean isGmsg_show() {
        return gmsg_show==null?false:gmsg_show;
    }

    public void setGmsg_show(boolean gmsg_show) {
        this.gmsg_show = gmsg_show;
    }

    /**
     * myWork and todayWork are primitives, so both read false on a new object.
     */
    public boolean isMyWork(){
        return myWork;
    }

    public void setMyWork(boolean myWork){
        this.myWork = myWork;
    }

    // 该项是否为我的功课
    private boolean myWork;

    public boolean isTodayWork(){
        return todayWork;
    }

    public void setTodayWork(boolean todayWork){
        this.todayWork = todayWork;
    }

    // 该项是否为今日功课
    private boolean todayWork;

    public String getAttrs() {
        return attrs;
    }

    public void setAttrs(String attrs) {
        this.attrs = attrs;
    }

    /**
     * 项的属性：ItemIndex，ItemText，ItemThumb，ItemAddr，ItemDate
     */
    private String attrs ;

    /**
     * This override and its setter use the user_id field in this class, so calls through an
     * ItemAssist reference read and write that field.
     */
    @Override
    public String getUser_id() {
        return user_id;
    }

    @Override
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * 该项所属用户ID
     */
    private String user_id ;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * 该项所属用户名称
     */
    private String user_name;

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    /**
     * 该项创建者ID
     */
    private String creator ;

    /**
     * Same pattern as getUser_id: the value lives in the creator_name field of this class.
     */
    @Override
    public String getCreator_name() {
        return creator_name;
    }

    @Override
    public void setCreator_name(String creator_name) {
        this.creator_name = creator_name;
    }

    /**
     * 该项产生来源人名称
     */
    private String creator_name ;

    // 清单名称
    private String pname;

    /**
     * 返回新项的父项名称
     */
    @Override
    public String getPname() {
        return pname;
    }

    @Override
    public void setPname(String pname) {
        this.pname = pname;
    }

    public boolean isTextItem() {
        return textItem;
    }

    public void setTextItem(boolean textItem) {
        this.textItem = textItem;
    }

    /**
     * 该项是否为文本项，核心用于显示本项下的发布状态动态
     */
    private boolean textItem;
    public String getNoteImg() {
        return noteImg;
    }

    public void setNoteImg(String noteImg) {
        this.noteImg = noteImg;
    }

    //Note有图片的话，给这个赋值，用于显示加载
    private String noteImg;

    /**
     * Both counts are boxed and start null, so unboxing them into int arithmetic before they are
     * set throws NullPointerException.
     */
    public Integer getListNotePraiseCount() {
        return listNotePraiseCount;
    }

    public void setListNotePraiseCount(Integer listNotePraiseCount) {
        this.listNotePraiseCount = listNotePraiseCount;
    }

    public Integer getListNoteCommentCount() {
        return listNoteCommentCount;
    }

    public void setListNoteCommentCount(Integer listNoteCommentCount) {
        this.listNoteCommentCount = listNoteCommentCount;
    }

    private Integer listNotePraiseCount;

    private Integer listNoteCommentCount;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Holds a java.sql.Timestamp as passed in; the getter returns the same object the setter
     * stored.
     */
    public Timestamp getCreater_at() {
        return creater_at;
    }

    public void setCreater_at(Timestamp creater_at) {
        this.creater_at = creater_at;
    }

    private String content;

    private Timestamp creater_at ;


    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isIsloadlocalimages() {
        return isloadlocalimages;
    }

    public void setIsloadlocalimages(boolean isloadlocalimages) {
        this.isloadlocalimages = isloadlocalimages;
    }

    /**
     * Returns the stored list reference itself, and the setter keeps the caller's list, so changes
     * made through either side are seen by both; the value is null until set.
     */
    public List<ImageItem> getLocalimages() {
        return localimages;
    }

    public void setLocalimages(List<ImageItem> localimages) {
        this.localimages = localimages;
    }

    // 图片
    private String img;

    // 是否加载本地图片
    private boolean isloadlocalimages;

    private List<ImageItem> localimages;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * item id，主要用于note项
     */
    private String id ;

    public boolean isMyPraise() {
        return myPraise;
    }

    public void setMyPraise(boolean myPraise) {
        this.myPraise = myPraise;
    }

    /**
     * 是否我点赞过该note
     */
    private boolean myPraise ;

    /**
     * Free-form text; this class neither checks nor limits its values.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String status;

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    /**
     * 项noteId，主要用于分享项
     */
    private String noteId;
    
    /**
     * Boxed and uninitialised, so getRequired returns null until setRequired runs.
     */
    private Boolean required;
    
	/**
	 * Unlike isPmsg_show, this returns the raw field, which is null after setPmsg_show(Boolean) is
	 * given null.
	 */
	public Boolean getPmsg_show() {
		return pmsg_show;
	}

	/**
	 * The boxed overload stores null as given; the primitive overload above cannot.
	 */
	public void setPmsg_show(Boolean pmsg_show) {
		this.pmsg_show = pmsg_show;
	}

	public Boolean getGmsg_show() {
		return gmsg_show;
	}

	public void setGmsg_show(Boolean gmsg_show) {
		this.gmsg_show = gmsg_show;
	}


	/**
	 * Reads the same field as isPmsg_before_show, so both return the same value, including null.
	 */
	public Boolean getPmsg_before_show() {
        return pmsg_before_show;
    }

    public void setPmsg_before_show(Boolean pmsg_before_show) {
        this.pmsg_before_show = pmsg_before_show;
    }

    /**
     * Boxed and uninitialised, so getIndexed returns null until set.
     */
    private Boolean indexed ;

	public Boolean getIndexed() {
		return indexed;
	}

	public void setIndexed(Boolean indexed) {
		this.indexed = indexed;
	}

	public Boolean getRequired() {
		return required;
	}

	public void setRequired(Boolean required) {
		this.required = required;
	}

    /**
     * Returns the raw field, the same value isGmsg_before_show returns, and null until set.
     */
    public Boolean getGmsg_before_show() {
        return gmsg_before_show;
    }

    public void setGmsg_before_show(Boolean gmsg_before_show) {
        this.gmsg_before_show = gmsg_before_show;
    }

    public String getCome_from() {
        return come_from;
    }

    public void setCome_from(String come_from) {
        this.come_from = come_from;
    }
    /*时间权限*/
    private Integer time_authority;

    /**
     * Boxed and uninitialised, so null until setTime_authority runs; any Integer is accepted.
     */
    public Integer getTime_authority() {
        return time_authority;
    }

    public void setTime_authority(Integer time_authority) {
        this.time_authority = time_authority;
    }

    /**
     * Builds the text from this class's fields only and does not call super.toString, so Item's
     * state is absent; isShow, parent_itemid, form_associative_index_id and the picture, edit and
     * time authority fields are not printed, and flags appear raw, so a null prints as null.
     */
    @Override
    public String toString() {
        return "ItemAssist{" +
                "pmsg_show=" + pmsg_show +
                ", gmsg_show=" + gmsg_show +
                ", pmsg_before_show=" + pmsg_before_show +
                ", gmsg_before_show=" + gmsg_before_show +
                ", noteImg='" + noteImg + '\'' +
                ", note='" + note + '\'' +
                ", head_pic='" + head_pic + '\'' +
                ", user_id='" + user_id + '\'' +
                ", user_name='" + user_name + '\'' +
                ", creator='" + creator + '\'' +
                ", creator_name='" + creator_name + '\'' +
                ", pname='" + pname + '\'' +
                ", attrs='" + attrs + '\'' +
                ", todayWork=" + todayWork +
                ", myWork=" + myWork +
                ", allowSortCalc=" + allowSortCalc +
                ", come_from='" + come_from + '\'' +
                ", listNotePraiseCount=" + listNotePraiseCount +
                ", listNoteCommentCount=" + listNoteCommentCount +
                ", textItem=" + textItem +
                ", content='" + content + '\'' +
                ", creater_at=" + creater_at +
                ", img='" + img + '\'' +
                ", isloadlocalimages=" + isloadlocalimages +
                ", localimages=" + localimages +
                ", id='" + id + '\'' +
                ", myPraise=" + myPraise +
                ", noteId='" + noteId + '\'' +
                ", required=" + required +
                ", status='" + status + '\'' +
                ", hasShare=" + hasShare +
                ", item_icon='" + item_icon + '\'' +
                ", vlookup=" + vlookup +
                ", data_type=" + data_type +
                ", indexed=" + indexed +
                ", itemNameValue='" + itemNameValue + '\'' +
                ", keyid='" + keyid + '\'' +
                ", copygroupcounts=" + copygroupcounts +
                ", iscopygroupitem=" + iscopygroupitem +
                ", markingcopygroup='" + markingcopygroup + '\'' +
                ", is_default=" + is_default +
                ", groupId='" + groupId + '\'' +
                ", groupCounts=" + groupCounts +
                ", addresspostion='" + addresspostion + '\'' +
                ", dictionary_id='" + dictionary_id + '\'' +
                ", pdictionary_id='" + pdictionary_id + '\'' +
                '}';
    }
}
