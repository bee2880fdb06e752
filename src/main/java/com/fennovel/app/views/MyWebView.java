/*
 * A WebView that reports every finger lift to a touch listener and tells short taps apart from
 * drags and long presses for a click listener, while still passing every event to WebView's own
 * handling.
 */
package com.fennovel.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MyWebView extends WebView {

    private long startTime;//WebView当前被点击的时间
    private boolean isMoving;//WebView当前是否移动状态

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {//手指按下
                // Each press clears the move flag, so only moves in the current gesture cancel a
                // click.
                startTime = System.currentTimeMillis();
                isMoving = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {//移动状态
                isMoving = true;
                break;
            }

            case MotionEvent.ACTION_UP: {//手指抬起
                long stoptime = System.currentTimeMillis() - startTime;
                // For example, a lift 300 ms after the press counts as a click; a lift at 500 ms
                // or later does not.
                boolean shortClick = (stoptime < 500);//用于区分是点击 还是 长按

                // The touch callback fires on every lift, even after a move or a long press.
                if (null != mOnWebTouchListener) {
                    mOnWebTouchListener.onWebTouch();
                }

                if (null != mOnWebClickListener && !isMoving && shortClick) {//移动状态不回调
                    mOnWebClickListener.onWebClick();
                }

                isMoving = false;
                break;
            }
        }

        // The event always goes on to WebView so that scrolling and links keep working; the
        // callbacks never consume it.
        return super.onTouchEvent(event);
    }

    private OnWebClickListener mOnWebClickListener;

    public interface OnWebClickListener {
        void onWebClick();
    }

    public void setOnWebClickListener(OnWebClickListener l) {
        mOnWebClickListener = l;
    }

    private OnWebTouchListener mOnWebTouchListener;

    public interface OnWebTouchListener {
        void onWebTouch();
    }

    public void setOnWebTouchListener(OnWebTouchListener l) {
        mOnWebTouchListener = l;
    }
}
