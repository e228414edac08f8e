/*
 * Shared table of keys and codes: stored-setting keys for login and user profile data, login-type
 * and identity-type values, and folder and file-name fragments for images. It also holds intent
 * extra names, chart and message status codes, and image count limits. Every member is static and
 * read by name from other classes.
 */
package com.android.allin.utils;

public class KeyValue {
	/**
	 * Share type codes are 1 and 3; no code 2 is defined here.
	 */
	public static final Integer SHARE_TYPE_ITEM = 1;
	public static final Integer SHARE_TYPE_TEMPLATE = 3;

	/**
	 * Values telling password login from SMS-code login, as described for user_login_type.
	 */
	public static String LOGIN_TYPE_PWD = "pwd";
	public static String LOGIN_TYPE_MSM = "msm";
	public static final String login_first = "login.first";// 第一次登录
	/**
	 * The dotted strings below are lookup keys; the trailing comments say what each entry holds.
	 */
	public static String login_list_user = "login.list.user";// 所有登录用户信息
	public static String login_last = "login.last";// 上次登录用户信息
	public static String reminder_read_contact = "reminder.read.contact";// 上次读取联系人
	public static String user_auto = "user.auto";// 是否自动登录
	public static String user_name = "user.name";// 用户昵称
	public static String user_logid = "user.logid";// 用户登录用id
	public static String user_userid = "user.userid";// 用户唯一id
	public static String user_pwd = "user.password";// 用户保存的密码
	public static String user_head_pic = "user.head.pic";// 用户头像
	public static String user_mute = "user.mute";// 消息免打扰
	public static String user_privacy = "user.privacy";// 个人隐私
	public static String company_name = "user.companyName";// 公司名称
	public static String user_role_name = "user.roleNames";// 角色名称
	public static String user_switchboardid = "user.switchboardid";// 当前登录公司id
	public static String user_switchboard_name = "user.switchboard_name";// 当前登录公司名
	public static String user_hncToken = "user.hncToken";// 环信token
	public static String user_first_upload_headpic = "user.firstuploadheadpic";// 是否第一次设置头像
	public static String user_first_login = "user.firstlogin";// 是否第一次登陆
	public static String user_first_tihe = "user.firsttihe";
	public static String user_login_type = "user.login.type";//账户登陆的类型，账号登陆或者短信验证码登陆
	//用户身份变量（公司，用户，其它）
	public static String user_switchboard_identity_type = "user.switchboard_identity_type";//角色的类型（公司。用户，其它）
	public static String user_switchboard_identity_id = "user.switchboard_identity_id";//用户身份id
	/**
	 * Identity type codes are strings: "1" user, "2" company, "3" other.
	 */
	public static String user_switchboard_identity_type_COMPANY = "2";//公司身份类型
	public static String user_switchboard_identity_type_USER = "1";//用户身份类型
	public static String user_switchboard_identity_type_OTHER = "3";//其它身份类型


	public static final String APPLICATION_NAME = "myApp";// 应用名称
	public static final String PREF_TEMP_IMAGES = "pref_temp_images";// 最近选择图片

	/**
	 * Folder and file-name fragments for stored images; thumbfile_ ends in an underscore so a name
	 * can be appended to it.
	 */
	public static final String app_file_img = "img";
	public static final String app_file_photo = "photo";
	public static final String app_upload_photo = "upload_photos";
	public static final String app_hign_definition_photo = "higndefinition";
	public static final String app_skeletonize_photo = "skeletonize";
	public static final String app_file_screen = "screen";
	public static final String app_file_screen_png = "screen_png";
	public static final String app_file_thumbfile = "thumbfile_";
	/**
	 * Suffixes telling everyone apart from a single person.
	 */
	public static final String ALLUSERS = "_a";// 人们
	public static final String SOMEONE = "_t";// 某一个人
	public static final String APP_CONFIG = "config";// 存储配置属性的

	/**
	 * Intent extra names for image picking and preview.
	 */
	public static final String EXTRA_IMAGE_LIST = "image_list";
	public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
	public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";
	public static final String EXTRA_BUCKET_NAME = "buck_name";
	public static final String EXTRA_BUCKET_ID = "buck_id";

	/**
	 * Plain numeric markers 0, 1 and 2.
	 */
	public static final int FIRST = 1;
	public static final int SECOND = 2;
	public static final int ZERO = 0;

	public static final String chart_type = "chart_type";
	/**
	 * Chart types are string codes, paired with the chart_type key.
	 */
	public static final String CHART1 = "1";
	public static final String CHART2 = "2";

	// 消息状态
	public static Integer MSG_STATUS_FAIL = 0;// 发送失败
	/**
	 * Status codes run 0, 1, 2, then jump to 8 for success, so they are not a simple sequence.
	 */
	public static Integer MSG_STATUS_SEND_RUNNING = 1;// 发送中
	public static Integer MSG_STATUS_PUSH = 2;// 待推送
	public static Integer MSG_STATUS_SUCCESS = 8;// 发送成功

	/**
	 * Limits of nine images in general and one image for a comment; PAGE_10 is a page size of ten.
	 */
	public static final int MAX_IMAGE_SIZE = 9;// 图片张数

	public static final int MAX_IMAGE_SIZE_FORCOMMENT = 1;// 评论图片张数

	public static final int PAGE_10 = 10;
}
