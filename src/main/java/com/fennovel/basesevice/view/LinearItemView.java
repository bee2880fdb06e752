/*
 * Builds a read-only form row with a left and a right TextView, optional top and bottom divider
 * lines and an optional red star. It is configured from the LinearItemView XML attributes.
 * initView reads every attribute into locals and recycles the TypedArray. It then uses getRootView
 * to inflate one of two layouts into this LinearLayout, chosen by the itemStyle string, and
 * applies visibility, margins, drawables and text. The switch-arrow and clear-icon flags are kept
 * as fields so showDrawableSwitch can swap the arrow after construction. The remaining public
 * methods set or read the two texts, and some of them hide the whole row.
 */
package com.fennovel.basesevice.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovel.basesevice.R;
import com.fennovel.basesevice.utils.LogUtil;

public class LinearItemView extends LinearLayout {

    /**
     * These are the itemStyle values getRootView tests against; they are compared as strings, not
     * numbers.
     */
    public final static String STYLE_COMMON = "-1";// 通用样式
    public final static String STYLE_FILTER = "-2";// 筛选

    /**
     * Each drawable is loaded only when its flag is true, so showDrawableSwitch checks
     * drawableSwitch before using the arrows.
     */
    private Drawable drawableDown, drawableUp, drawableClearBtn;
    private boolean drawableSwitch, drawableClear;
    private TextView tvLeft, tvRight;

    /**
     * The only constructor takes an AttributeSet, so this view is set up from XML, and its
     * children exist once it returns.
     */
    public LinearItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);

    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray ta = getResources().obtainAttributes(attrs, R.styleable.LinearItemView);
        // A missing itemStyle falls back to STYLE_COMMON. This keeps itemStyle non-null for the
        // equals call and the string switch below, since switching on a null String throws
        // NullPointerException.
        String itemStyle = ta.getString(R.styleable.LinearItemView_itemStyle);
        if (itemStyle == null) {
            itemStyle = STYLE_COMMON;
        }
        // --common
        boolean showRedStarLeft = ta.getBoolean(R.styleable.LinearItemView_showRedStarLeft, false);
        // This only matters when showRedStarLeft is false: it chooses INVISIBLE (space kept) over
        // GONE.
        boolean invisRedStarLeft = ta.getBoolean(R.styleable.LinearItemView_invisRedStarLeft, false);

        // --共用属性
        drawableSwitch = ta.getBoolean(R.styleable.LinearItemView_drawableSwitch, false);
        drawableClear = ta.getBoolean(R.styleable.LinearItemView_drawableClear, false);
        if (drawableSwitch) {
            drawableUp = getResources().getDrawable(R.drawable.arrow2_small_up);
            drawableDown = getResources().getDrawable(R.drawable.arrow2_small_down);
            // setCompoundDrawables uses the drawable's current bounds, so the bounds are set here
            // at intrinsic size.
            drawableUp.setBounds(0, 0, drawableUp.getIntrinsicWidth(), drawableUp.getIntrinsicHeight());
            drawableDown.setBounds(0, 0, drawableDown.getIntrinsicWidth(), drawableDown.getIntrinsicHeight());
        }
        if (drawableClear) {
            drawableClearBtn = getResources().getDrawable(R.drawable.icon_search_clear);
            drawableClearBtn.setBounds(0, 0, drawableClearBtn.getIntrinsicWidth(), drawableClearBtn.getIntrinsicHeight());
        }
        boolean lineTopVisible = ta.getBoolean(R.styleable.LinearItemView_lineTopVisible, false);
        boolean lineBottomVisible = ta.getBoolean(R.styleable.LinearItemView_lineBottomVisible, false);
        int lineTopMarginLeft = ta.getDimensionPixelSize(R.styleable.LinearItemView_lineTopMarginLeft, 0);
        int lineTopMarginRight = ta.getDimensionPixelSize(R.styleable.LinearItemView_lineTopMarginRight, 0);
        int lineBottomMarginLeft = ta.getDimensionPixelSize(R.styleable.LinearItemView_lineBottomMarginLeft, 0);
        int lineBottomMarginRight = ta.getDimensionPixelSize(R.styleable.LinearItemView_lineBottomMarginRight, 0);
        int defaultMargin = getResources().getDimensionPixelSize(R.dimen.common_margin_10);
        int textLeftMarginRight = ta.getDimensionPixelSize(R.styleable.LinearItemView_textLeftMarginRight, defaultMargin);
        // -1 marks "attribute absent", and the padding and text-size steps later in initView skip
        // it.
        int drawablepadding = ta.getDimensionPixelSize(R.styleable.LinearItemView_drawablepadding, -1);
        int textLeftRightSize = ta.getDimensionPixelSize(R.styleable.LinearItemView_textLeftRightSize, -1);
        Drawable drawableLeft = ta.getDrawable(R.styleable.LinearItemView_drawableLeft);
        Drawable _drawableRight = ta.getDrawable(R.styleable.LinearItemView_drawableRight);
        // Worked priority: the clear flag nulls the right drawable, and its icon is added by
        // showDrawableClear. Otherwise the switch flag picks the down arrow, and without either
        // flag drawableRight is used.
        Drawable drawableRight = drawableSwitch ? drawableDown : _drawableRight;// 有点击下拉展开的效果
        drawableRight = drawableClear ? null : drawableRight;// clear优先级高于switch
        // A size of 0 means setDrawables keeps the intrinsic size.
        int drawableLeftSize = ta.getDimensionPixelSize(R.styleable.LinearItemView_drawableLeftSize, 0);
        int drawableRightSize = ta.getDimensionPixelSize(R.styleable.LinearItemView_drawableRightSize, 0);
        String textLeft = ta.getString(R.styleable.LinearItemView_textLeft);
        String textRight = ta.getString(R.styleable.LinearItemView_textRight);
        String hintRight = ta.getString(R.styleable.LinearItemView_hintRight);
        // All reads finish before recycle, because the TypedArray must not be used afterwards.
        ta.recycle();

        View root = getRootView(context, itemStyle);

        // 顶部线
        View lineTop = root.findViewById(R.id.line_top);
        // 底部线
        View lineBottom = root.findViewById(R.id.line_bottom);
        // 左边字体
        tvLeft = root.findViewById(R.id.tv_left);
        // 右边字体
        tvRight = root.findViewById(R.id.tv_right);


        // The star is set up only for exactly "-1". For example, itemStyle "5" still inflates the
        // common layout, but its star keeps the layout's own visibility.
        if (itemStyle.equals(STYLE_COMMON)) {
            View redStarLeft = root.findViewById(R.id.red_star_left);
            redStarLeft.setVisibility(showRedStarLeft ? VISIBLE : (invisRedStarLeft ? INVISIBLE : GONE));
        }
        lineTop.setVisibility(lineTopVisible ? VISIBLE : GONE);
        lineBottom.setVisibility(lineBottomVisible ? VISIBLE : GONE);
        setMargins(lineTop, lineTopMarginLeft, lineTopMarginRight);
        setMargins(lineBottom, lineBottomMarginLeft, lineBottomMarginRight);
        // The label keeps a zero left margin, and its right margin defaults to common_margin_10.
        setMargins(tvLeft, 0, textLeftMarginRight);
        setDrawables(0, drawableLeft, drawableLeftSize);
        // This runs before showDrawableClear, which overwrites every compound drawable of tvRight
        // in clear mode.
        setDrawables(1, drawableRight, drawableRightSize);
        showDrawableClear();

        tvLeft.setText(textLeft);
        tvRight.setText(textRight);
        tvRight.setHint(hintRight);
        // Only the left text gets the custom drawable padding.
        if (drawablepadding != -1) {
            tvLeft.setCompoundDrawablePadding(drawablepadding);
        }
        // This runs after showDrawableClear, so it overrides the fixed 14-size font that clear
        // mode gives tvRight.
        if (textLeftRightSize != -1) {// 定义字体大小，

            LogUtil.i("....." + textLeftRightSize);
            tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, textLeftRightSize);
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, textLeftRightSize);
        }
    }

    /**
     * "-2" inflates the filter layout and every other value inflates the common layout. With
     * attachToRoot true, the returned view is this layout itself.
     */
    private View getRootView(Context context, String itemStyle) {
        switch (itemStyle) {
            case STYLE_FILTER:
                return LayoutInflater.from(context).inflate(R.layout.layout_linear_item_filter, this, true);
            default:
                return LayoutInflater.from(context).inflate(R.layout.layout_linear_item_comm, this, true);
        }
    }


    /**
     * Only left and right margins are set, and top and bottom are reset to 0. If the params are
     * not MarginLayoutParams, nothing changes.
     */
    private void setMargins(View view, int left, int right) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, 0, right, 0);
            view.requestLayout();
        }
    }

    /**
     * @param aim       0 left,1 right
     * @param drawable
     * @param drawsizes
     */
    private void setDrawables(int aim, Drawable drawable, int drawsizes) {
        if (drawable != null) {
            // One size is used for width and height. For example, 0 keeps intrinsic bounds, and 36
            // px yields a 36×36 square.
            drawable.setBounds(0, 0, drawsizes == 0 ? drawable.getIntrinsicWidth() : drawsizes, drawsizes == 0 ? drawable.getIntrinsicHeight() : drawsizes);
            if (aim == 0) {
                // This replaces all four compound slots of the target view.
                tvLeft.setCompoundDrawables(drawable, null, null, null);
            } else {
                tvRight.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    private void showDrawableClear() {
        if (drawableClear) {
            // getDimension already returns pixels, hence COMPLEX_UNIT_PX.
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_font_size_14));
            tvRight.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.common_margin_3));
            // The clear icon sits in the left slot of the right-hand text, and its other slots are
            // cleared.
            tvRight.setCompoundDrawables(drawableClearBtn, null, null, null);
        }
    }

    /**
     * 切换 drawableSwitch
     *
     * @param isShow
     */
    public void showDrawableSwitch(boolean isShow) {
        // This has no effect unless drawableSwitch is true. isShow=true shows the up arrow, and
        // false shows the down arrow.
        if (drawableSwitch) {
            Drawable drawableRight = isShow ? drawableUp : drawableDown;
            tvRight.setCompoundDrawables(null, null, drawableRight, null);
        }
    }

    /**
     * 获取左边字体
     */
    public TextView getTvLeft() {
        return tvLeft;
    }

    /**
     * 获取右边字体
     */
    public TextView getTvRight() {
        return tvRight;
    }

    public void setLeftText(CharSequence text) {
        tvLeft.setText(text);
    }

    public void setLeftText(CharSequence text, boolean isVis) {
        tvLeft.setText(text);
        // isVis shows or hides the whole row, not just the label.
        setVisibility(isVis ? VISIBLE : GONE);
    }

    public String getLeftTrimText() {
        return tvLeft.getText().toString().trim();
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }

    public void setRightTextIfVis(CharSequence text) {
        tvRight.setText(text);
        // Only null or empty text hides the row, so " " keeps it visible.
        boolean isVis = !(text == null || text.length() <= 0);
        setVisibility(isVis ? VISIBLE : GONE);
    }

    public String getRightTrimText() {
        // The result is trimmed, so a right text of only spaces reads as an empty string.
        return tvRight.getText().toString().trim();
    }
}
