/*
 * Callback that receives one captured video frame as a Bitmap.
 */
package com.talrator.videoplayer.player;

import android.graphics.Bitmap;

/**
 * 截图回调
 */
public interface CutVideoImageListener {

    void onCutVideoImg(Bitmap bitmap);
}
