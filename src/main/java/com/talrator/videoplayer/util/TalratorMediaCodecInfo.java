/*
 * Rates a decoder by its name so candidate decoders can be compared, and can log the profile and
 * level pairs it supports for a MIME type. setupCandidate builds each instance and fills its
 * public fields. dumpProfileLevels reads the stored codec info, so it needs an instance made that
 * way.
 */
package com.talrator.videoplayer.util;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;

/**
 * 一个候选解码器和它的等级。等级 600 及以上为可用的硬件解码器，以下为软件解码器。
 */
@TargetApi(16)
public class TalratorMediaCodecInfo {
    private static final String TAG = TalratorMediaCodecInfo.class.getName();

    public static final int RANK_SOFTWARE = 200;
    public static final int RANK_UNKNOWN = 600;
    public static final int RANK_VENDOR = 800;

    /**
     * 厂商硬件解码器的名字前缀
     */
    private static final String[] VENDOR_PREFIXES = {"OMX.qcom.", "c2.qti.", "OMX.Exynos.", "c2.exynos.",
            "OMX.MTK.", "c2.mtk.", "OMX.hisi.", "c2.hisi.", "OMX.Nvidia.", "OMX.IMG.", "OMX.amlogic.",
            "OMX.rk.", "OMX.TI.", "OMX.sprd."};
    /**
     * 系统自带的软件解码器的名字前缀
     */
    private static final String[] SOFTWARE_PREFIXES = {"OMX.google.", "c2.android.", "OMX.ffmpeg.", "OMX.pv"};

    public MediaCodecInfo mCodecInfo;
    public int mRank;
    public String mMimeType;

    /**
     * 给解码器定级；没有名字的、加密专用的（.secure）返回 null
     */
    public static TalratorMediaCodecInfo setupCandidate(MediaCodecInfo codecInfo, String mimeType) {
        if (codecInfo == null) {
            return null;
        }
        String name = codecInfo.getName();
        if (name == null || name.isEmpty() || name.endsWith(".secure")) {
            return null;
        }
        // A name that matches neither list keeps this middle rank; for example, a name with no
        // known prefix and no ".sw." gets 600.
        int rank = RANK_UNKNOWN;
        // A ".sw." name is rated as software whatever its prefix, because the prefix loops are
        // then skipped.
        if (name.contains(".sw.")) {
            rank = RANK_SOFTWARE;
        } else {
            for (String prefix : SOFTWARE_PREFIXES) {
                if (name.startsWith(prefix)) {
                    rank = RANK_SOFTWARE;
                }
            }
            // Vendor prefixes are checked after the software ones, so a name that matched both
            // lists would end up with the vendor rank.
            for (String prefix : VENDOR_PREFIXES) {
                if (name.startsWith(prefix)) {
                    rank = RANK_VENDOR;
                }
            }
        }
        TalratorMediaCodecInfo candidate = new TalratorMediaCodecInfo();
        candidate.mCodecInfo = codecInfo;
        candidate.mRank = rank;
        candidate.mMimeType = mimeType;
        return candidate;
    }

    /**
     * 打印解码器支持的 profile 和 level
     */
    public void dumpProfileLevels(String mimeType) {
        try {
            MediaCodecInfo.CodecCapabilities caps = mCodecInfo.getCapabilitiesForType(mimeType);
            // If either value is null there is nothing to log.
            if (caps == null || caps.profileLevels == null) {
                return;
            }
            for (MediaCodecInfo.CodecProfileLevel profileLevel : caps.profileLevels) {
                LogUtil.i(TAG, mCodecInfo.getName() + " rank " + mRank + " profile " + profileLevel.profile
                        + " level " + profileLevel.level);
            }
        } catch (IllegalArgumentException e) {
            // getCapabilitiesForType throws this exception when the codec does not handle the
            // type; the error is logged, not rethrown.
            LogUtil.e(TAG, "dumpProfileLevels " + e.getMessage());
        }
    }
}
