/*
 * Picks a decoder name for a MIME type from the platform codec list. onMediaCodecSelect scans
 * every decoder and wraps each one whose supported types match into a TalratorMediaCodecInfo
 * candidate. It then returns the name of the highest-ranked candidate, or null when none
 * qualifies.
 */
package com.talrator.videoplayer.util;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;

public class MediaCodecSelect {
	private String TAG = MediaCodecSelect.class.getName();

	@TargetApi(16)
	public String onMediaCodecSelect(String mimeType) {

		// MediaCodecList needs API 16, so older devices get null.
		if (Build.VERSION.SDK_INT < 16) {
			return null;
		}

		if (TextUtils.isEmpty(mimeType)) {
			return null;
		}

		ArrayList<TalratorMediaCodecInfo> videoCandidates = new ArrayList<TalratorMediaCodecInfo>();

		int NumberOfCodecs = MediaCodecList.getCodecCount();
		for (int i = 0; i < NumberOfCodecs; i++) {
			MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);

			if (mediaCodecInfo.isEncoder()) {
				continue;
			}

			String[] SupportedTypes = mediaCodecInfo.getSupportedTypes();
			if (SupportedTypes == null) {
				continue;
			}
			for (String SupportedType : SupportedTypes) {
				if (TextUtils.isEmpty(SupportedType)) {
					continue;
				}
				if (SupportedType.equalsIgnoreCase(mimeType)) {
					TalratorMediaCodecInfo candidate = TalratorMediaCodecInfo
							.setupCandidate(mediaCodecInfo, mimeType);
					if (candidate == null) {
						continue;
					}

					videoCandidates.add(candidate);
					candidate.dumpProfileLevels(mimeType);
				}
			}
		}

		if (videoCandidates.isEmpty()) {
			return null;
		}

		// choose the best candidate
		TalratorMediaCodecInfo best = videoCandidates.get(0);
		for (TalratorMediaCodecInfo candidate : videoCandidates) {
			// The strict comparison keeps the earliest candidate on ties.
			if (candidate.mRank > best.mRank) {
				best = candidate;
			}
		}
		// Even the best candidate is rejected when its rank is below 600, and the caller gets
		// null.
		if (best.mRank < 600) {
			return null;
		}

		return best.mCodecInfo.getName();
	}

}
