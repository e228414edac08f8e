/*
 * Serializes a Packet into one frame: a 4-byte total length, the fixed header fields, three
 * one-byte string lengths, then the from, to, pwd and body strings in the class charset. The total
 * comes from Packet.getLength, which counts the 24 header bytes written here plus the string
 * bytes. It is checked against a cap before anything is written, so a rejected packet writes
 * nothing and the encode call throws instead.
 */
package com.android.allin.netty;

import android.annotation.SuppressLint;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

import java.nio.charset.Charset;

/**
 * 打包层
 * 编码器
 *
 *数据包格式
 *+---------------+---------------+---------------+---------------+
 *|                            length(4字节)                       |
 *+--------+------+---------------+---+-----------+---------------+
 *|pktType |version| direction    |  cmd          |
 *+--------+-------+--------------+---------------+
 *|             notifyType                        |
 *+--------+-------+--------------+---------------+
 *| transType     |               time（4字节）
 *+---------------+---------------+---------------+---------------+
 *|   time(4字节)  |fromLen |toLen  | pwdLen  |       from...   |
 *+ -------+------+---------------+---------------+-------- -------+
 *|          from(length为fromLen)  |
 *+---------------+---------------+
 *|         to                     |
 *+---------------+---------------+--------------+
 *|         pwd(length为pwdLen)    |    body
 *+---------------+---------------+--------------+
 *|         body                   |
 *+---------------+---------------+--------------+
 */
@SuppressLint("NewApi")
public final class NettyMessageEncoder extends MessageToByteEncoder<Packet> {

	private final Charset charset; 
	/**
	 * 1024 * 500 = 512000 bytes; the check below accepts every total from 0 through 512000
	 * inclusive.
	 */
	protected static final int maxDataLength = 1024 * 500;
	
	public NettyMessageEncoder() 
	{
		this.charset = Charset.forName(Packet.DEFAULT_CHARSET);
	}

	@Override
	protected void encode(ChannelHandlerContext ctx, Packet msg, ByteBuf out) throws Exception
	{
		String body = msg.getBody();
		int length = msg.getLength();
		
		if (length < 0 || length > maxDataLength) 
		{
			throw new Exception("编码时,数据包长度超出协议充许的范围:0<x<" + maxDataLength + ", x=" + length 
					+ "\nPacket:" + msg);
		}
		
		out.writeInt(length);

		// Enum fields go out as their ordinal, so the order of constants in Packet's enums is part
		// of the wire format; reordering them changes the bytes peers read.
		out.writeByte((byte) msg.getPacketType().ordinal());
		out.writeByte((byte) msg.getVersion().ordinal());
		out.writeByte((byte) msg.getDirection().ordinal());
		out.writeByte(msg.getCmd());
		out.writeInt(msg.getNotifyType());
		out.writeByte((byte)msg.getTransType().ordinal());
		// time goes out as a full 8-byte long. Header tally: length 4 + four single bytes +
		// notifyType 4 + transType 1 + time 8 + three length bytes = 24, equal to
		// Packet.packetHeaderLength; adding or resizing a field here means changing that constant
		// too.
		out.writeLong(msg.getTime());
		
		// These counts are computed by Packet from the same strings, so they have to describe
		// exactly the bytes written below for a reader to split from, to and pwd apart.
		out.writeByte(msg.getFromLen());
		out.writeByte(msg.getToLen());
		out.writeByte(msg.getPwdLen());
		
		
		out.writeBytes(msg.getFrom().getBytes(this.charset));
		out.writeBytes(msg.getTo().getBytes(this.charset));
		out.writeBytes(msg.getPwd().getBytes(this.charset));
		out.writeBytes(body.getBytes(this.charset));
	}

}
