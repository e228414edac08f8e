/*
 * Receives decoded Packet objects at the end of the inbound pipeline, drops those whose sender
 * equals their receiver and passes the rest to a PacketHandler. Channel lifecycle events are tied
 * to the NettyManager singleton. Registration gives NettyManager the channel context and creates a
 * fresh PacketHandler. Inactivity or any caught exception makes NettyManager close the connection,
 * and an all-idle event sends a heartbeat.
 */
package com.android.allin.netty;

import android.util.Log;

import com.android.allin.utils.StringUtils;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import java.io.IOException;

public class NettyChannelInHandlerAdapter extends SimpleChannelInboundHandler<Packet> {
    public static final String TAG = "NettyChannelInHandler";
    PacketHandler packetHandler=null;


    @Override
    protected void channelRead0(ChannelHandlerContext channelHandlerContext, Packet packet) throws Exception {
        Log.e(TAG, "channelRead0: "+channelHandlerContext.channel().toString()+"收到消息："+packet.toString() );
        String from = packet.getFrom();
        String to = packet.getTo();
        // A blank sender or receiver throws, which Netty routes to exceptionCaught, and that
        // closes the channel.
        if(StringUtils.isBlank(from) || StringUtils.isBlank(to)){
            throw new NullPointerException("From or to with null value!");
        }
        // Packets whose from equals to are consumed here and go no further.
        if(!from.equals(to)){
            if(packetHandler==null){
                packetHandler=new PacketHandler();
            }
            packetHandler.process(packet);
        }

    }

    @Override
    public void channelRegistered(ChannelHandlerContext ctx) throws Exception {
        super.channelRegistered(ctx);
        // Each registration installs a new PacketHandler instance, so a new channel does not reuse
        // the previous one.
        packetHandler=new PacketHandler();
        NettyManager.getNettyManager().setChannelHandlerContext(ctx);

    }

    @Override
    public void handlerAdded(ChannelHandlerContext ctx) throws Exception {
        Log.e(TAG, " handlerAdded: " +ctx.channel().toString());
        super.handlerAdded(ctx);
    }

    @Override
    public void handlerRemoved(ChannelHandlerContext ctx) throws Exception {
        Log.e(TAG, " handlerRemoved: " +ctx.channel().toString() );
        super.handlerRemoved(ctx);
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        Log.e(TAG, " channelActive: " +ctx.channel().toString());
        super.channelActive(ctx);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        Log.e(TAG, " channelInactive: "+ctx.channel().toString() );
        super.channelInactive(ctx);
		// NettyManager is told to close its connection after the inactive event has been passed
		// on.
		NettyManager.getNettyManager().closeConnection();

    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        super.userEventTriggered(ctx, evt);
        if(evt instanceof IdleStateEvent){
           IdleStateEvent idleStateEvent=(IdleStateEvent)evt;
            // Only ALL_IDLE sends a heartbeat; reader-idle and writer-idle events are just logged.
            if(idleStateEvent.state().equals(IdleState.READER_IDLE)){
                Log.e(TAG,"READER_IDLE");
            }else if(idleStateEvent.state().equals(IdleState.WRITER_IDLE)){
                Log.e(TAG,"WRITER_IDLE");
            }else if(idleStateEvent.state().equals(IdleState.ALL_IDLE)){
                Log.e(TAG,"ALL_IDLE");
                NettyManager.getNettyManager().sendHeartbeat();
            }
        }
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        Log.e(TAG, " channelReadComplete: "+ctx.channel().toString() );
        // Flushes any writes made while the batch of reads was handled.
        ctx.flush();
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        Log.e(TAG, " exceptionCaught: "+ctx.channel().toString() );
        String message = cause.getMessage();
        // IOExceptions are not logged with a stack trace, but every exception ends with the
        // context closed and NettyManager closing its connection.
        if (cause instanceof IOException) {
            // ignore
        } else {
            Log.e(TAG, message, cause);

        }
        ctx.close();
        NettyManager.getNettyManager().closeConnection();
    }
}
