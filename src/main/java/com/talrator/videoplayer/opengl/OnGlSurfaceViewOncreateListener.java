package com.talrator.videoplayer.opengl;

import android.graphics.Bitmap;
import android.view.Surface;

/**
 * TalratorGlSurfaceView 的回调，运行在 GL 线程
 */
public interface OnGlSurfaceViewOncreateListener {

    /**
     * GL 创建完成，surface 供硬解码输出
     */
    void onGlSurfaceViewOncreate(Surface surface);

    /**
     * 视图大小改变
     */
    void onSizechange(int w, int h);

    /**
     * 截图完成
     */
    void onCutVideoImg(Bitmap bitmap);
}
