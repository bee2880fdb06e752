/*
 * Builds a focusable popup from a layout resource, hands the inflated view once to a ViewInterface
 * for wiring, and shows it centred or at the bottom of a root view. Builder collects settings and
 * create() constructs the window. setMyOutsideTouchable and changeBackLevel then act on that built
 * window, so they must follow create(). Dimming lowers the activity window's alpha in
 * showAtLocation, and every dismissal restores it to 1.
 */
package com.fennovel.basesevice.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Popup window built by {@link Builder} from a layout; the caller wires the layout's views in
 * {@link ViewInterface#onCreate}. Shown over its root view (the activity's content unless set), it
 * can dim the activity behind it while showing.
 */
public class CommonPopupWindow extends PopupWindow {

    /**
     * Owner of the window whose alpha is lowered for dimming and restored on dismiss.
     */
    private final Activity mActivity;
    private final View mRootView;
    /**
     * Alpha for the activity while showing; 1 means no dimming, and only values below 1 are
     * applied.
     */
    private float mBackLevel = 1f;

    private CommonPopupWindow(Builder b) {
        // The layout is inflated without a parent, so its root's own layout params are ignored and
        // width and height come from the Builder (wrap content unless set); the final true makes
        // the window focusable. setView must have been called first.
        super(LayoutInflater.from(b.activity).inflate(b.layoutId, null), b.width, b.height, true);
        mActivity = b.activity;
        // Falls back to the activity's content view, which is the anchor used by showAtCenter and
        // showAtBottom.
        mRootView = b.rootView != null ? b.rootView : b.activity.findViewById(android.R.id.content);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(b.outsideTouchable);
        // Runs once, before any show, with the inflated content view.
        if (b.viewInterface != null) b.viewInterface.onCreate(getContentView());
        // Default dismiss handling that only undoes the dimming; a call to the override below
        // replaces it with a wrapper that still does so.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackAlpha(1f);
            }
        });
    }

    @Override
    public void setOnDismissListener(final OnDismissListener listener) {
        // Wrapping keeps the alpha reset that the constructor installed; a plain super call would
        // drop it and leave the activity dimmed after dismissal.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackAlpha(1f);
                if (listener != null) listener.onDismiss();
            }
        });
    }

    private void setBackAlpha(float alpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        mActivity.getWindow().setAttributes(lp);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dims before showing; at the default level 1 the activity's alpha is left alone.
        if (mBackLevel < 1f) setBackAlpha(mBackLevel);
        super.showAtLocation(parent, gravity, x, y);
    }

    public void showAtCenter() {
        showAtLocation(mRootView, Gravity.CENTER, 0, 0);
    }

    public void showAtBottom() {
        showAtBottom(0);
    }

    public void showAtBottom(int yoffset) {
        showAtLocation(mRootView, Gravity.BOTTOM, 0, yoffset);
    }

    public interface ViewInterface {
        void onCreate(View view);
    }

    public static class Builder {
        private final Activity activity;
        private int layoutId;
        private View rootView;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private boolean outsideTouchable = true;
        private boolean showBg = true;
        private ViewInterface viewInterface;
        private CommonPopupWindow window;

        public Builder(Context context) {
            // The context must be an Activity, since dimming needs its window; any other context
            // throws ClassCastException here.
            activity = (Activity) context;
        }

        public Builder setView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setAtRootView(View rootView) {
            this.rootView = rootView;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            outsideTouchable = touchable;
            return this;
        }

        /** Whether the activity behind is dimmed while showing. */
        public Builder isShowBg(boolean showBg) {
            this.showBg = showBg;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface viewInterface) {
            this.viewInterface = viewInterface;
            return this;
        }

        public CommonPopupWindow create() {
            window = new CommonPopupWindow(this);
            return window;
        }

        /**
         * Acts on the window made by create(), which must already have run; focusability follows
         * the same flag. The field update has no effect on the built window.
         */
        public CommonPopupWindow setMyOutsideTouchable(boolean touchable) {
            outsideTouchable = touchable;
            window.setOutsideTouchable(touchable);
            window.setFocusable(touchable);
            return window;
        }

        /** Dims the activity to the given alpha while the window shows (unless isShowBg(false)). */
        public CommonPopupWindow changeBackLevel(float level) {
            // showBg is read now, so isShowBg must be called before this to take effect; with it
            // false the level is pinned to 1 and showAtLocation does not dim.
            window.mBackLevel = showBg ? level : 1f;
            return window;
        }
    }
}
