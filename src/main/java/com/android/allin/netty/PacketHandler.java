/*
 * Dispatches a packet to the router for its type; only info and groupMsg are handled, and other
 * types are ignored.
 */
package com.android.allin.netty;

/**
 * 按数据包类型分发到对应的路由
 */
public class PacketHandler{

	private InfoRouter infoRouter = new InfoRouter();
	private GroupMsgRouter groupMsgRouter = new GroupMsgRouter();
	
	public void process(Packet data) {
		
		// Any exception, such as a null type or a failed cast, is printed and dropped.
		try {
			Packet.PacketType pktType = data.getPacketType();
			switch (pktType) {

			case info:
				InfoPacket infoPacket = (InfoPacket)data;
				infoRouter.route(infoPacket);
				break;
				
			case groupMsg:
				GroupMsgPacket groupMsgPacket = (GroupMsgPacket)data;
				groupMsgRouter.route(groupMsgPacket);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
