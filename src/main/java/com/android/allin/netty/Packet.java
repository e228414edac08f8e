/*
 * Holds one protocol message: header fields, sender and receiver ids, a password string and a JSON
 * body, plus the byte counts the encoder writes ahead of the strings. getLength adds the 24-byte
 * fixed header to the encoded sizes of from, to, pwd and body. The encoder both checks and writes
 * that total, so each length getter must match what is later encoded. Bodies go in and out through
 * fastjson, and the nested enums travel as ordinals.
 */
package com.android.allin.netty;

import com.alibaba.fastjson.JSON;
import com.android.allin.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 数据包
 */
public abstract class Packet
		implements Cloneable
{
	/** 协议长度 */
	public static final int packetHeaderLength = 24;
	
	/** 默认字符集 */
	public static final String DEFAULT_CHARSET = "UTF-8";
	
	/** 服务器 */
	public static final String SERVER_ID = "0000";
	
	/** 数据包类型 */
	private PacketType packetType;
	
	/** 数据包方向 */
	private Direction direction;
	
	/** 协议版本号 */
	private ProtocolVersion version;
	
	/** 命令代码 */
	private byte cmd;
	
	/** 通知类型 */
	private int notifyType = 0;
	
	/** 传输类型 */
	private TransType transType = TransType.p2p;
	
	/** 包的创建时间 */
	private long time;
	
	/** 发包方 */
	private String from;
	
	/** 接收方 */
	private String to;
	
	/** 校验码 */
	private String pwd = "";
	
	/** 数据体 */
	private String body = "{}";

	public PacketType getPacketType() {
		return packetType;
	}

	public void setPacketType(PacketType packetType) {
		this.packetType = packetType;
	}

	public Direction getDirection() {
		return direction;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}
	
	public byte getFromLen() 
	{
		if(from == null) 
		{
			return 0;
		} 
		else 
		{
			// The cast keeps the low 8 bits, so a length above 127 reads as negative (200 becomes
			// -56) and also lowers getLength; getBytes() here uses the platform default charset.
			return (byte)from.getBytes().length;
		}
	}

	public byte getToLen() 
	{
		return (byte)to.getBytes().length;
	}

	public byte getPwdLen() 
	{
		try {
			// A password that StringUtils.isBlank reports blank counts as 0 bytes; otherwise its
			// UTF-8 size is cast to a byte.
			return StringUtils.isBlank(pwd) ? 0 : (byte)pwd.getBytes("UTF-8").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getPwd() 
	{
		// Null is read back as an empty string, so the encoder can call getBytes on the result
		// without a null check.
		return this.pwd == null ? "" : this.pwd;
	}

	public void setPwd(String pwd) 
	{
		this.pwd = pwd;
	}

	public int getLength() 
	{
		int bodyLength = 0;
		if(!StringUtils.isBlank(this.body)) 
		{
			try {
				bodyLength = this.body.getBytes("UTF-8").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// Example: from "1001" and to "0000" (4 bytes each), a blank pwd and body "{}" give 2 + 4
		// + 4 + 24 + 0 = 34. A blank body counts 0 bytes.
		return bodyLength + getFromLen() + getToLen() + packetHeaderLength + getPwdLen();
	}

	public <T> T decoder(Class<T> clazz) {
		// Parses the stored body with fastjson into the given class; decoderList expects the body
		// to hold a JSON array.
		return JSON.parseObject(this.body, clazz);
	}
	
	public <T> List<T> decoderList(Class<T> clazz) {
		return JSON.parseArray(this.body, clazz);
	}

	public void setBody(String body) {
		this.body = body;
	}
	
	/**
	 * Java picks the overload by static type, so a String passed through an Object variable lands
	 * here and is stored as a quoted JSON string, not as raw text.
	 */
	public void setBody(Object obj) {
		this.body = JSON.toJSONString(obj);
	}

	public String getBody() {
		return this.body;
	}

	public byte getCmd() {
		return cmd;
	}

	public void setCmd(byte cmd) {
		this.cmd = cmd;
	}

	public int getNotifyType() {
		return notifyType;
	}

	public void setNotifyType(int notifyType) {
		this.notifyType = notifyType;
	}

	public ProtocolVersion getVersion() {
		return version;
	}

	public void setVersion(ProtocolVersion version) {
		this.version = version;
	}
	
	public TransType getTransType() {
		return transType;
	}

	public void setTransType(TransType transType) {
		this.transType = transType;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String toString() {
		return new StringBuffer().append("[length:" + this.getLength())
								 .append(", fromLen:" + this.getFromLen())
								 .append(", toLen:" + this.getToLen())
								 .append(", type:" + this.packetType)
								 .append(", dire:" + getDirection())
								 .append(", ver:" + getVersion())
								 .append(", cmd:" + this.getCmd())
								 .append(", notifyType:" + this.getNotifyType())
								 .append(", transType:" + this.getTransType())
								 .append(", time:" + this.getTime())
								 .append(", from:" + this.getFrom())
								 .append(", to:" + this.getTo())
								 .append(", pwd:" + this.getPwd())
								 .append(", body:" + this.body).append("]").toString();
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies fields shallowly; the fields declared here are primitives, enums and
		// immutable Strings, so the copy shares nothing mutable from this class.
		Packet p = (Packet)super.clone();
		return p;
	}
	
	/**
	 * 数据包类型
	 */
	public static enum PacketType 
	{
		/**
		 * The encoder sends each constant's ordinal, info as 0 through system as 4; inserting or
		 * reordering constants changes the wire values.
		 */
		info,
		message,
		groupMsg,
		privateMsg,
		system;
	}
	
	/**
	 * 数据包方向
	 */
	public static enum Direction 
	{
		/**
		 * On the wire c2c is 0 and s2s is 3, by ordinal.
		 */
		c2c,
		c2s,
		s2c,
		s2s;
	}
	
	/**
	 * 协议版本号
	 */
	public static enum ProtocolVersion 
	{
		V1_0_0;
		
		private ProtocolVersion() {}
	}
	
	public static enum TransType{
		/**
		 * p2p is 0 and p2g is 1 on the wire; p2p is also the field default.
		 */
		p2p,
		p2g;
		
		private TransType() {}
	}
}
