/*
 * Stand-in for the image carousel com.youth.banner.Banner: shows the given images one at a time
 * through the given ImageLoader, advances every delay, reports clicks with the shown position, and
 * shows the empty-default bitmap when there are no images.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final List<Object> mImages = new ArrayList<>();
    private ImageLoader mLoader;
    private OnBannerListener mListener;
    private Bitmap mEmptyImg;
    private int mDelay = 2000;
    private int mCurrent;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            show((mCurrent + 1) % getChildCount());
            postDelayed(this, mDelay);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmptyDefaultImg(Bitmap bitmap) {
        mEmptyImg = bitmap;
    }

    public Banner setImages(List<?> images) {
        mImages.clear();
        mImages.addAll(images);
        return this;
    }

    public Banner setImageLoader(ImageLoader loader) {
        mLoader = loader;
        return this;
    }

    public Banner setDelayTime(int delay) {
        mDelay = delay;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    public Banner start() {
        removeCallbacks(mNext);
        removeAllViews();
        if (mImages.isEmpty()) {
            ImageView empty = new ImageView(getContext());
            empty.setScaleType(ImageView.ScaleType.CENTER_CROP);
            empty.setImageBitmap(mEmptyImg);
            addView(empty);
        } else {
            for (int i = 0; i < mImages.size(); i++) {
                ImageView iv = mLoader.createImageView(getContext());
                final int position = i;
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) mListener.OnBannerClick(position);
                    }
                });
                mLoader.displayImage(getContext(), mImages.get(i), iv);
                addView(iv);
            }
        }
        show(0);
        if (getChildCount() > 1) postDelayed(mNext, mDelay);
        return this;
    }

    /**
     * Pages change only by hiding every child but the shown one, so unlike the library's Banner,
     * which pages through a ViewPager, nothing here can be swiped and no page indicator is drawn.
     */
    private void show(int position) {
        mCurrent = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
