/*
 * Fills the view fields of HomeAnimationView by id from a view hierarchy and clears them again on
 * unbind. The one-argument constructor searches the target itself, while the two-argument one
 * searches any given source view.
 */
package com.fennovel.app.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;

public class HomeAnimationView_ViewBinding implements Unbinder {
    private HomeAnimationView target;

    @UiThread
    public HomeAnimationView_ViewBinding(HomeAnimationView target) {
        this(target, target);
    }

    @UiThread
    public HomeAnimationView_ViewBinding(HomeAnimationView target, View source) {
        this.target = target;

        // Each required lookup throws an exception naming the field if its id is absent or has the
        // wrong type, so a layout lacking any of these views cannot be bound.
        target.mMenuHolder = Utils.findRequiredViewAsType(source, R.id.in_home_bottom_btns, "field 'mMenuHolder'", LinearLayout.class);
        target.mBtnMenu = Utils.findRequiredViewAsType(source, R.id.btn_menu, "field 'mBtnMenu'", ImageButton.class);
        target.mBtnLocation = Utils.findRequiredViewAsType(source, R.id.btn_location, "field 'mBtnLocation'", ImageButton.class);
        target.mBtnAuto = Utils.findRequiredViewAsType(source, R.id.btn_auto, "field 'mBtnAuto'", ImageButton.class);
        target.mLineLocation = Utils.findRequiredViewAsType(source, R.id.line_location, "field 'mLineLocation'", LinearLayout.class);
        target.mLineAuto = Utils.findRequiredViewAsType(source, R.id.line_auto, "field 'mLineAuto'", LinearLayout.class);
        // This is a plain findRequiredView, so view_bg may be any View subclass.
        target.mViewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'mViewBg'");
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeAnimationView target = this.target;
        // unbind may run only once; a second call throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMenuHolder = null;
        target.mBtnMenu = null;
        target.mBtnLocation = null;
        target.mBtnAuto = null;
        target.mLineLocation = null;
        target.mLineAuto = null;
        target.mViewBg = null;
    }
}
