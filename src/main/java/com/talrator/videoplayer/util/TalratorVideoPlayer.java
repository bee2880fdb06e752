/*
 * Declares static native methods implemented in the talratorVideoPlayer library and loads that
 * library when the class initializes. Apart from the load there is no Java logic, and each call
 * goes straight to native code. Such calls throw UnsatisfiedLinkError if the library did not load.
 * The methods take byte arrays with explicit lengths, arrays for output, file paths and a Surface.
 */
package com.talrator.videoplayer.util;

import android.view.Surface;

/**
 * Native entry points into the talratorVideoPlayer library, which TSocketUtils also loads. A repeat
 * load of an already loaded library is ignored.
 */
public class TalratorVideoPlayer {

	static {
		try {
			// Only UnsatisfiedLinkError is caught. It is logged at debug level, which LogUtil
			// drops unless isDebug is set and writes to the file instead of logcat when Save is
			// on.
			System.loadLibrary("talratorVideoPlayer");
		}catch (UnsatisfiedLinkError u) {
			LogUtil.d("FFMPEG", u.getMessage());
		}
	}

	public static native String getVersion();

	public static native String getCodecName();

	public static native int GetFFmpegVersion();

	public static native double h264DecoderYuvData(byte[] arr, int length, byte[] y,byte[] u, byte[] v, int[] infoArray);
	// 初始化内部音频编码器
	public static native int initAudioMuxing(String audioOutPutFile);

	/**
	 * 进行AAC语音数据帧音频混合
	 */
	public static native int muxAudioFrame(byte[] frameData, int frameSize,long timeUs);

	/**
	 * 停止与释放混合器 内存
	 */
	public static native int endMuxer() ;
	public static native void releaseMuxer() ;
	public static native int H264DecoderInit();
	public static native int H264DecoderRelease();

	public static native double h264DecodeYuvData(byte[] arr, int length, byte[] y, byte[] u, byte[] v);



	public static native int myH264DecoderInit(Surface surface);
	//解码播放需要

	public static native double h264DecodeSurface(byte[] arr, int length);

	public static native void testCode();

	public static native byte[] GetSpsPPSBytes(int ppsNum);

	public static native int startMuxer(String audioOutPutFile);
	// 初始化aac解码器
	public static native int AACDecoderInit(int channelCount , int channelConfig,int samps);
	public static native void setMute(int i);
	public static native int AACDecode(byte[] audioTmpBuff, int inLen, byte[] outPcm);


	public static native int DemuxerInit(String path);
	public static native int AACDecoderRelease();
	//解复用
	public static native long DemuxerGetPktData(byte[] pack,int[] value);
	//获得解复用的流属性
	public static native long DemuxerGetProperties(int pos, int[] value);
	//关闭
	public static native void DemuxerRelease();

	public static native void DemuxerStopGetDataImmediately();
}
