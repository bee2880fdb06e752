/*
 * Image view drawn with an image matrix made of two parts. A base matrix fits the drawable centred
 * in the view and is recomputed when the size or drawable changes. A user matrix holds pinch zoom,
 * drag pan and double-tap zoom. apply() composes the two, then corrects the user matrix so a
 * picture smaller than the view stays centred and a larger one leaves no gap at its edges. Touches
 * go to the scale detector first, and to the gesture detector only while no pinch is in progress.
 */
package com.fennovel.basesevice.view.imageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Image view for browsing photos: the picture fits the view; pinch to zoom (1x to 4x), drag to pan a
 * zoomed picture, double-tap to zoom in or back to fit. A single tap is a click.
 */
public class PinchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mUserMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PinchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = userScale();
                // The factor is clamped so the resulting user scale stays between 1 and 4, e.g. at
                // scale 3 a pinch factor of 1.5 is cut to 4/3.
                float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
                mUserMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Panning applies only when zoomed in, since at 1x the picture already fits.
                if (userScale() > 1f) {
                    mUserMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1x returns to fit; at 1x it doubles around the tap point, giving
                // 2x.
                if (userScale() > 1f) {
                    mUserMatrix.reset();
                } else {
                    mUserMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    /**
     * The user matrix only ever receives uniform scales and translations, so its x-scale entry is
     * the zoom level.
     */
    private float userScale() {
        float[] v = new float[9];
        mUserMatrix.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // mUserMatrix is null only if this runs from the superclass constructor, before field
        // initialisers; a later call then does the fit.
        if (mUserMatrix != null) {
            mUserMatrix.reset();
            fit();
        }
    }

    private void fit() {
        Drawable d = getDrawable();
        mBaseMatrix.reset();
        // Without a view size or a positive intrinsic width (a ColorDrawable reports -1), the base
        // matrix stays identity.
        if (d != null && getWidth() > 0 && d.getIntrinsicWidth() > 0) {
            // CENTER scales uniformly to fit inside the view and centres the result, e.g. a 2000 x
            // 1000 picture in a 1000 x 1000 view scales by 0.5 and sits 250 px down.
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    /** Keeps a zoomed picture covering the view's edges, then draws with base then user matrix. */
    private void apply() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mUserMatrix);
        Drawable d = getDrawable();
        if (d != null) {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mDrawMatrix.mapRect(r);
            // Per axis, a mapped picture no wider than the view is centred, and a wider one is
            // shifted to close a gap on its left or right. E.g. with view width 1000 and the
            // picture mapped from 100 to 2100, dx = -100.
            float dx = r.width() <= getWidth() ? getWidth() / 2f - r.centerX()
                    : r.left > 0 ? -r.left : r.right < getWidth() ? getWidth() - r.right : 0;
            float dy = r.height() <= getHeight() ? getHeight() / 2f - r.centerY()
                    : r.top > 0 ? -r.top : r.bottom < getHeight() ? getHeight() - r.bottom : 0;
            // The correction also goes into the user matrix, so the next gesture starts from the
            // clamped position.
            mUserMatrix.postTranslate(dx, dy);
            mDrawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(mDrawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Gating the gesture detector keeps a two-finger pinch from also being read as a scroll or
        // a tap.
        if (!mScaleDetector.isInProgress()) mGestureDetector.onTouchEvent(event);
        // Returning true keeps this view receiving the rest of each gesture.
        return true;
    }
}
