/*
 * A two-button toggle that switches between map providers. A click on either image swaps the
 * selected and unselected drawables and calls the matching listener method. The current choice is
 * readable through isBaiDuMap. Nothing changes until a listener has been registered.
 */
package com.fennovel.app.views.map;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennovel.app.R;

public class MapChangeView extends LinearLayout implements View.OnClickListener {

    public static final int BAI_DU = 1;
    public static final int GOOGLE = 2;
    private ImageView mBaiduBtn;
    private ImageView mGoogleBtn;
    /**
     * Starts true, so before any click the baidu_btn side counts as chosen; only onClick changes
     * it.
     */
    private boolean isBaiduMap = true;
    private MapChangeListener mListener;

    public MapChangeView(Context context) {
        super(context);
        initView(context);
    }

    public MapChangeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.map_change_layout, this, true);
        mBaiduBtn = view.findViewById(R.id.baidu_btn);
        mGoogleBtn = view.findViewById(R.id.google_btn);

        mBaiduBtn.setOnClickListener(this);
        mGoogleBtn.setOnClickListener(this);
    }

    public boolean isBaiDuMap() {
        return isBaiduMap;
    }

    public void setOnMapChangeListener(MapChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks do nothing: neither the flag nor the icons change.
        if (mListener != null) {
            // Any clicked view other than baidu_btn counts as the google_btn choice. Clicking the
            // already selected button again still reapplies the icons and calls the listener
            // again.
            isBaiduMap = v.getId() == R.id.baidu_btn;
            if (isBaiDuMap()) {
                mBaiduBtn.setImageResource(R.drawable.map_ico_baidu_selected);
                mGoogleBtn.setImageResource(R.drawable.map_ico_google_unselected);
                mListener.baidu();
            } else {
                mBaiduBtn.setImageResource(R.drawable.map_ico_baidu_unselected);
                mGoogleBtn.setImageResource(R.drawable.map_ico_google_selected);
                mListener.google();
            }
        }
    }

    /**
     * Receives exactly one of google() or baidu() per click, after the icons have been updated.
     */
    public interface MapChangeListener {
        void google();

        void baidu();
    }
}
