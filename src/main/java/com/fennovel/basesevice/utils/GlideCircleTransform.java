/*
 * Crops the incoming bitmap to its largest centred square and paints that square, through a
 * shader, onto a pooled bitmap as a filled circle. When a border width was given, it also strokes
 * a ring inside the circle's edge. The disk cache key combines the class name, border width and
 * colour, so transforms with different borders are cached apart.
 */
package com.fennovel.basesevice.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation: the picture cropped to a centred circle, with an optional ring of the given
 * width (px) and colour resource around it.
 */
public class GlideCircleTransform extends BitmapTransformation {

    private final float mBorderWidth;
    private final Paint mBorderPaint;

    public GlideCircleTransform(Context context) {
        this(context, 0, 0);
    }

    public GlideCircleTransform(Context context, int borderWidth, int borderColorRes) {
        mBorderWidth = borderWidth;
        // Without a colour resource, the paint keeps its default colour, black.
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(borderWidth);
        if (borderColorRes != 0) mBorderPaint.setColor(context.getResources().getColor(borderColorRes));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // The offsets centre the square: a 300x200 source gives size 200, x 50 and y 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // The output is size by size, whatever outWidth and outHeight ask for.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // A stroke is centred on its path, so radius r minus half the width keeps the whole ring
        // inside the bitmap: with r 100 and width 4, the ring is drawn at radius 98 and covers 96
        // to 100.
        if (mBorderWidth > 0) canvas.drawCircle(r, r, r - mBorderWidth / 2, mBorderPaint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("GlideCircleTransform" + mBorderWidth + mBorderPaint.getColor()).getBytes(CHARSET));
    }
}
