/*
 * Splits the inbound byte stream into Packet objects using a 4-byte big-endian length prefix that
 * counts the whole frame, including the prefix and a fixed 24-byte header. isAvailable peeks at
 * the prefix without consuming it and lets parsing start only once a whole frame is buffered.
 * parserPacket then reads the header fields in a fixed order, followed by three one-byte-length
 * strings and the body, and recurses while more complete frames remain.
 */
package com.android.allin.netty;

import android.util.Log;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.nio.charset.Charset;
import java.util.List;

public class NettyMessageDecoder extends ByteToMessageDecoder {
    private final Charset charset;
    /**
     * Minimum number of readable bytes needed before the length prefix can be peeked.
     */
    private final int prefixLength;

    public NettyMessageDecoder() {
        this.charset = Charset.forName("UTF-8");
        this.prefixLength = 4;
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        if (isAvailable(ctx, in)) {
            parserPacket(ctx, in, out);
        }
    }


    private void parserPacket(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
        // Start offset is kept so that a failed frame can be skipped as a whole.
        int start = in.readerIndex();
        int pkg_len = 0;
        try {

            // readInt consumes the prefix. For the two marker values below, only those 4 bytes are
            // consumed and nothing is added to out; Netty then calls decode again for the bytes
            // that follow.
            pkg_len = in.readInt();
            // 包起止标记,不含数据
            if(pkg_len==1195725856){
                return;
            }
            if(pkg_len==790644820){
                return;
            }
            // The 24 bytes are the fixed header: 4 of length, four one-byte fields, 4 of notify
            // type, 1 of trans type, 8 of time and 3 length bytes.
            if (pkg_len < 24) {
                throw new IllegalArgumentException("invalid packet length: " + pkg_len);
            }

            int oneByte = in.readByte();
            Packet.PacketType[] enumConstants = Packet.PacketType.class.getEnumConstants();
            Log.e("NettyMessageDecoder", "enumConstants="+enumConstants);
            Log.e("NettyMessageDecoder", "oneByte="+oneByte);
            // Enum fields arrive as ordinals; enumAt throws on an out-of-range byte, and the catch
            // below turns that into skipping the frame.
            Packet.PacketType packetType = enumAt(enumConstants, oneByte);
            Packet pkg = PacketFactory.basePacket(packetType);
            pkg.setPacketType(packetType);
            oneByte = in.readByte();
            Packet.ProtocolVersion protocolVersion = enumAt(Packet.ProtocolVersion.class.getEnumConstants(), oneByte);
            pkg.setVersion(protocolVersion);
            oneByte = in.readByte();
            Packet.Direction direction = enumAt(Packet.Direction.class.getEnumConstants(), oneByte);
            pkg.setDirection(direction);
            pkg.setCmd(in.readByte());
            pkg.setNotifyType(in.readInt());
            oneByte = in.readByte();
            Packet.TransType transType = enumAt(Packet.TransType.class.getEnumConstants(), oneByte);
            pkg.setTransType(transType);
            pkg.setTime(in.readLong());
            // Each string length is one signed byte, so a value above 127 reads as negative and is
            // rejected below.
            int from_Length = in.readByte();
            int to_Length = in.readByte();
            int pwd_Length = in.readByte();
            // Example: pkg_len 40 with from 4, to 4 and pwd 0 leaves a body of 40 - 8 - 24 = 8
            // bytes.
            int body_Length = pkg_len - from_Length - to_Length - pwd_Length - 24;
            if (from_Length < 0 || to_Length < 0 || pwd_Length < 0 || body_Length < 0) {
                throw new IllegalArgumentException("invalid field length in packet");
            }
            String from = new String(in.readBytes(from_Length).array(), charset);
            String to = new String(in.readBytes(to_Length).array(), charset);
            String pwd = new String(in.readBytes(pwd_Length).array(), charset);
            pkg.setFrom(from);
            pkg.setTo(to);
            pkg.setPwd(pwd);
            String body = new String(in.readBytes(body_Length).array(), charset);
            pkg.setBody(body);
            out.add(pkg);
            // A further complete frame already in the buffer is parsed in the same call through
            // recursion.
            if (isAvailable(ctx, in)) {
                parserPacket(ctx, in, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ParserPacket Error", "" + e.getMessage());
            // On error the reader jumps to start + pkg_len, but only if that end lies within the
            // written bytes and past the current position. Example: start 0, pkg_len 40, failing
            // after 12 bytes moves the reader to 40; otherwise the bytes already read stay
            // consumed.
            long end = (long) start + pkg_len;
            if (pkg_len >= this.prefixLength && end <= in.writerIndex() && end > in.readerIndex()) {
                in.readerIndex((int) end);
            }
        }
    }

    /**
     * Maps an ordinal to its constant, rejecting a null array and any index outside 0..length-1.
     */
    private static <T> T enumAt(T[] values, int index) {
        if (values == null || index < 0 || index >= values.length) {
            throw new IllegalArgumentException("invalid enum index: " + index);
        }
        return values[index];
    }


    private boolean isAvailable(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
        int readableBytes = in.writerIndex() - in.readerIndex();
        if (readableBytes < this.prefixLength) {
            return false;
        } else {
            // getInt peeks at the prefix without moving the reader index.
            int messageLength = in.getInt(in.readerIndex());
            if (messageLength == 1195725856 || messageLength == 790644820) {
                return true;
            } else if (messageLength < 0 || messageLength > 512000) {
                throw new Exception("解码时,数据包长度超出协议充许的范围:0<x<512000, x=" + messageLength
                        + ", ip=" + ctx.channel().remoteAddress().toString());
            } else if (readableBytes >= messageLength) {
                return true;
            } else {
                return false;
            }
        }
    }
}
