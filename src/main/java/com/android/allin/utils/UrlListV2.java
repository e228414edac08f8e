/*
 * Holds the request method names and paths the client sends, plus numeric codes for share scopes,
 * share types and module types, as static members with no behaviour. The dotted strings go under
 * the "method" key of a request parameter map, as the pagers in this document do with MyDiy_list
 * and MyItem_list before running a JSONObjectAsyncTasker. Most names carry a V2., V4. or chat.
 * prefix. EditPwd_list is a slash path, and the two image entries have no prefix. The module-type
 * numbers are also written as literals in BasePager and MyDiyViewPager, so those checks must be
 * kept in step with these values by hand.
 */
package com.android.allin.utils;

/**
 * Every member is static and read straight from the class. The String entries below are not final,
 * so an assignment anywhere changes the value for every later reader.
 */
public class UrlListV2 {

	 /**
	  * Held as a String, which keeps all 15 digits as text. The value would not fit in an int.
	  */
	 public static final String CodeNumber = "106903667294725";
	 
	 
	 /**
	  * These five list-kind keys are plain text values. Text that arrives from elsewhere must be
	  * compared with equals, not ==.
	  */
	 public static final String MY_FOLLOW_LIST = "my_follow_list"; //我关注的
	 public static final String MY_COLLECT_LIST = "my_collect_list"; //我收藏的
	 public static final String MY_DATA_SHARE_LIST = "my_data_share_list"; //我共享的
	 public static final String MY_DATA_DIY_LIST = "my_data_diy_list"; //我自定义
	 public static final String MY_DATA_ITEM_LIST = "my_data_item_list"; //我录入的

	// 绑定用户手机号
	public static String BindPhone_list = "V2.User.bindingMobile";
	// 获取短信验证码
	public static String GetCode_list = "V2.User.getMobileCode";
	// 校验短信验证码
	public static String ValidateCode_list = "V2.User.validateMobileCode";
	// 修改密码
	public static String EditPwd_list = "/manage/pwd/update";

	// 找回密码
	public static String FindPwd_list = "V2.User.findPwd";
	// 获取个人信息
	public static String PersonData_list = "V2.User.getUserInfo";
	// 修改个人信息
	public static String PersonEdit_list = "V2.User.editUserInfo";

	/**
	 * Share-scope codes run from 0 to 5 without gaps. They are boxed Integer, so compare them with
	 * equals or intValue(), as BasePager does with its own fields, because == between two Integer
	 * objects compares identity.
	 */
	public static final Integer SHARE_SCOPE_ZHIDING = 0;//制定范围
	public static final Integer SHARE_SCOPE_DEP = 1; //部级范围
	public static final Integer SHARE_SCOPE_COMPANY = 2; //公司级范围

	public static final Integer SHARE_SCOPE_ZHIDING_FANGDO = 3;//制定范围访问
	public static final Integer SHARE_SCOPE_VIP = 4;//基础版
    public static final Integer SHARE_SCOPE_ISP = 5;//高级版

	/**
	 * Only the share types 1 and 3 have constants here. No name is given to 2.
	 */
	public static final Integer SHARE_TYPE_TIEM = 1; //录入共享
	public static final Integer SHARE_TYPE_TEMPLATE = 3;//模板共享
	/**
	 * BasePager.getItemViewType tests module_type against the literals 0, 1, 3, 6, 8 and 9.
	 * MyDiyViewPager tests a template's type against 0, 1, 3, 5, 6, 8 and 9. Renumbering a
	 * constant here therefore changes neither check. Codes 7 and 10 appear in neither list:
	 * BasePager gives them its unknown view type, and MyDiyViewPager does nothing when such a row
	 * is tapped.
	 */
	public static final Integer MODULE_TYPE_RECURSION = 0;//递归型模块
	public static final Integer MODULE_TYPE_ITEM_GROUP = 1;//指数型模块
	public static final Integer MODULE_TYPE_CHART = 3;//拼图型模块
	/**
	 * MyDiyViewPager treats 5 as a table and opens a table screen for it. BasePager has no case
	 * for 5, so it gives 5 its unknown view type.
	 */
	public static final Integer MODULE_TYPE_ITEM_EXCEL = 5;//录入表格型模块
	public static final Integer MODULE_TYPE_EXCEL_REFER = 6;//参考表格型模块
	public static final Integer MODULE_TYPE_EXCEL_SUM = 7;//统计表格型模块
    public static final Integer MODULE_TYPE_EXCEL_MUM_SUM = 8;//可动态统计型表格
    public static final Integer MODULE_TYPE_EXCEL_PATENT = 9;//专利型表格
	public static final Integer MODULE_TYPE_ITEM = 10;//录入型模块

	// 首页数据列表
	public static String Index_details = "V2.ItemAction.itemInfo";

	// 我的数据--我录入---列表
	public static String ItemAction_myList = "V2.ItemAction.myList";
	// 我的数据--录入列表（分页）
	public static String MyItem_list = "V2.ItemAction.listItem";
	// 录入--添加数据
	public static String AddDataItem_list = "V2.ItemAction.addData";

	// 自定义-- 全局搜索 --所有元素--列表
	public static String AllElement_list = "V2.ProductAction.list";

	// 自定义-- 全局搜索 --热门数据--列表
	public static String HotElement_list = "V2.ProductAction.hot";
	// 自定义--保存模板
	public static String SaveModule_list = "V2.TemplateAction.crateTemplate";
	// 个人--我的模板 ---列表
	public static String MyDiy_list = "V2.TemplateAction.listTemplate";

	// 共享--搜索列表
	public static String XiaoJiShare_list = "V2.SharingAction.search";
	// 共享--全局搜索栏目--查看共享数据列表列表
	public static String SharingAction_searchItems = "V2.SharingAction.searchItems";

	// 跟随的到小计共享
	public static String FollowXiaoJiShare_list = "V2.AttentionAction.add";

	// 一键共享
	public static String OneKeyShare_list = "V2.SharingAction.share";
	// 消息中心--我跟随的共享--列表
	public static String MyFollowShare_list = "V2.AttentionAction.list";


    // 消息中心--删除关注
    public static String AttentionDelete_list = "V2.AttentionAction.delete";

	// 消息中心--我的共享--列表
	public static String MyShare_list = "V2.SharingAction.list";
	// 消息中心--我的共享--成员列表
	public static String GridShareMember_list = "V2.SharingAction.member";
	// 全部共享成员
	public static String ListShareMember_list = "V2.SharingAction.member_all";

	// 消息--列表
	public static String MyMessageList_list = "V2.NotificationAction.list";
	// 消息--删除
	public static String MyMessageDelete_list = "V2.NotificationAction.delete";

	// 取复学刷图片
	 public static String GetReplication_list = "V2.User.getReplication";

	// 添加共享成员
	public static String AddUser_list = "V2.SharingAction.addUser";
	// 删除共享成员
	public static String DelUser_list = "V2.SharingAction.delUser";

	// 收藏
	public static String FavoriteAction_list = "V2.FavoriteAction.add";
	// 收藏列表
	public static String FavoriteList_list = "V2.FavoriteAction.list";
	// 删除收藏数据
	public static String FavoriteDelete_list = "V2.FavoriteAction.delete";
	// 屏蔽数据
	public static String ShieldItem_list = "V2.ShieldAction.shield";

	// 群聊---邀请成员（群内好友列表）
	public static String InGroupChoose_list = "V2.ContactsAction.innerListPage";
	// 联系人列表
	public static String ContactAction_list = "chat.ContactAction.list";

	// 群聊 ----添加群成员
	public static String GroupAddUser_list = "chat.GroupUserAction.addByScan";
	// 群聊 ----退出群
	public static String Escape_list = "chat.GroupUserAction.delOwn";

	/**********************************************
	 * 支持多聊天群对应多共享群 创建聊天组
	 ***********************************************/
	public static String GroupInfoAction_add = "chat.GroupInfoAction.add";

	/**********************************************
	 * 备注：创建聊天组时，创建共享
	 ***********************************************/
	public static String GroupInfoAction_addWithItem = "chat.GroupInfoAction.addWithItem";
	/**
	 * 群聊---修改群名
	 */
	public static String UpDate_groupname = "chat.GroupInfoAction.update";
	/**
	 * 群聊 ----刷新共享成员
	 */
	public static String GroupUserAction_add = "chat.GroupUserAction.add";
	// 新刷新共享成员
	public static String NewGridShareMember_list = "chat.GroupInfoAction.showDetail";

	// 群数据
	public static String GroupDataAction_add = "chat.GroupDataAction.addItem";
	/**
	 * The group-data entries share the chat.GroupDataAction prefix and differ only in their last
	 * part.
	 */
	public static String GroupDataAction_background = "chat.GroupDataAction.background";
	public static String GroupDataAction_del = "chat.GroupDataAction.del";
	public static String GroupDataAction_list = "chat.GroupDataAction.list";
	public static String GroupDataAction_show = "chat.GroupDataAction.show";

	// 图表 --拼图型-- List的宫格数据详情
	public static String DataCenterChart_Detail_list = "V2.DataCenterAction.chart_detail";

	// 删除聊天信息
	public static String Chat_delGmsg = "chat.GmsgAction.delGmsg";
	// 转发聊天信息
	public static String Chat_addGmsg = "chat.GmsgAction.addGmsg";

	// 聊天背景
	public static String ChatBackground_list = "V2.SharingAction.background";
	/**
	 * excel_detail and excel_detail2 are two separate server method names. Choosing one does not
	 * fall back to the other.
	 */
	public static String ExcelDataAll_list = "V2.DataCenterAction.excel_detail";
    public static String ExcelDataAll_list2 = "V2.DataCenterAction.excel_detail2";
	/*************************** 口碑点赞、评论 ****************************/
	// 口碑点赞
	public static String ClickLike_list = "V2.ItemNoteAction.insertItemNotePraise";
	// 口碑 列表
	public static String ItemNote_list = "V2.ItemNoteAction.listForAndroid";
	// 口碑上传
	public static String ItemNoteUpLoad_list = "V2.ItemNoteAction.insertItemNoteAndImg";
	/**
	 * @的好友
	 */
	public static String AtUser_list = "V2.ItemNoteAction.atUsers";

	//手机上传图片至服务器
	public static String FORM_ITEM_UPLOAD_IMG="FormItemAction.uploadImage";

	//通过选择的照片获取数据
	public static String url_compare_data_img="PictureAction.compareDataToUrl";

	// 部门列表
	public static String department_list = "V4.DepartmentAction.list";

}
