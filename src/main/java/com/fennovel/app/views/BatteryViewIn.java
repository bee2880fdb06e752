package com.fennovel.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery drawn as an outline with a cap, filled to the collar's charge: green above
 * LOW_LEVEL per cent, red at or below it, and empty when the charge is unknown.
 */
public class BatteryViewIn extends View {
    static final int LOW_LEVEL = 20;
    static final int GREEN = 0xFF2BB673;
    static final int RED = 0xFFE5484D;

    protected int mOutlineColor = Color.GRAY;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mLevel = -1;

    public BatteryViewIn(Context context) {
        this(context, null);
    }

    public BatteryViewIn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The charge as the server sends it: "0".."100"; empty, negative or not a number is unknown. */
    public void setCapacity(String capacity) {
        mLevel = toLevel(capacity);
        invalidate();
    }

    /** -1 for an unknown charge, else the per cent clamped to 0..100. */
    static int toLevel(String capacity) {
        if (capacity == null) {
            return -1;
        }
        try {
            int level = Integer.parseInt(capacity.trim());
            return level < 0 ? -1 : Math.min(level, 100);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The fill colour for a level, or 0 when nothing is filled. */
    static int fillColor(int level) {
        if (level <= 0) {
            return 0;
        }
        return level <= LOW_LEVEL ? RED : GREEN;
    }

    /** Wrapped, the size of the battery: 24 x 12 dp and the padding. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(24 * dp) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(Math.round(12 * dp) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float stroke = Math.max(1f, h / 10f);
        float cap = w / 12f;
        float left = getPaddingLeft(), top = getPaddingTop();
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(mOutlineColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mRect.set(left + stroke / 2, top + stroke / 2, left + w - cap - stroke / 2, top + h - stroke / 2);
        canvas.drawRoundRect(mRect, stroke, stroke, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(left + w - cap, top + h / 3, left + w, top + h * 2 / 3, mPaint);
        int color = fillColor(mLevel);
        if (color != 0) {
            mPaint.setColor(color);
            float inner = stroke * 1.5f;
            float full = w - cap - inner * 2;
            canvas.drawRect(left + inner, top + inner, left + inner + full * mLevel / 100f, top + h - inner, mPaint);
        }
    }
}
