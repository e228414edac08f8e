/*
 * Central table of server addresses, page paths and API method names. Hosts are public mutable
 * statics seeded from system properties with local defaults, so other code can replace them at
 * runtime. Paths are appended to a host, and method names follow the API path as the method
 * parameter.
 */
package com.android.allin.utils;

/**
 * 服务器地址和请求方法名
 */
public class UrlList {

	/**
	 * 登录服务器地址，取自系统属性 allin.server，默认是本机
	 */
	public static String loginHost = System.getProperty("allin.server", "http://localhost:8080");
	/**
	 * 接口服务器地址：登录前同登录服务器，登录后换成服务器返回的domain（AppContext）
	 */
	public static String openapiUrlHost = loginHost;
	// 接口路径，后面直接接"&method=..."
	public static String openapiUrlAction = "/openapi?format=json";
	// 聊天socket地址和端口，登录后换成服务器返回的socket_domain
	public static String InetSocketAddressIp = System.getProperty("allin.socket.host", "localhost");
	/**
	 * Integer.getInteger gives 9090 when the property is missing or not a number.
	 */
	public static int InetSocketAddressPost = Integer.getInteger("allin.socket.port", 9090);

	// 项目名：包名 com.android.allin 的最后一段，也是存储卡上的文件夹名
	public static final String project = "allin";
	// 查询新版本时带的签名
	public static final String signature = "allin_android";
	// 分享时的图标
	public static String share_icon = loginHost + "/images/share_icon.png";
	// 分享页面，后面接id
	public static String address = "/share/module?id=";
	/**
	 * Share page for a single item, with the id concatenated directly after the equals sign.
	 */
	public static String addressForItem = "/share/item?id=";
	// 提和分享页面，后面直接接"userid="
	public static String addressForTiHe = "/share/tihe?";

	// 登录（登录服务器路径）
	public static String url_login = "/common/phone/doLogin";
	// 表单列表
	public static String url_store_list = "FormAction.list";
	// 表单的分组和表单项
	public static String url_add_store_list = "FormItemAction.list";
	// 提交表单数据（新增或修改）
	public static String url_add_form_data_to_service = "FormDataAction.add";
	// 表单数据列表（分页、搜索）
	public static String url_get_form_data = "FormDataAction.list";
	// 表单数据详情
	public static String url_get_form_details_data = "FormDataAction.show";
	// 字典型表单项的选项
	public static String url_dictionary_data = "FormItemAction.dictionary";
	// 表单可搜索的项
	public static String url_form_search_index = "FormItemAction.searchIndex";
	// 服务器时间（表单时间项）
	public static String url_date_local = "FormItemAction.dateLocal";
	// 表单vlookup取值
	public static String FORM_VLOOKUP = "FormDataAction.vlookup";
	// 预测数据录入
	public static String INSERT_DATA = "V2.ItemAction.insertData";
	// 指数图表：累加型和平均型
	public static String url_chart_true = "V2.ItemAction.chartSum";
	public static String url_chart_false = "V2.ItemAction.chart";
	// 上传头像
	public static String PICTURE_UPLOAD_HEADPIC = "PictureAction.uploadHeadPic";
	// 上传聊天图片
	public static String PICTURE_UPLOAD_IMAGE = "PictureAction.uploadImage";
	// 口碑评论（带图片）
	public static String url_list_itemcomment_data = "V2.ItemNoteAction.insertItemNoteComment";
}
