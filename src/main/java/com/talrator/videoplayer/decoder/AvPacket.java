package com.talrator.videoplayer.decoder;

/**
 * 一个解复用后的数据包：数据和时间戳（毫秒）
 */
public class AvPacket {
    public byte[] data;
    public long pts;

    public AvPacket(byte[] data, long pts) {
        this.data = data;
        this.pts = pts;
    }
}
