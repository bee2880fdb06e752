package com.talrator.videoplayer.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Surface;

import com.talrator.videoplayer.util.LogUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 视频显示控件。硬解码时 MediaCodec 输出到 OES 纹理的 Surface，软解码时绘制送来的 YUV420P 帧。
 * 解码类型：-1 无画面，0 YUV 帧，1 Surface。
 */
public class TalratorGlSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer,
        SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = TalratorGlSurfaceView.class.getName();

    private static final String VERTEX_SHADER = "attribute vec4 aPos;attribute vec4 aTex;uniform mat4 uTexM;"
            + "varying vec2 vTex;void main(){gl_Position=aPos;vTex=(uTexM*aTex).xy;}";
    private static final String YUV_SHADER = "precision mediump float;varying vec2 vTex;"
            + "uniform sampler2D sY;uniform sampler2D sU;uniform sampler2D sV;void main(){"
            + "float y=texture2D(sY,vTex).r;float u=texture2D(sU,vTex).r-0.5;float v=texture2D(sV,vTex).r-0.5;"
            + "gl_FragColor=vec4(y+1.402*v,y-0.344*u-0.714*v,y+1.772*u,1.0);}";
    private static final String OES_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;varying vec2 vTex;uniform samplerExternalOES sOes;"
            + "void main(){gl_FragColor=texture2D(sOes,vTex);}";
    // 两个三角形铺满视图；纹理坐标左下为原点
    private static final float[] POSITIONS = {-1, -1, 1, -1, -1, 1, 1, 1};
    private static final float[] TEX_COORDS = {0, 0, 1, 0, 0, 1, 1, 1};
    // YUV 帧第一行在上，纵向翻转纹理坐标
    private static final float[] FLIP_Y = {1, 0, 0, 0, 0, -1, 0, 0, 0, 0, 1, 0, 0, 1, 0, 1};

    private OnGlSurfaceViewOncreateListener mListener;
    private final FloatBuffer mPositions = floatBuffer(POSITIONS);
    private final FloatBuffer mTexCoords = floatBuffer(TEX_COORDS);
    private final float[] mOesMatrix = new float[16];
    private int mYuvProgram;
    private int mOesProgram;
    private int mOesTexture;
    private final int[] mYuvTextures = new int[3];
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private volatile int mCodecType = -1;
    private volatile boolean mCutImg;
    private int mViewWidth;
    private int mViewHeight;

    private int mFrameWidth;
    private int mFrameHeight;
    private ByteBuffer mY;
    private ByteBuffer mU;
    private ByteBuffer mV;

    public TalratorGlSurfaceView(Context context) {
        this(context, null);
    }

    public TalratorGlSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setOnGlSurfaceViewOncreateListener(OnGlSurfaceViewOncreateListener listener) {
        mListener = listener;
    }

    /**
     * 开始新的播放：清掉上一次的画面
     */
    public void setFirstPlay() {
        synchronized (this) {
            mFrameWidth = 0;
            mFrameHeight = 0;
        }
        mCodecType = -1;
        requestRender();
    }

    public void setCodecType(int codecType) {
        mCodecType = codecType;
    }

    /**
     * 送入一帧 YUV420P 数据，y 为 width*height，u、v 各为其四分之一
     */
    public void setFrameData(int width, int height, byte[] y, byte[] u, byte[] v) {
        synchronized (this) {
            if (mY == null || mY.capacity() != width * height) {
                mY = ByteBuffer.allocateDirect(width * height);
                mU = ByteBuffer.allocateDirect(width * height / 4);
                mV = ByteBuffer.allocateDirect(width * height / 4);
            }
            mY.clear();
            mY.put(y, 0, width * height).flip();
            mU.clear();
            mU.put(u, 0, width * height / 4).flip();
            mV.clear();
            mV.put(v, 0, width * height / 4).flip();
            mFrameWidth = width;
            mFrameHeight = height;
        }
        requestRender();
    }

    /**
     * 截取下一次绘制的画面，结果经 onCutVideoImg 回调
     */
    public void cutVideoImg() {
        mCutImg = true;
        requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mYuvProgram = createProgram(YUV_SHADER);
        mOesProgram = createProgram(OES_SHADER);
        GLES20.glGenTextures(3, mYuvTextures, 0);
        for (int texture : mYuvTextures) {
            bindTexture(GLES20.GL_TEXTURE_2D, texture);
        }
        int[] oes = new int[1];
        GLES20.glGenTextures(1, oes, 0);
        mOesTexture = oes[0];
        bindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mOesTexture);
        if (mSurface != null) {
            mSurface.release();
            mSurfaceTexture.release();
        }
        mSurfaceTexture = new SurfaceTexture(mOesTexture);
        mSurfaceTexture.setOnFrameAvailableListener(this);
        mSurface = new Surface(mSurfaceTexture);
        if (mListener != null) {
            mListener.onGlSurfaceViewOncreate(mSurface);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        mViewWidth = width;
        mViewHeight = height;
        if (mListener != null) {
            mListener.onSizechange(width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (mCodecType == 1) {
            mSurfaceTexture.updateTexImage();
            mSurfaceTexture.getTransformMatrix(mOesMatrix);
            GLES20.glUseProgram(mOesProgram);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mOesTexture);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mOesProgram, "sOes"), 0);
            draw(mOesProgram, mOesMatrix);
        } else if (mCodecType == 0) {
            synchronized (this) {
                if (mFrameWidth > 0) {
                    GLES20.glUseProgram(mYuvProgram);
                    GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
                    uploadPlane(0, "sY", mFrameWidth, mFrameHeight, mY);
                    uploadPlane(1, "sU", mFrameWidth / 2, mFrameHeight / 2, mU);
                    uploadPlane(2, "sV", mFrameWidth / 2, mFrameHeight / 2, mV);
                    draw(mYuvProgram, FLIP_Y);
                }
            }
        }
        if (mCutImg) {
            mCutImg = false;
            Bitmap bitmap = readPixels();
            if (mListener != null) {
                mListener.onCutVideoImg(bitmap);
            }
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        requestRender();
    }

    private void uploadPlane(int unit, String sampler, int width, int height, ByteBuffer plane) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mYuvTextures[unit]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mYuvProgram, sampler), unit);
    }

    private void draw(int program, float[] texMatrix) {
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int tex = GLES20.glGetAttribLocation(program, "aTex");
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexM"), 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, mPositions);
        GLES20.glEnableVertexAttribArray(tex);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 0, mTexCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(pos);
        GLES20.glDisableVertexAttribArray(tex);
    }

    /**
     * 读出当前画面；GL 的行序自下而上，翻转成位图的自上而下
     */
    private Bitmap readPixels() {
        ByteBuffer buffer = ByteBuffer.allocateDirect(mViewWidth * mViewHeight * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, mViewWidth, mViewHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        Bitmap bitmap = Bitmap.createBitmap(mViewWidth, mViewHeight, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        Matrix flip = new Matrix();
        flip.preScale(1, -1);
        return Bitmap.createBitmap(bitmap, 0, 0, mViewWidth, mViewHeight, flip, false);
    }

    private static void bindTexture(int target, int texture) {
        GLES20.glBindTexture(target, texture);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    private static int createProgram(String fragmentShader) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            LogUtil.e(TAG, "link program error " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
