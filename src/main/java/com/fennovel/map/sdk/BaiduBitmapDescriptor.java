package com.fennovel.map.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A marker icon: a snapshot of a view, or a drawable resource decoded when the map first needs it.
 */
public class BaiduBitmapDescriptor {

    private Bitmap mBitmap;
    private int mResId;

    /** Draws the view, measured at its wrapped size, into the icon. */
    public BaiduBitmapDescriptor(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = Math.max(1, view.getMeasuredWidth());
        int h = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, w, h);
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(mBitmap));
    }

    public BaiduBitmapDescriptor(int drawableResId) {
        mResId = drawableResId;
    }

    /** The icon, or null once recycled. */
    Bitmap getBitmap(Context context) {
        if (mBitmap == null && mResId != 0) {
            Drawable drawable = context.getResources().getDrawable(mResId);
            mBitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                    Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mBitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            mResId = 0;
        }
        return mBitmap;
    }

    /** Frees the icon; markers drawn with it show nothing afterwards. */
    public void recycle() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        mResId = 0;
    }
}
