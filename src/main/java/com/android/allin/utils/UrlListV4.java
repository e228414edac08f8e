package com.android.allin.utils;

/**
 * 公共的链接
 * **/
public class UrlListV4 {
	/***********************************手机忘记密码*******************************/
	// 忘记密码 发送短信
	public static String FORGET_SENDSMS_V4= "/common/pwd/codeByMobile";
	// 忘记密码 验证短信
	public static String FORGET_VERIFYSMS_V4 = "/common/pwd/validateForgetCode";
	// 忘记密码 忘记密码
	public static String FORGET_SETPWD_V4 = "/common/pwd/resetByMobile";
	/***********************************手机注册账号*******************************/
	//发送短信
	public static String REGIST_SENDSMS_V4= "/common/user/registerCodeByMobile";
	//验证短信
	public static String REGIST_VERIFYSMS_V4= "/common/user/registerByMobile";
	//输入密码等数据
	public static String REGIST_SETPWD_V4 = "/common/user/setPwdByMobile";
	/***********************************手机号登录*******************************/
	public static String LOGIN_REQUESTSMS_V4= "/common/phone/smsCode";
	//验证短信 和登录 登录成功
	public static String LOGIN_VERIFYANDLOGIN_V4= "/common/phone/smsLogin";

	/***********************************集团绑定手机号*******************************/
	//搜索集团号
	public static String GROUPBIND_SEARCHMEMBER_V4="V4.DepartmentAction.search";
	//发送验证码
	public static String GROUPBIND_REQUESTSMS_V4 = "V2.User.bindMobileCode";
	//修改手机号
	public static String GROUPBIND_CHANGEPHONE_V4 = "V2.User.bindMobile";

}
