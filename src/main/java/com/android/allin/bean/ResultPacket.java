/*
 * Carries one server response: a status, a message, a code, JSON text in obj, an upload URL and a
 * response time. It is Serializable, so it can be written with object streams.
 */
package com.android.allin.bean;

import java.io.Serializable;

/**
 * 服务器每次调用的返回：状态、信息、代码与数据（obj 为JSON文本，调用方再解析）
 */
public class ResultPacket implements Serializable {

	/**
	 * A fixed serial version keeps stored copies readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private Boolean status; // 服务器未返回时为null
	private String msg;
	private String code; // 如 -1、no_login、local_error
	private String obj;
	private String url; // 上传后文件的地址
	private Long responsetime;

	/**
	 * Returns a Boolean that may be null, so callers must check for null before they use it as a
	 * plain boolean, because unboxing a null throws NullPointerException.
	 */
	public Boolean getStatus() {
		return status;
	}

	public void setStatus(Boolean status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getObj() {
		return obj;
	}

	public void setObj(String obj) {
		this.obj = obj;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Long getResponsetime() {
		return responsetime;
	}

	public void setResponsetime(Long responsetime) {
		this.responsetime = responsetime;
	}

}
