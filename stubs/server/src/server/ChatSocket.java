// Part of the server stand-in: the chat socket (what the app reaches at UrlList.InetSocketAddressIp /
// InetSocketAddressPost through netty/NettyManager). Frames as netty/NettyMessageEncoder writes them:
// int length (the whole frame), byte packetType (0 info, 2 groupMsg), byte version, byte direction, byte cmd,
// int notifyType, byte transType, long time, byte fromLen, toLen, pwdLen, then from, to, pwd and the JSON body.
// Info: 0x21 login {user_id, token} -> 0x25 (notifyType 200) and the user's channel is kept, an unknown token
// -> 0x28 (the app logs out); 0x30 push registration -> 0x31; 0x23 heartbeat is taken as a sign of life and
// not answered (the app answers a 0x24 with another 0x23), a 0x24 goes out when the app is silent for a minute.
// GroupMsg 1 (a message {from, sourceId, sourceType, msceneType, content, msgType, shareid, img, identification}):
// kept in table "gmsgs" and sent to the other connected members of group sourceId (table "group_users"
// {groupid, userid}) as 16 (a GroupMsg), or, when sourceId is a user, to that peer as 15 (a SingleMsgEntity);
// the sender gets 49 (the kept message, sent). Receipts (14, 112, info 22) are taken and not answered.
// A "gmsgs" row: {id, groupid (null for a single chat), fromid, toid (the single-chat peer, else null), content,
// msgType, style, sourceType, msceneType, shareid, img, identification, created_at (ms)}.
// The HTTP side sends through sendTo too: info 89 and 96 (friend and sharing notices, Chats and ChatSharing),
// groupMsg 80, 84 and 85 (a note, comment or praise on a shared item, DataNotes).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChatSocket {

	public static final int INFO = 0, GROUP_MSG = 2;

	private final Store store;
	/** Connected users' channels, by user id. */
	private final Map<String, Channel> online = new ConcurrentHashMap<>();
	private EventLoopGroup group;
	private Channel server;

	public ChatSocket(Store store) {
		this.store = store;
	}

	public ChatSocket start(int port) {
		group = new NioEventLoopGroup(2);
		server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
				.childHandler(new ChannelInitializer<SocketChannel>() {
					@Override
					protected void initChannel(SocketChannel ch) {
						ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(512000, 0, 4, -4, 0),
								new IdleStateHandler(60, 0, 0), new Handler());
					}
				}).bind(new InetSocketAddress("localhost", port)).syncUninterruptibly().channel();
		return this;
	}

	public int port() {
		return ((InetSocketAddress) server.localAddress()).getPort();
	}

	public void stop() {
		server.close().syncUninterruptibly();
		group.shutdownGracefully();
	}

	public boolean isOnline(String userId) {
		return userId != null && online.containsKey(userId);
	}

	/** Sends a packet from the server to a connected user; false when the user is not connected. */
	public boolean sendTo(String userId, int type, int cmd, int notifyType, Object body) {
		Channel ch = userId == null ? null : online.get(userId);
		if (ch == null || !ch.isActive()) {
			return false;
		}
		ch.writeAndFlush(frame(type, cmd, notifyType, userId, body instanceof String ? (String) body : JSON.toJSONString(body)));
		return true;
	}

	private ByteBuf frame(int type, int cmd, int notifyType, String to, String body) {
		byte[] from = "0000".getBytes(StandardCharsets.UTF_8), toBytes = to.getBytes(StandardCharsets.UTF_8);
		byte[] bodyBytes = body.getBytes(StandardCharsets.UTF_8);
		ByteBuf out = io.netty.buffer.Unpooled.buffer();
		out.writeInt(24 + from.length + toBytes.length + bodyBytes.length);
		out.writeByte(type).writeByte(0).writeByte(2).writeByte(cmd).writeInt(notifyType).writeByte(0);
		out.writeLong(System.currentTimeMillis());
		out.writeByte(from.length).writeByte(toBytes.length).writeByte(0);
		return out.writeBytes(from).writeBytes(toBytes).writeBytes(bodyBytes);
	}

	private class Handler extends SimpleChannelInboundHandler<ByteBuf> {
		private String userId;

		@Override
		protected void channelRead0(ChannelHandlerContext ctx, ByteBuf in) {
			in.skipBytes(4);
			int type = in.readByte();
			in.skipBytes(2);
			int cmd = in.readByte();
			in.skipBytes(13);
			int fromLen = in.readByte(), toLen = in.readByte(), pwdLen = in.readByte();
			in.skipBytes(fromLen + toLen + pwdLen);
			JSONObject body = JSON.parseObject(in.toString(StandardCharsets.UTF_8));
			body = body == null ? new JSONObject() : body;
			if (type == INFO && cmd == 0x21) {
				JSONObject token = store.find("tokens", "token", body.getString("token"));
				if (token == null) {
					ctx.writeAndFlush(frame(INFO, 0x28, 401, String.valueOf(body.getString("user_id")), "{}")).addListener(f -> ctx.close());
					return;
				}
				userId = token.getString("user_id");
				online.put(userId, ctx.channel());
				sendTo(userId, INFO, 0x25, 200, new JSONObject().fluentPut("user_id", userId));
			} else if (userId != null && type == INFO && cmd == 0x30) {
				sendTo(userId, INFO, 0x31, 200, "{}");
			} else if (userId != null && type == GROUP_MSG && cmd == 1) {
				message(body);
			}
		}

		private void message(JSONObject body) {
			String to = body.getString("sourceId");
			boolean single = store.find("group_users", "groupid", to) == null && store.find("users", "id", to) != null;
			JSONObject row = new JSONObject();
			row.put("groupid", single ? null : to);
			row.put("fromid", userId);
			row.put("toid", single ? to : null);
			for (String k : new String[] {"content", "msgType", "sourceType", "msceneType", "shareid", "img", "identification"}) {
				row.put(k, body.get(k));
			}
			row.put("style", "2".equals(body.getString("msgType")) ? 2 : 1);
			row.put("created_at", System.currentTimeMillis());
			store.insert("gmsgs", row);
			JSONObject sender = store.find("users", "id", userId);
			String name = sender == null ? "" : sender.getString("name"), head = sender == null ? null : sender.getString("head_pic");
			if (single) {
				JSONObject m = new JSONObject().fluentPut("id", row.get("id")).fluentPut("content", row.get("content"))
						.fluentPut("created_at", row.get("created_at")).fluentPut("sorttime", row.get("created_at"))
						.fluentPut("fromid", userId).fluentPut("fromname", name).fluentPut("head_pic", head)
						.fluentPut("identification", row.get("identification")).fluentPut("roomid", userId)
						.fluentPut("style", row.get("style")).fluentPut("toid", to).fluentPut("mine", 0);
				sendTo(to, GROUP_MSG, 15, 0, m);
			} else {
				JSONObject m = new JSONObject(body).fluentPut("id", row.get("id")).fluentPut("userId", userId)
						.fluentPut("fromUser", new JSONObject().fluentPut("user_id", userId).fluentPut("name", name).toJSONString())
						.fluentPut("head_pic", head).fluentPut("created_at", row.get("created_at"));
				for (JSONObject member : store.where("group_users", "groupid", to)) {
					if (!userId.equals(member.getString("userid"))) {
						sendTo(member.getString("userid"), GROUP_MSG, 16, 0, m);
					}
				}
			}
			sendTo(userId, GROUP_MSG, 49, 200, new JSONObject(row).fluentPut("userId", userId));
		}

		@Override
		public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
			if (evt instanceof IdleStateEvent && userId != null) {
				sendTo(userId, INFO, 0x24, 0, "{}");
			}
		}

		@Override
		public void channelInactive(ChannelHandlerContext ctx) {
			if (userId != null) {
				online.remove(userId, ctx.channel());
			}
		}

		@Override
		public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
			ctx.close();
		}
	}
}
