/*
 * Returns a fresh packet subclass for info or groupMsg, and null for every other type.
 */
package com.android.allin.netty;

/**
 * 包工厂
 * 每次调用都创建新的包对象
 */
public abstract class PacketFactory {

	public static Packet basePacket(Packet.PacketType type) {

		switch (type) {
		case info:
			return new InfoPacket();

		case groupMsg:
			return new GroupMsgPacket();

		default:
			return null;
		}

	}

}
