/*
 * Captures mono 16-bit microphone audio at 8 kHz on its own thread, encodes it to AAC-LC with
 * MediaCodec, and passes each encoded frame to TalratorVideoPlayer.muxAudioFrame with a
 * synthesized timestamp. startEncoder starts the thread that runs run(). run() sets up the
 * recorder and codec through initAudioCodec, then loops: it feeds 320-byte PCM reads into the
 * encoder and drains every ready output buffer. Once isRun turns false, run() releases both.
 * stopEncoder clears isRun and joins the thread, so teardown finishes on the encoder thread before
 * stopEncoder returns. A TalkListener, if set, hears about the first successful mux and every
 * failed one.
 */
package com.talrator.videoplayer.encoder;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import com.talrator.videoplayer.util.TalratorVideoPlayer;
import com.talrator.videoplayer.util.LogUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * AAC硬编码器
 */
public class HWAACEncoder implements Runnable {
	private static final String TAG = HWAACEncoder.class.getSimpleName();

	public static final String ACTION_VOICE_DETECT = "HWAACEncoder";

	public static final int	BIT_RATE		= 128000;													// 128kbps
	public static final int	SAMPLE_RATE		= 8000;														// 采集频率

	public static final String	MIME_TYPE		= "audio/mp4a-latm";

	private static short VOICE_DETECT_DB = 65;

	/**
	 * Static, so the flag is shared by every encoder instance; within this class only the two
	 * accessors below touch it.
	 */
	public static boolean	voiceDetectEnabled	= true;

	public static void setVoiceDetectEnabled(boolean flag) {
		HWAACEncoder.voiceDetectEnabled = flag;
	}

	public static boolean isVoiceDetectEnabled() {
		return voiceDetectEnabled;
	}

	public static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

	public static final int	CHANNEL_CONFIG	= AudioFormat.CHANNEL_IN_MONO;

	private static final int SAMPLES_PER_FRAME = 1024;

	private MediaCodec			mAudioEncoder;

	private AudioRecord			audioRecoder;
	/**
	 * Volatile because startEncoder and stopEncoder write it on the caller's thread while run()
	 * polls it on the encoder thread; both loops in run() exit as soon as it goes false.
	 */
	private volatile boolean	isRun				= false;
	private Thread				thread;
	private int					audioTrackIndex		= -1;

	/**
	 * Static and overwritten whenever any encoder reports INFO_OUTPUT_FORMAT_CHANGED, so it holds
	 * the most recently reported format and stays null until some encoder has reported one.
	 */
	public static MediaFormat	audioOutputFormat;

	private int					videoDuration		= 5;

	private long				firstTimeSample		= 0l;
	private long				lastEncodeAudioTimeStamp = 0l;

	/**
	 * Reset by each startEncoder so TalkListener.onStart fires once per session, on the first
	 * frame that muxAudioFrame accepts with 0.
	 */
	private boolean				isFirstMuxer		= true;

	private FileOutputStream mFileOutputStream;

	public boolean isRun() {
		return isRun;
	}

	public void startEncoder() {
		// Call only after stopEncoder or on a fresh instance: the thread field is simply replaced
		// here, and stopEncoder joins only the latest thread.
		this.isRun = true;
		isFirstMuxer = true;
		thread = new Thread(this);
		thread.start();
	}

	private TalkListener mTalkListener;

	public void setTalkListener(TalkListener mTalkListener) {
		this.mTalkListener = mTalkListener;
	}

	@SuppressLint("NewApi")
	public void stopEncoder() {
		// Returns at once when not running, so repeated stops do nothing; otherwise it blocks
		// until run() has released the recorder and codec.
		if (!this.isRun) {
			return;
		}

		this.isRun = false;

		if (thread != null) {
			try {
				// If the join is interrupted, the thread field is left set and the encoder thread
				// may still be shutting down.
				thread.join();
				thread = null;
			}
			catch (InterruptedException e) {
				LogUtil.e(TAG, " stopEncoder " + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("NewApi")
	private void initAudioCodec() {
		int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);

		LogUtil.d(TAG, "audio init minimum buffer size : " + minBufferSize);

		// Starts from a 10240-byte capture buffer and grows it only when the device minimum is
		// larger, rounding up to the next 1024 and doubling: a minimum of 12000 gives (11 + 1) *
		// 1024 * 2 = 24576 bytes.
		int bufferSize = 1024 * 10;
		if (bufferSize < minBufferSize)
			bufferSize = ((minBufferSize / 1024) + 1) * 1024 * 2;

		MediaFormat audioFormat = new MediaFormat();
		audioFormat.setString(MediaFormat.KEY_MIME, MIME_TYPE);
		audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
		audioFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, SAMPLE_RATE);
		audioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
		audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
		audioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);

		try {
			// If createEncoderByType throws IOException, neither mAudioEncoder nor audioRecoder is
			// created and isRun is cleared, so run() skips its loop and its cleanup finds nothing
			// to release.
			mAudioEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
			mAudioEncoder.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			mAudioEncoder.start();
			audioRecoder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, bufferSize);
			audioRecoder.startRecording();
		} catch (IOException e) {
			e.printStackTrace();
			isRun = false;
		}

	}

	/**
	 * Copies info.size bytes from the buffer's current position, which the caller must already
	 * have bounded. It then returns a new array of info.size + 7 bytes: a 7-byte ADTS header,
	 * whose length field counts header plus payload, followed by the payload. It also overwrites
	 * info.presentationTimeUs with the monotonic clock in microseconds.
	 */
	private byte[] setAudioData(ByteBuffer encodedData, BufferInfo info) {
		byte[] data = new byte[info.size];
		encodedData.get(data);
		byte[] newdata = new byte[data.length + 7];
		byte[] adts = new byte[7];
		addADTStoPacket(adts, data.length + 7);
		System.arraycopy(adts, 0, newdata, 0, adts.length);
		System.arraycopy(data, 0, newdata, adts.length, data.length);
		
		info.presentationTimeUs = System.nanoTime() / 1000; //纳秒转换为微秒
		return newdata;
	}

	/**
	 * Add ADTS header at the beginning of each and every AAC packet. This is
	 * needed as MediaCodec encoder generates a packet of raw AAC data. Note the
	 * packetLen must count in the ADTS header itself.
	 **/
	private void addADTStoPacket(byte[] packet, int packetLen) {
		int freqIdx = 4; // 4: 44.1KHz, 8: 16KHz
		int chanCfg = 1; // mono
		// fill in ADTS data
		packet[0] = (byte) 0xFF;
		packet[1] = (byte) 0xF9;
		// chanCfg >> 2 supplies the channel config's high bit here and chanCfg & 3 its low two
		// bits in byte 3; with mono (1), byte 2 gets only freqIdx << 2 = 16.
		packet[2] = (byte) ((freqIdx << 2) + (chanCfg >> 2));
		// The 13-bit frame length is split across bytes 3 to 5: its top 2 bits go into the low
		// bits of byte 3, the middle 8 into byte 4, and the low 3 into the top of byte 5, with
		// 0x1F filling the rest. For packetLen 207: 207 >> 11 = 0, (207 & 0x7FF) >> 3 = 25, and (7
		// << 5) + 0x1F = 255.
		packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
		packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
		packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
		packet[6] = (byte) 0xFC;
	}

	public synchronized void setVideoDuration(int duration) {
		this.videoDuration = duration;
	}

	@Override
	public void run() {
		try {
			// A FileNotFoundException is only printed and leaves the stream null, which the
			// cleanup at the end of run() tolerates.
			mFileOutputStream = new FileOutputStream("sdcard/test.aac");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		initAudioCodec();
		BufferInfo bufferInfo = new BufferInfo();
		long videoOutStart = System.currentTimeMillis();
		boolean timeOut = false;
		long lastAudioPtsUs = 0;
		while (isRun) {
			if (!timeOut && System.currentTimeMillis() - videoOutStart > (1000l * 60l)) {
				timeOut = true;
			}
			// audioRecoder is null only when initAudioCodec failed, in which case isRun is already
			// false and the loop ends.
			if (audioRecoder != null) {
				ByteBuffer[] inputBuffers = mAudioEncoder.getInputBuffers();

				// Waits at most 20 µs for a free input buffer; when none is free, the outer loop
				// comes round again without draining output.
				int inputBufferIndex = mAudioEncoder.dequeueInputBuffer(20);
				if (inputBufferIndex >= 0) {
					ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
					inputBuffer.clear();

					// This capture time goes to the codec in microseconds (pts / 1000), but frames
					// handed to the muxer are restamped from a frame counter further down.
					long pts = System.nanoTime();
					
					// Reads at most 320 bytes: 160 16-bit mono samples, or 20 ms at 8000 Hz. So
					// about 6.4 reads make up one 1024-sample AAC frame.
					int length = audioRecoder.read(inputBuffer, 320);
					if (length == AudioRecord.ERROR_BAD_VALUE || length == AudioRecord.ERROR_INVALID_OPERATION) {
						LogUtil.e(TAG, "Audio read error!!!");
					}

					// A failed read returns a negative code, which Math.max turns into a 0-byte
					// input, so the dequeued buffer is still handed back to the codec.
					mAudioEncoder.queueInputBuffer(inputBufferIndex, 0, Math.max(length, 0), pts / 1000, 0);

					// get output
					ByteBuffer[] outputBuffers = mAudioEncoder.getOutputBuffers();

					// Drains every output buffer the codec has ready. It leaves only on
					// INFO_TRY_AGAIN_LATER (nothing more within 20 µs) or when isRun turns false;
					// format and buffer-array changes just loop again.
					while (this.isRun) {
						int outputBufferIndex = mAudioEncoder.dequeueOutputBuffer(bufferInfo, 20);

						if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
							break;
						}
						else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
							outputBuffers = mAudioEncoder.getOutputBuffers();
						}
						else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
							audioOutputFormat = mAudioEncoder.getOutputFormat();
						}
						else if (outputBufferIndex < 0) {
							LogUtil.w(TAG, "unexpected result from encoder.dequeueOutputBuffer: " + outputBufferIndex);
						}
						else {
							ByteBuffer encodedData = outputBuffers[outputBufferIndex];
							if (encodedData == null) {
								throw new RuntimeException("encoderOutputBuffer " + outputBufferIndex + " was null");
							}

							// Codec-config buffers carry setup data rather than audio; zeroing
							// size keeps them from being muxed while the buffer is still released
							// below.
							if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
								bufferInfo.size = 0;
							}

							if (bufferInfo.size != 0) {
								// Position and limit restrict the copy to exactly the valid region
								// the codec reported.
								encodedData.position(bufferInfo.offset);
								encodedData.limit(bufferInfo.offset + bufferInfo.size);
								byte[] data  = new byte[bufferInfo.size];
								encodedData.get(data);

								// Timestamps come from a frame count, each AAC frame spanning 1024
								// * 1000000 / 8000 = 128000 µs. The first frame gets 0 and sets
								// lastAudioPtsUs to 128000; the next gets 128000 + 128000 = 256000
								// and the third 384000. lastAudioPtsUs is local, so this restarts
								// at 0 on every run().
								if (lastAudioPtsUs == 0) {
									bufferInfo.presentationTimeUs = 0;
									lastAudioPtsUs = SAMPLES_PER_FRAME * 1000000L / SAMPLE_RATE;
								}
								else {
									bufferInfo.presentationTimeUs = lastAudioPtsUs + SAMPLES_PER_FRAME * 1000000L / SAMPLE_RATE;
									lastAudioPtsUs = bufferInfo.presentationTimeUs;
								}

								// A return of 0 counts as success: the first success after
								// startEncoder triggers onStart, and every nonzero result is
								// reported through onError with no retry.
								int result = TalratorVideoPlayer.muxAudioFrame(data , bufferInfo.size, bufferInfo.presentationTimeUs);
								if (mTalkListener != null) {
									if(result == 0 && isFirstMuxer){
										isFirstMuxer = false;
										mTalkListener.onStart();
									}else if(result != 0){
										mTalkListener.onError(result);
									}
								}
							}

							// Every dequeued output buffer is returned here, including config and
							// zero-size ones, so the codec does not run out of output buffers.
							mAudioEncoder.releaseOutputBuffer(outputBufferIndex, false);
						}

					}

				}

			}
		}

		// Cleanup runs on the encoder thread after the loop, so stopEncoder's join returns only
		// once the recorder and codec are stopped and released.
		if (audioRecoder != null) {
			audioRecoder.stop();
			audioRecoder.release();
			audioRecoder = null;
		}

		if (mAudioEncoder != null) {
			mAudioEncoder.stop();
			mAudioEncoder.release();
			mAudioEncoder = null;
		}

		if (mFileOutputStream != null) {
			try {
				mFileOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mFileOutputStream = null;
		}

	}
}
