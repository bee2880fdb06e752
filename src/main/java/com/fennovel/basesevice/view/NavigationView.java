/*
 * Builds a title bar by inflating a fixed layout into itself and exposing its parts: a title,
 * left, center and right containers for caller views, a left menu button or back button, two right
 * image buttons, two message badges and a bottom line. The menu and back buttons share this view
 * as their click listener, and it routes clicks by tag to the caller's listeners. Menu and back
 * are kept mutually exclusive through mShowMenuFlag, which both visibility setters read and write.
 * Views that callers add on the right are remembered, so the latest one can be fetched later.
 */
package com.fennovel.basesevice.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovel.basesevice.R;

/**
 * @Description: 标题栏封装
 */
public class NavigationView extends FrameLayout implements View.OnClickListener {

    /**
     * The container whose background the color setters change; the image setters act on
     * mBackground instead.
     */
    private RelativeLayout mLayout;
    private RelativeLayout mLeftMenuLayout;
    private LinearLayout mLeftBars;
    private LinearLayout mRightBars;
    private ImageView mBackground;
    private TextView mNavTitle;
    private LinearLayout mCenterBars;
    private ImageView mMenuBtn;
    private ImageView mBackBtn;
    private ImageView mRightBtn;
    private ImageView mRightBtn2;
    private TextView mMsgSize,mLeftMsgSise;
    /**
     * Caller listeners for the menu and back buttons; while one is null, clicks on that button are
     * ignored.
     */
    private View.OnClickListener mMenuClick, mBackClick;

    /**
     * The last view added through addRightBar; clearRightBar does not reset it.
     */
    private View addedRightBar;
    /**
     * The last TextView passed to addRightBar; adding a view of another type leaves it unchanged.
     */
    private TextView addedRightTextBar;

    /**
     * Records whether menu or back was last chosen; setHiddenSysLeftButton hides both but leaves
     * this flag as it was.
     */
    private boolean mShowMenuFlag = true;//默认显示菜单键
    private View mViewLine;

    public NavigationView(Context context) {
        super(context);
        initViews(context);
    }

    public NavigationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this view as root, the layout is attached here and the view returned is this one,
        // so the lookups below search the inflated children.
        View inflate = inflater.inflate(R.layout.views_navigation_bar, this);

        mLayout = inflate.findViewById(R.id.views_nav_layout);
        mLeftBars = inflate.findViewById(R.id.views_nav_left_bar);
        mRightBars = inflate.findViewById(R.id.views_nav_right_bar);
        mBackground = inflate.findViewById(R.id.views_nav_background);
        mNavTitle = inflate.findViewById(R.id.views_nav_title);
        mCenterBars = inflate.findViewById(R.id.views_nav_center_bar);

        mMenuBtn = inflate.findViewById(R.id.views_nav_menu_btn);
        mBackBtn = inflate.findViewById(R.id.views_nav_back_btn);
        mRightBtn = inflate.findViewById(R.id.views_nav_right_btn);
        mRightBtn2 = inflate.findViewById(R.id.views_nav_right_btn2);
        mMsgSize = inflate.findViewById(R.id.views_nav_right_msg_size);//数量

        mLeftMsgSise=inflate.findViewById(R.id.views_nav_left_msg_size);//消息图标

        mLeftMenuLayout = inflate.findViewById(R.id.left_menu_layout);
        //设置底部线隐藏或者显示
        mViewLine=inflate.findViewById(R.id.view_line);

        mMenuBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);

        // onClick tells the two buttons apart by these tags, so a tag that matches no case makes
        // that button's click do nothing.
        mMenuBtn.setTag("mMenuBtn");
        mBackBtn.setTag("mBackBtn");
    }

    @Override
    public void onClick(View v) {
        // Only the menu and back buttons register this listener, and both carry a tag, so getTag
        // is not null here.
        switch (v.getTag().toString()){
            case "mMenuBtn":
                if (mMenuClick!=null)
                    mMenuClick.onClick(v);
                break;
            case "mBackBtn":
                if (mBackClick!=null)
                    mBackClick.onClick(v);
                break;
               default:
                   break;
        }
    }


    public void setOnMenuClickListener(View.OnClickListener onClickListener) {
        mMenuClick = onClickListener;
    }
    public boolean checkMenuClickListenerIsNull(){
        return mMenuClick==null;
    }

    public void setOnBackClickListener(View.OnClickListener onClickListener) {
        mBackClick = onClickListener;
    }

    public boolean checkBackClickListenerIsNull(){
        return mBackClick==null;
    }

    public TextView getNavTitleView() {
        return mNavTitle;
    }

    public void setNavTitle(String title) {
        mNavTitle.setText(title);
    }

    public void setNavTitle(int resId) {
        mNavTitle.setText(resId);
    }

    public void addLeftBar(View view) {
        mLeftBars.addView(view);
    }

    public void addCenterBar(View view) {
        mCenterBars.addView(view);
    }

    public void addCenterBar(View view, LinearLayout.LayoutParams params) {
        mCenterBars.addView(view, params);
    }

    public void addRightBar(View view) {
        // A TextView is limited to one line, ellipsized at the end and capped at the
        // common_margin_65 width before it is added.
        if (view instanceof TextView) {
            TextView textView = ((TextView) view);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.common_margin_65));
            addedRightTextBar = textView;
        }
        addedRightBar = view;
        mRightBars.addView(view);
    }

    /**
     * Builds a TextView from string and color resources and adds it through addRightBar, so it
     * gets the single-line width cap and becomes what getRightTextBar returns.
     */
    public void addRightTextBar(Context context, @StringRes int strId, @ColorRes int colorRes, View.OnClickListener clickListener) {
        TextView textView = new TextView(context);
        textView.setText(getResources().getString(strId));
        textView.setTextColor(getResources().getColor(colorRes));
        // getDimension already returns pixels, so the unit is set to PX to keep the size from
        // being scaled again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.common_font_size_15));
        addRightBar(textView);
        textView.setOnClickListener(clickListener);
    }

    /**
     * The most recently added view; it may already have been removed by clearRightBar, and it is
     * null if nothing was added.
     */
    public View getRightBar() {
        return addedRightBar;
    }

    public TextView getRightTextBar() {
        return addedRightTextBar;
    }

    public void clearLeftBar() {
        mLeftBars.removeAllViews();
    }

    public void clearCenterBar() {
        mCenterBars.removeAllViews();
    }

    public void clearRightBar() {
        mRightBars.removeAllViews();
    }

    public void setNavBackgroundColorRes(int colorRes) {
        mLayout.setBackgroundResource(colorRes);
    }

    public void setNavBackgroundColor(int color) {
        mLayout.setBackgroundColor(color);
    }

    public Drawable getNavBackground() {
        return mLayout.getBackground();
    }

    /**
     * Sets the ImageView's background, while setNavBackgroundImage sets its image content, so the
     * two can be layered.
     */
    public void setNavBackgroundImageRes(int imageRes) {
        mBackground.setBackgroundResource(imageRes);
    }

    public void setNavBackgroundImage(Bitmap bitmap) {
        mBackground.setImageBitmap(bitmap);
    }

    public void setShowMenuButton(boolean showMenu) {
        // The early return trusts mShowMenuFlag only while the matching button is still visible,
        // so after setHiddenSysLeftButton either side can be shown again.
        if (mShowMenuFlag == showMenu && (showMenu ? mMenuBtn : mBackBtn).getVisibility() == VISIBLE) {
            return;
        } else if (showMenu == true) {//显示菜单键，隐藏回退键
            mBackBtn.setVisibility(View.GONE);
            // The left menu layout changes together with the menu button in both setters and in
            // setHiddenSysLeftButton.
            mLeftMenuLayout.setVisibility(View.VISIBLE);
            mMenuBtn.setVisibility(VISIBLE);
        } else {//隐藏菜单键，显示回退键
            mLeftMenuLayout.setVisibility(View.GONE);
            mMenuBtn.setVisibility(GONE);
            mBackBtn.setVisibility(VISIBLE);
        }
        mShowMenuFlag = showMenu;
    }

    public void setShowBackButton(boolean showBack) {
        // Mirror of setShowMenuButton: showBack true acts like setShowMenuButton(false), and the
        // flag stores the inverse. The visibility check lets a button reappear after
        // setHiddenSysLeftButton.
        if (mShowMenuFlag == !showBack && (showBack ? mBackBtn : mMenuBtn).getVisibility() == VISIBLE) {//状态未变化
            return;
        } else if (showBack == true) {//显示回退键，隐藏菜单键
            mLeftMenuLayout.setVisibility(View.GONE);
            mMenuBtn.setVisibility(GONE);
            mBackBtn.setVisibility(VISIBLE);
        } else {//隐藏回退键，显示菜单键
            mBackBtn.setVisibility(View.GONE);
            mLeftMenuLayout.setVisibility(View.VISIBLE);
            mMenuBtn.setVisibility(VISIBLE);
        }
        mShowMenuFlag = !showBack;
    }

    public void setBackImgRes(int res){
        mBackBtn.setImageResource(res);
    }

    /***
     * 设置隐藏系统的左侧的menu和backBtn
     */
    public void setHiddenSysLeftButton() {
        // Hides both left buttons without touching mShowMenuFlag. The next show call gets past its
        // early return because the target button is no longer visible.
        mLeftMenuLayout.setVisibility(View.GONE);
        mMenuBtn.setVisibility(GONE);
        mBackBtn.setVisibility(GONE);
    }

    public void setShowRightButton(boolean show) {
        if (show) {
            mRightBtn.setVisibility(VISIBLE);
        } else {
            mRightBtn.setVisibility(GONE);
        }
    }

    public void setShowRightButton2(boolean show) {
        if (show) {
            mRightBtn2.setVisibility(VISIBLE);
        } else {
            mRightBtn2.setVisibility(GONE);
        }
    }

    /**
     * No click listener is set on the right buttons here; callers attach one to the returned view.
     */
    public ImageView getRightButton() {
        return mRightBtn;
    }

    public ImageView getRightButton2() {
        return mRightBtn2;
    }

    public ImageView getLeftMenu() {
        return mMenuBtn;
    }

    public void showRightMsgSize(int msgSize) {
        // A count of zero or less hides the badge. Example: 5 shows "5" on the first red
        // background at font size 13; 42 shows "42" at size 12; 150 shows "99+" on the second red
        // background at size 12.
        if (msgSize > 0) {
            mMsgSize.setVisibility(View.VISIBLE);
            mMsgSize.setText(msgSize>99?"99+":msgSize + "");
            int icon=msgSize > 99? R.drawable.bg_msg_circle_red2:R.drawable.bg_msg_circle_red;
             int textSize=msgSize>9?R.dimen.common_font_size_12:R.dimen.common_font_size_13;

            mMsgSize.setBackgroundResource(icon);
            mMsgSize.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(textSize));
        } else {
            mMsgSize.setVisibility(View.GONE);
        }
    }

    /**
     * 左侧消息显示
     * @param isShow
     */
    public void showLeftMsgIcon(boolean isShow){
        // Shows or hides the left badge only; unlike the right badge, no text is set on it.
        mLeftMsgSise.setVisibility(isShow? View.VISIBLE:View.GONE);
    }
   //线的显示控制
    public void setLineIsVisible(boolean isShow) {
        // GONE, not INVISIBLE, so a hidden divider also gives up its space in the layout.
        if (isShow){
            mViewLine.setVisibility(VISIBLE);
        }else {
            mViewLine.setVisibility(GONE);
        }


    }
}
