/*
 * Round avatar view. With a non-empty URL it clears the letter and lets Glide load a
 * circle-cropped image into itself. Otherwise it clears the image and draws the name's first
 * letter, upper-cased, centred on a primary-coloured disc. mText is the switch onDraw reads: null
 * means draw the image normally, and non-null means draw the disc and the letter.
 */
package com.fennovel.basesevice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fennovel.basesevice.R;

/**
 * Round head picture: the image at the URL when there is one, else the first letter of the name on a
 * coloured disc.
 */
public class ImageTextHeadView extends AppCompatImageView {

    private final Paint mDiscPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText;

    public ImageTextHeadView(Context context) {
        this(context, null);
    }

    public ImageTextHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDiscPaint.setColor(getResources().getColor(R.color.colorPrimary));
        mTextPaint.setColor(getResources().getColor(R.color.white));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setContent(String url, String name) {
        if (!TextUtils.isEmpty(url)) {
            mText = null;
            Glide.with(getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(this);
        } else {
            setImageDrawable(null);
            // A null or empty name gives "" rather than null, so the disc is still drawn, without
            // a letter.
            mText = TextUtils.isEmpty(name) ? "" : name.substring(0, 1).toUpperCase();
            invalidate();
        }
    }

    /** Shows the drawable, or the name's first letter when the drawable id is 0. */
    public void setContent(int resId, String name) {
        if (resId != 0) {
            mText = null;
            setImageResource(resId);
        } else {
            // The cast selects the URL overload; a null URL takes the letter path.
            setContent((String) null, name);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mText == null) {
            super.onDraw(canvas);
            return;
        }
        // The disc fills the shorter side, e.g. a 80 x 60 view gives radius 30, and the letter's
        // text size is set to that radius.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mDiscPaint);
        mTextPaint.setTextSize(r);
        // Ascent is negative and descent is positive, so subtracting their midpoint moves the
        // baseline down to centre the glyph. E.g. ascent -28 and descent 8 at height 60 give y =
        // 30 + 10 = 40.
        float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mText, getWidth() / 2f, y, mTextPaint);
    }
}
