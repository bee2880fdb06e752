/*
 * A floating bottom menu: the menu button toggles two rows that slide up and fade in over a
 * dimming background, and slide back down and fade out to close. The int flag holds the open or
 * closed state and is read by every animation method, so each toggle starts its animations first
 * and flips flag last. While the menu is open, a touch on the background closes it. A click on
 * either row button starts an activity and then toggles the menu.
 */
package com.fennovel.app.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.fennovel.app.GlobalData;
import com.fennovel.app.R;
import com.fennovel.app.modules.home.activity.enclo.LocationEnclosureActivity;
import com.fennovel.app.modules.home.activity.enclo.NewEnclosureActivity;
import com.fennovel.basesevice.utils.CommonUtils;
import com.fennovel.basesevice.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeAnimationView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    /**
     * The value doubles as a sign, so the same formulas move rows up while opening (1) and down
     * while closing (-1).
     */
    private int flag = 1;//动画状态  1未显示状态  -1显示状态
    /**
     * buttonAnimation uses only its size, as the number of rows to animate, so it must not be
     * longer than mLines.
     */
    private List<ImageButton> buttonItems = new ArrayList<>();
    private List<LinearLayout> mLines= new ArrayList<>();
    /**
     * Milliseconds for every animation here and for the delay before the background is hidden.
     */
    private int animDuration = 250;
    @BindView(R.id.in_home_bottom_btns)
    LinearLayout mMenuHolder;
    @BindView(R.id.btn_menu)
    ImageButton mBtnMenu;
    @BindView(R.id.btn_location)
    ImageButton mBtnLocation;
    @BindView(R.id.btn_auto)
    ImageButton mBtnAuto;

    @BindView(R.id.line_location)
    LinearLayout mLineLocation;
    @BindView(R.id.line_auto)
    LinearLayout mLineAuto;
    @BindView(R.id.view_bg)
    View mViewBg;

    public HomeAnimationView(Context context) {
        super(context);
        mContext = context;
        initView();
    }
    public HomeAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the returned view is this layout and the lookups below search
        // its freshly inflated children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_anmation_view_layout, this, true);
        mMenuHolder = view.findViewById(R.id.in_home_bottom_btns);
        mBtnMenu = view.findViewById(R.id.btn_menu);
        mBtnMenu.setOnClickListener(this);

        mBtnLocation = view.findViewById(R.id.btn_location);
        mBtnAuto = view.findViewById(R.id.btn_auto);
        mBtnLocation.setOnClickListener(this);
        mBtnAuto.setOnClickListener(this);

        mLineLocation= view.findViewById(R.id.line_location);
        mLineAuto= view.findViewById(R.id.line_auto);

        mViewBg = view.findViewById(R.id.view_bg);
        initBottomMenu();
    }

    @Override
    public void onClick(View view) {
        // A click that CommonUtils.isFastClick() reports as too quick is dropped before any
        // animation or activity start.
        if (CommonUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_menu:
                animationBtnProcess();
                break;
            case R.id.btn_location:
                mContext.startActivity(new Intent(mContext, LocationEnclosureActivity.class));
                // Toggles after launching the screen; while the menu is open this closes it.
                animationBtnProcess();
                break;
            case R.id.btn_auto:
                mContext.startActivity(new Intent(mContext, NewEnclosureActivity.class));
                animationBtnProcess();
                break;
            default:
                break;
        }

    }

    /**
     * 初始化按钮列表
     */
    private void initBottomMenu() {
        // Two entries each, so buttonAnimation loops twice; the loop index picks rows from mLines,
        // and its order (location, then auto) decides which row travels further.
        buttonItems.add(mBtnAuto);
        buttonItems.add(mBtnLocation);
        mLines.add(mLineLocation);
        mLines.add(mLineAuto);
        mViewBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch on the background. Only while open does a
                // touch close the menu, and once flag is 1 the rest of the same gesture does
                // nothing.
                if (flag == -1) {
                    animationBtnProcess();
                }
                return true;
            }
        });
    }

    /**
     * 处理动画事件
     */
    public void animationBtnProcess() {
        // Both animation calls read flag, so it must still be 1 here and only be set to -1
        // afterwards.
        if (flag == 1) {
            buttonAnimation(buttonItems,false);
            mViewBg.setVisibility(VISIBLE);
            animRotateAlpha();
            flag = -1;
        } else {
            buttonAnimation(buttonItems,false);
            // Hides the background once the fade-out has run, unless the menu was reopened within
            // animDuration and flag is -1 again.
            mViewBg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (flag == 1) {
                        mViewBg.setVisibility(GONE);
                    }
                }
            }, animDuration);
            animRotateAlpha();
            // Set after the animations start, so the end listener added in buttonAnimation sees 1
            // when the slide finishes.
            flag = 1;
        }
    }
    /**
     * @return 展开状态返回true，隐藏状态返回false
     */
    public boolean isShowing() {
        return flag == -1;
    }

    /**
     * While opening (flag 1) it turns the menu button from 0 to 45 degrees and fades the
     * background in; while closing (-1) it reverses both.
     */
    private void animRotateAlpha() {
        int[] rotates;
        if (flag == 1) {
            rotates = new int[]{0, 45};
        } else {
            rotates = new int[]{45, 0};
        }

        float[] alphas;
        if (flag == 1) {
            alphas = new float[]{ 0,1};
        } else {
            alphas = new float[]{ 1,0};
        }
        ObjectAnimator rotate = ObjectAnimator.ofFloat(mBtnMenu, "rotation", rotates[0], rotates[1]);
        rotate.setDuration(animDuration).start();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mViewBg, "alpha", alphas[0], alphas[1]);
        alpha.setDuration(animDuration ).start();
    }
    /**
     * 菜单展开/收起动画
     * @param items 菜单列表
     * @param anim 为true时子菜单先设为不可见，否则设为可见
     */
    private void buttonAnimation(final List<ImageButton> items, boolean anim) {
        //平移的距离、透明设置
        for (int i = 0; i < items.size(); i++) {
            mLines.get(i).setVisibility(anim ? View.INVISIBLE : View.VISIBLE);
            float cos = (float) (GlobalData.mScreenDensity * flag * Math.cos(getAngle(mLines.size(), i)));
            // Take density 2 and flag 1: row 0 moves 0.5*2*1*1*140*(-1) = -140 px (up) and row 1
            // moves -280 px. On closing, flag is -1, so the same rows move +140 and +280 back.
            float distanceY = (float) (0.5 * GlobalData.mScreenDensity * flag *(i+ 1)*140)*(-1);
            LogUtil.i("distanceY:" + distanceY);
            //创建动画对象，设置目标，移动方向和距离，还有播放时长
            final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mLines.get(i), "y", mLines.get(i).getY(), mLines.get(i).getY() + distanceY);
            objectAnimator.setDuration(animDuration).start();
            //透明设置
            float[] alphas;
            if (flag  == 1) {
                alphas = new float[]{0, 1};
            } else {
                alphas = new float[]{1, 0};
            }
            //创建动画对象，设置改变类型 可选值	目标属性名，改变起始值，终值，播放时长
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mLines.get(i), "alpha", alphas[0], alphas[1]);
            alphaAnimator.setDuration(animDuration).start();
            // Only on closing. When the slide ends the rows become invisible, but the loop
            // condition skips this if the menu has been reopened in the meantime.
            if (flag == -1) {
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        for (int j = 0; j < mLines.size() && flag == 1; j++) {
                            mLines.get(j).setVisibility(View.INVISIBLE);
                        }
                    }
                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

            }
        }
    }

    /**
     * 计算第index项的弧度
     */
    private static double getAngle(int count, int index) {
        // This is integer division. With count 2 it gives 90/1*index+45, which is 45 degrees for
        // index 0 and 135 for index 1; a count of 1 divides by zero and throws
        // ArithmeticException.
        return (Math.toRadians(90 / (count - 1) * index+45));
    }

}
