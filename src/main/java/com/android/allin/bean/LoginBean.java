package com.android.allin.bean;

/**
 * 登录页listData的元素；登录页没有读取它的内容。
 */
public class LoginBean {
}
