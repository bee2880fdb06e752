package com.fennovel.standin;

import android.view.Surface;

import com.talrator.videoplayer.util.TalratorVideoPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

/**
 * Stand-in for libtalratorVideoPlayer, the native library behind the natives of
 * com.talrator.videoplayer.util.TalratorVideoPlayer (demuxer, H.264 and AAC decoders, muxers), as a
 * Robolectric shadow of the natives the library calls:
 * - demuxer: opens the FLV stream at the URL (http, or a file path) it is given, reads its onMetaData
 *   (framerate), AVC sequence header (avcC; its SPS gives width and height) and AAC sequence header
 *   (sample rate, channels), then hands out the packets the stream sends: video as Annex-B with SPS and
 *   PPS before each key frame (stream index 1), audio as raw AAC (stream index 0), pts = FLV time in ms.
 * - H.264 decoder: takes the picture size from the SPS in the packets and fills YUV420P planes of that
 *   size with the luma and chroma the stand-in stream's frame carries (bytes 1-3 after the NAL header).
 * - AAC decoder: 1024 samples of 16-bit PCM per channel for each frame (silence).
 * - recording muxer: writes the stream's FLV header, sequence headers and the tags read after startMuxer
 *   to the file; talk muxer: posts each talk-back AAC frame (4-byte length, frame) to the talk URL.
 * Only the SPS the stand-in server writes is parsed (baseline, no emulation prevention bytes).
 */
@Implements(TalratorVideoPlayer.class)
public class ShadowTalratorVideoPlayer {
    /** Frames and AAC frames decoded, for the tests' eyes. */
    public static volatile int videoFramesDecoded;
    public static volatile int audioFramesDecoded;

    private static URLConnection connection;
    private static DataInputStream in;
    private static volatile boolean stopped;
    private static byte[] avcC;
    private static byte[] sps;
    private static byte[] pps;
    private static int width, height, fps, sampleRate, channels;
    private static final ByteArrayOutputStream streamHead = new ByteArrayOutputStream();
    private static OutputStream record;
    private static int tagType;
    private static long tagTs;
    private static byte[] tagData;

    private static int decWidth, decHeight, aacChannels;
    private static HttpURLConnection talk;
    private static DataOutputStream talkOut;

    @Resetter
    public static void reset() {
        DemuxerRelease();
        videoFramesDecoded = 0;
        audioFramesDecoded = 0;
        decWidth = decHeight = aacChannels = 0;
        releaseMuxer();
    }

    @Implementation
    protected static String getVersion() {
        return "stand-in";
    }

    // ---------------------------------------------------------------- demuxer

    @Implementation
    protected static synchronized int DemuxerInit(String path) {
        DemuxerRelease();
        stopped = false;
        try {
            if (path.contains("://")) {
                connection = new URL(path).openConnection();
                connection.setConnectTimeout(10_000);
                connection.setReadTimeout(10_000);
                if (connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() != 200) {
                    return -1;
                }
                in = new DataInputStream(connection.getInputStream());
            } else {
                in = new DataInputStream(new FileInputStream(path));
            }
            byte[] header = new byte[13];
            in.readFully(header);
            if (header[0] != 'F' || header[1] != 'L' || header[2] != 'V') {
                return -2;
            }
            streamHead.reset();
            streamHead.write(header);
            while (avcC == null || channels == 0) {
                readTag(streamHead);
                if (tagType == 18) {
                    fps = (int) metaNumber(tagData, "framerate");
                } else if (tagType == 9 && tagData[1] == 0) {
                    avcC = Arrays.copyOfRange(tagData, 5, tagData.length);
                    int spsLen = (avcC[6] & 0xff) << 8 | avcC[7] & 0xff;
                    sps = Arrays.copyOfRange(avcC, 8, 8 + spsLen);
                    int ppsAt = 8 + spsLen + 1;
                    pps = Arrays.copyOfRange(avcC, ppsAt + 2, ppsAt + 2 + ((avcC[ppsAt] & 0xff) << 8 | avcC[ppsAt + 1] & 0xff));
                    int[] size = spsSize(sps);
                    width = size[0];
                    height = size[1];
                } else if (tagType == 8 && tagData[1] == 0) {
                    // AudioSpecificConfig: 5 bits object type, 4 bits frequency index, 4 bits channels
                    int[] rates = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
                    sampleRate = rates[((tagData[2] & 0x07) << 1 | (tagData[3] & 0xff) >> 7) % rates.length];
                    channels = (tagData[3] >> 3) & 0x0f;
                }
            }
            return 0;
        } catch (SocketTimeoutException e) {
            return -5;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    @Implementation
    protected static long DemuxerGetPktData(byte[] pack, int[] value) {
        try {
            while (true) {
                if (stopped || in == null) {
                    return -203;
                }
                readTag(record);
                if (tagType == 9 && tagData[1] == 1) {
                    boolean key = (tagData[0] & 0xf0) == 0x10;
                    int cts = tagData[2] << 16 | (tagData[3] & 0xff) << 8 | tagData[4] & 0xff;
                    ByteArrayOutputStream annexB = new ByteArrayOutputStream();
                    if (key) {
                        startCode(annexB, sps);
                        startCode(annexB, pps);
                    }
                    for (int p = 5; p + 4 <= tagData.length; ) {
                        int len = (tagData[p] & 0xff) << 24 | (tagData[p + 1] & 0xff) << 16 | (tagData[p + 2] & 0xff) << 8 | tagData[p + 3] & 0xff;
                        startCode(annexB, Arrays.copyOfRange(tagData, p + 4, p + 4 + len));
                        p += 4 + len;
                    }
                    return packet(annexB.toByteArray(), 1, tagTs + cts, pack, value);
                } else if (tagType == 8 && tagData[1] == 1) {
                    return packet(Arrays.copyOfRange(tagData, 2, tagData.length), 0, tagTs, pack, value);
                }
            }
        } catch (IOException e) {
            return -203;
        }
    }

    private static long packet(byte[] data, int stream, long pts, byte[] pack, int[] value) {
        System.arraycopy(data, 0, pack, 0, data.length);
        value[0] = data.length;
        value[1] = stream;
        return pts;
    }

    @Implementation
    protected static long DemuxerGetProperties(int pos, int[] value) {
        if (avcC == null) {
            return -1;
        }
        if (pos == 0) {
            value[0] = width;
            value[1] = height;
            value[2] = fps;
        } else {
            value[0] = sampleRate;
            value[1] = channels;
            value[2] = 16;
        }
        return 0;
    }

    @Implementation
    protected static byte[] GetSpsPPSBytes(int ppsNum) {
        return avcC == null ? new byte[0] : avcC.clone();
    }

    @Implementation
    protected static void DemuxerStopGetDataImmediately() {
        stopped = true;
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).disconnect();
        }
    }

    @Implementation
    protected static synchronized void DemuxerRelease() {
        DemuxerStopGetDataImmediately();
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException ignored) {
            // already gone
        }
        in = null;
        connection = null;
        avcC = sps = pps = null;
        width = height = fps = sampleRate = channels = 0;
        endMuxer();
    }

    private static void readTag(OutputStream copy) throws IOException {
        byte[] head = new byte[11];
        in.readFully(head);
        tagType = head[0] & 0x1f;
        int size = (head[1] & 0xff) << 16 | (head[2] & 0xff) << 8 | head[3] & 0xff;
        tagTs = (head[7] & 0xffL) << 24 | (head[4] & 0xff) << 16 | (head[5] & 0xff) << 8 | head[6] & 0xff;
        tagData = new byte[size];
        in.readFully(tagData);
        byte[] previousSize = new byte[4];
        in.readFully(previousSize);
        if (copy != null) {
            copy.write(head);
            copy.write(tagData);
            copy.write(previousSize);
        }
    }

    /** a number of the AMF0 onMetaData ECMA array */
    private static double metaNumber(byte[] amf, String key) throws IOException {
        DataInputStream d = new DataInputStream(new java.io.ByteArrayInputStream(amf));
        d.readByte();
        d.readUTF(); // "onMetaData"
        d.readByte();
        for (int n = d.readInt(); n > 0; n--) {
            String name = d.readUTF();
            if (d.readByte() != 0) {
                break;
            }
            double v = d.readDouble();
            if (name.equals(key)) {
                return v;
            }
        }
        return 0;
    }

    private static void startCode(ByteArrayOutputStream out, byte[] nal) throws IOException {
        out.write(new byte[]{0, 0, 0, 1});
        out.write(nal);
    }

    // ---------------------------------------------------------------- decoders

    @Implementation
    protected static int myH264DecoderInit(Surface surface) {
        return 0;
    }

    @Implementation
    protected static double h264DecodeYuvData(byte[] arr, int length, byte[] y, byte[] u, byte[] v) {
        double result = -1;
        for (int p = 0; p + 4 < length; p++) {
            if (arr[p] != 0 || arr[p + 1] != 0 || arr[p + 2] != 0 || arr[p + 3] != 1) {
                continue;
            }
            int type = arr[p + 4] & 0x1f;
            if (type == 7) {
                int[] size = spsSize(Arrays.copyOfRange(arr, p + 4, length));
                decWidth = size[0];
                decHeight = size[1];
            } else if ((type == 1 || type == 5) && decWidth > 0 && p + 7 < length) {
                int pixels = decWidth * decHeight;
                if (y.length < pixels || u.length < pixels / 4 || v.length < pixels / 4) {
                    return -2;
                }
                Arrays.fill(y, 0, pixels, arr[p + 5]);
                Arrays.fill(u, 0, pixels / 4, arr[p + 6]);
                Arrays.fill(v, 0, pixels / 4, arr[p + 7]);
                videoFramesDecoded++;
                result = pixels * 3 / 2;
            }
        }
        return result;
    }

    @Implementation
    protected static int H264DecoderRelease() {
        decWidth = decHeight = 0;
        return 0;
    }

    @Implementation
    protected static int AACDecoderInit(int channelCount, int channelConfig, int samps) {
        aacChannels = channelCount;
        return channelCount > 0 && samps > 0 ? 0 : -1;
    }

    @Implementation
    protected static int AACDecode(byte[] audioTmpBuff, int inLen, byte[] outPcm) {
        int size = 1024 * 2 * aacChannels;
        if (aacChannels == 0 || inLen <= 0 || outPcm.length < size) {
            return -1;
        }
        Arrays.fill(outPcm, 0, size, (byte) 0);
        audioFramesDecoded++;
        return size;
    }

    @Implementation
    protected static int AACDecoderRelease() {
        aacChannels = 0;
        return 0;
    }

    @Implementation
    protected static void setMute(int i) {
        // the recording keeps the stream's audio as it is: nothing to mute here
    }

    /** width and height coded in a baseline/main SPS (NAL header first) */
    private static int[] spsSize(byte[] nal) {
        Bits b = new Bits(nal, 4 * 8);
        b.ue(); // seq_parameter_set_id
        b.ue(); // log2_max_frame_num_minus4
        int pocType = b.ue();
        if (pocType == 0) {
            b.ue();
        }
        b.ue(); // max_num_ref_frames
        b.bit(); // gaps
        int wMbs = b.ue() + 1;
        int hUnits = b.ue() + 1;
        int frameMbsOnly = b.bit();
        if (frameMbsOnly == 0) {
            b.bit();
        }
        b.bit(); // direct_8x8_inference
        int left = 0, right = 0, top = 0, bottom = 0;
        if (b.bit() == 1) {
            left = b.ue();
            right = b.ue();
            top = b.ue();
            bottom = b.ue();
        }
        return new int[]{wMbs * 16 - 2 * (left + right),
                (2 - frameMbsOnly) * hUnits * 16 - 2 * (2 - frameMbsOnly) * (top + bottom)};
    }

    private static class Bits {
        final byte[] data;
        int pos;

        Bits(byte[] data, int pos) {
            this.data = data;
            this.pos = pos;
        }

        int bit() {
            int b = (data[pos / 8] >> (7 - pos % 8)) & 1;
            pos++;
            return b;
        }

        int ue() {
            int zeros = 0;
            while (bit() == 0) {
                zeros++;
            }
            int v = 0;
            for (int i = 0; i < zeros; i++) {
                v = v << 1 | bit();
            }
            return (1 << zeros) - 1 + v;
        }
    }

    // ---------------------------------------------------------------- muxers

    @Implementation
    protected static synchronized int startMuxer(String audioOutPutFile) {
        endMuxer();
        try {
            record = new FileOutputStream(audioOutPutFile);
            record.write(streamHead.toByteArray());
            return 0;
        } catch (IOException e) {
            record = null;
            return -1;
        }
    }

    @Implementation
    protected static synchronized int endMuxer() {
        if (record == null) {
            return -1;
        }
        try {
            record.close();
            return 0;
        } catch (IOException e) {
            return -1;
        } finally {
            record = null;
        }
    }

    @Implementation
    protected static synchronized int initAudioMuxing(String audioOutPutFile) {
        releaseMuxer();
        try {
            talk = (HttpURLConnection) new URL(audioOutPutFile).openConnection();
            talk.setRequestMethod("POST");
            talk.setDoOutput(true);
            talk.setChunkedStreamingMode(0);
            talkOut = new DataOutputStream(talk.getOutputStream());
            return 0;
        } catch (IOException | ClassCastException e) {
            talk = null;
            return -1;
        }
    }

    @Implementation
    protected static synchronized int muxAudioFrame(byte[] frameData, int frameSize, long timeUs) {
        if (talkOut == null) {
            return -1;
        }
        try {
            talkOut.writeInt(frameSize);
            talkOut.write(frameData, 0, frameSize);
            talkOut.flush();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    protected static synchronized void releaseMuxer() {
        if (talk == null) {
            return;
        }
        try {
            talkOut.close();
            talk.getResponseCode();
        } catch (IOException ignored) {
            // the server went first
        }
        talk.disconnect();
        talk = null;
        talkOut = null;
    }
}
