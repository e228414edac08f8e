/*
 * Outbound pass-through handler that logs each message written to the channel and forwards it
 * unchanged along the pipeline.
 */
package com.android.allin.netty;

import android.util.Log;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;

public class NettyChannelOutHandlerAdapter extends ChannelOutboundHandlerAdapter {
    public static final String TAG = "NettyChannelOutHandlerAdapter";

    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        Log.e(TAG, " write: "+msg.toString() );
        super.write(ctx, msg, promise);

    }
}
