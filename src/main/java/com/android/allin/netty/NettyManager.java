/*
 * Keeps a single client TCP connection to a configured server over Netty and sends protocol
 * packets through it. A lazily created singleton holds the event loop group and the channel
 * handler context. connect does not assign the context itself; it arrives through
 * setChannelHandlerContext, and every send method writes through it. connect builds the pipeline
 * and blocks until the socket is connected. login reconnects first if needed, while the group
 * message senders write only on a live connection. closeConnection tears down both the context and
 * the group and marks the app login as failed.
 */
package com.android.allin.netty;

import android.util.Log;

import com.android.allin.AppContext;
import com.android.allin.bean.GroupMsg;
import com.android.allin.utils.UrlList;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.IdleStateHandler;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public class NettyManager {

    private  static String Tag="NettyManager";
    private static NettyManager instance;
    /**
     * Null means no usable session, and the send methods check it before writing; it is filled
     * only through the setter.
     */
    private  ChannelHandlerContext channelHandlerContext;
    private  EventLoopGroup eventLoopGroup =null;
    /**
     * Used in seconds, the default unit of IdleStateHandler's int constructor.
     */
    private static final int MAX_IDLE_TIME=30;



    /**
     * Synchronized so two threads calling at once cannot each create their own instance.
     */
    public  static synchronized NettyManager getNettyManager(){
        if(instance==null){
            instance=new NettyManager();
        }
        return instance;
    }

    public ChannelHandlerContext getChannelHandlerContext() {
        return channelHandlerContext;
    }
    public void setChannelHandlerContext(ChannelHandlerContext context){
        channelHandlerContext=context;
    }

    /**
     * Closes the context before the group, then nulls the context so connectSuccess and the
     * senders treat the session as gone.
     */
    public void closeConnection(){
		try{
			if(channelHandlerContext!=null) {
            	channelHandlerContext.close();
				channelHandlerContext=null;
			}
			if(eventLoopGroup!=null) {
            	eventLoopGroup.shutdownGracefully();
			}


            // Runs even when nothing was open, so calling this always leaves the app marked as
            // logged out unless an exception is thrown first.
            AppContext.getInstance().setLogin(AppContext.LOGIN_STATUS.FAIL);
		}catch(Exception e){
			e.printStackTrace();
		}
    }


    /**
     * Exceptions from the channel lookup are swallowed and reported as not connected.
     */
    public boolean connectSuccess(){
        try{
            if (channelHandlerContext != null && channelHandlerContext.channel().isActive()) {
                return true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Returns false both when a live connection already exists and when connecting fails, so
     * callers check connectSuccess first to tell these apart, as login does.
     */
    public synchronized boolean connect(){
        if (channelHandlerContext != null && channelHandlerContext.channel().isActive()) {
            return false;
        }

        // A stale, inactive context is closed but not nulled here; it is replaced only when the
        // setter is called again.
        if(channelHandlerContext!=null) {
            channelHandlerContext.close();
        }

        try {
            // Each call makes a fresh group, and the catch block shuts this one down if the
            // connect fails.
            eventLoopGroup = new NioEventLoopGroup();
            Bootstrap bootstrap = new Bootstrap();
            bootstrap.group(eventLoopGroup).channel(NioSocketChannel.class)
                    .option(ChannelOption.TCP_NODELAY, true).option(ChannelOption.SO_KEEPALIVE, true)
                    .handler(new ChannelInitializer<SocketChannel>() {

                        @Override
                        protected void initChannel(SocketChannel channel) throws Exception {
                            channel.pipeline().addLast("NettyMessageDecoder",new NettyMessageDecoder());
                            channel.pipeline().addLast("NettyMessageEncoder",new NettyMessageEncoder());
                            // Reader, writer and all-idle timeouts are all 30 seconds; the
                            // resulting idle events go to the handlers added after it.
                            channel.pipeline().addLast("IdleStateHandler",new IdleStateHandler(30,MAX_IDLE_TIME,MAX_IDLE_TIME));

                            //写的顺序跟接收的顺序正好相反
                            channel.pipeline().addLast("NettyChannelOutHandlerAdapter",new NettyChannelOutHandlerAdapter());
                            channel.pipeline().addLast("NettyChannelInHandlerAdapter",new NettyChannelInHandlerAdapter());
                        }
                    });
            // syncUninterruptibly blocks the caller until the connect finishes and rethrows any
            // failure, which sends control to the catch block.
            ChannelFuture channelFuture = bootstrap.connect(
                    new InetSocketAddress(UrlList.InetSocketAddressIp,UrlList.InetSocketAddressPost)).syncUninterruptibly();
            channelFuture.channel().closeFuture();
            return true;
        }catch (Exception e){
            e.printStackTrace();
            if(eventLoopGroup!=null) {
                eventLoopGroup.shutdownGracefully();
            }
            return false;
        }


    }

    /**
     * 登陆
     * @param userId
     * @param switchboardIdentityId
     * @param deviceId
     * @param token
     */
    public void login(String userId, String switchboardIdentityId, String deviceId, String token){
        // With a live channel the first test is false and connect is skipped; otherwise connect
        // runs and a false result aborts the login.
        if(!connectSuccess() && !connect()){
            return;
        }

        InfoPacket infoPacket =new InfoPacket();

        infoPacket.setDirection(Packet.Direction.c2s);
        infoPacket.setPacketType(Packet.PacketType.info);
        infoPacket.setVersion(Packet.ProtocolVersion.V1_0_0);
        infoPacket.setTo("0000");
        infoPacket.setFrom(AppContext.getInstance().getUser_id());
        infoPacket.setCmd((byte) 33);
        Map<String,Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("user_id", userId);  //登录账号
        bodyMap.put("switchboard_identity_id", switchboardIdentityId);
        bodyMap.put("device_id",deviceId);
        bodyMap.put("token",token);
        infoPacket.setBody(bodyMap);
        Log.e(Tag,infoPacket.toString());
        // The write is asynchronous, so isSuccess logged right after it is usually still false
        // even when the write later succeeds.
        ChannelFuture channelFuture=channelHandlerContext.writeAndFlush(infoPacket);
        Log.e(Tag," channelFuture.isSuccess()="+channelFuture.isSuccess());


    }

	  /**
	   * Fills only the common header fields; callers set the cmd byte and body before writing.
	   */
	  public GroupMsgPacket createGroupMsg(){
        GroupMsgPacket grbarPacket=new GroupMsgPacket();
        grbarPacket.setDirection(Packet.Direction.c2s);
        grbarPacket.setPacketType(Packet.PacketType.groupMsg);
        grbarPacket.setVersion(Packet.ProtocolVersion.V1_0_0);
        grbarPacket.setTo("0000");
        grbarPacket.setFrom(AppContext.getInstance().getUser_id());

        return  grbarPacket;
    }

    public void sendMSGADDOTHER(GroupMsg groupMsg){
        // Unlike login, this does not try to reconnect, so the message is dropped silently when
        // there is no live channel.
        if(!connectSuccess()){
            return;
        }

        GroupMsgPacket groupMsgPacket=createGroupMsg();

        groupMsgPacket.setCmd((byte) 14);

        groupMsgPacket.setBody(groupMsg);

        channelHandlerContext.writeAndFlush(groupMsgPacket);
    }


    public void sendItemMsgToService(Map<String,Object> body){
        if(!connectSuccess()){
            return;
        }

        GroupMsgPacket groupMsgPacket=createGroupMsg();
        groupMsgPacket.setCmd((byte) 112);

        groupMsgPacket.setBody(body);
        channelHandlerContext.writeAndFlush(groupMsgPacket);
    }






    public void sendHeartbeat() {
        Log.e(Tag,"sendHeartbeat");
        // With no context this only reconnects and sends nothing; a heartbeat goes out on a later
        // call, once the setter has supplied a context.
        if (channelHandlerContext == null) {
            connect();
        }else{
            Log.e(Tag,"sendHeartbeat");
            InfoPacket infoPacket = new InfoPacket();

            infoPacket.setDirection(Packet.Direction.c2s);
            infoPacket.setPacketType(Packet.PacketType.info);
            infoPacket.setVersion(Packet.ProtocolVersion.V1_0_0);
            infoPacket.setTo("0000");
            infoPacket.setFrom(AppContext.getInstance().getUser_id());
            infoPacket.setCmd((byte) 35);
            Log.d(Tag,infoPacket.toString());
            channelHandlerContext.writeAndFlush(infoPacket);
        }

    }

    /**
     * Skips only a null context, not an inactive channel, so any packet type can be written here
     * without the header setup the other senders do.
     */
    public void write(Packet packet){
        if(channelHandlerContext!=null){
            channelHandlerContext.writeAndFlush(packet);
        }
    }
}
