/*
 * Binds twenty-five views of a VideoPlayActivity's layout to its fields and nulls every one of
 * them on unbind. The layout holds two parallel control sets. The first has a nav bar, play and
 * cruise checkboxes, left and right buttons and a battery view. The second has the same controls
 * under ids ending in _2, beside a full-screen container. Every lookup is required, so both sets
 * must exist in the layout.
 */
package com.fennovel.app.modules.home.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.videoplayer.opengl.TalratorGlSurfaceView;
import com.fennovel.app.R;
import com.fennovel.app.views.CameraBatteryView;
import com.fennovel.basesevice.view.NavigationView;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  private VideoPlayActivity target;

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    // With no source given, the activity's decor view is searched, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
    this.target = target;

    // The GL surface is cast to the external video player library's view type, so the layout must
    // declare that class or a subclass of it.
    target.mGlSurfaceView = Utils.findRequiredViewAsType(source, R.id.test_glsurface, "field 'mGlSurfaceView'", TalratorGlSurfaceView.class);
    target.mNavBar = Utils.findRequiredViewAsType(source, R.id.nav_bar, "field 'mNavBar'", NavigationView.class);
    target.mPlayLayout = Utils.findRequiredViewAsType(source, R.id.play_layout, "field 'mPlayLayout'", RelativeLayout.class);
    target.mChkPlay = Utils.findRequiredViewAsType(source, R.id.chk_play, "field 'mChkPlay'", CheckBox.class);
    target.mChkCruise = Utils.findRequiredViewAsType(source, R.id.chk_cruise, "field 'mChkCruise'", CheckBox.class);
    target.mBtnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'mBtnLeft'", TextView.class);
    target.mBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mBtnRight'", TextView.class);
    target.mBtnFullScreen = Utils.findRequiredViewAsType(source, R.id.btn_fullscreen, "field 'mBtnFullScreen'", ImageView.class);
    target.mBtnBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom_btn, "field 'mBtnBottom'", LinearLayout.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", RelativeLayout.class);
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'mVideoLayout'", RelativeLayout.class);
    target.mCameraBatteryView = Utils.findRequiredViewAsType(source, R.id.camera_battery_view, "field 'mCameraBatteryView'", CameraBatteryView.class);
    // These two are bound as plain View with no cast, so any widget class in the layout satisfies
    // them.
    target.mViewUnderPlay = Utils.findRequiredView(source, R.id.view_under_play, "field 'mViewUnderPlay'");
    target.mViewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'mViewRoot'");
    // The load-failure overlay, its reload button and its message text are looked up together.
    target.mLoadFail = Utils.findRequiredViewAsType(source, R.id.load_fail, "field 'mLoadFail'", RelativeLayout.class);
    target.mBtnReload = Utils.findRequiredViewAsType(source, R.id.btn_reload, "field 'mBtnReload'", TextView.class);
    target.mLoadFailText = Utils.findRequiredViewAsType(source, R.id.tv_load_fail, "field 'mLoadFailText'", TextView.class);
    // From here, the second set repeats the nav bar, battery view, checkboxes and side buttons
    // under their own ids, and the activity holds a separate field for each copy.
    target.mTitleLayout2 = Utils.findRequiredViewAsType(source, R.id.title_layout_2, "field 'mTitleLayout2'", RelativeLayout.class);
    target.mNavBar2 = Utils.findRequiredViewAsType(source, R.id.nav_bar_2, "field 'mNavBar2'", NavigationView.class);
    target.mCameraBatteryView2 = Utils.findRequiredViewAsType(source, R.id.camera_battery_view_2, "field 'mCameraBatteryView2'", CameraBatteryView.class);
    target.mFullScreenLayout = Utils.findRequiredViewAsType(source, R.id.full_screen_layout, "field 'mFullScreenLayout'", RelativeLayout.class);
    target.mChkPlay2 = Utils.findRequiredViewAsType(source, R.id.chk_play_2, "field 'mChkPlay2'", CheckBox.class);
    target.mChkCruise2 = Utils.findRequiredViewAsType(source, R.id.chk_cruise_2, "field 'mChkCruise2'", CheckBox.class);
    target.mBtnLeft2 = Utils.findRequiredViewAsType(source, R.id.btn_left_2, "field 'mBtnLeft2'", TextView.class);
    target.mBtnRight2 = Utils.findRequiredViewAsType(source, R.id.btn_right_2, "field 'mBtnRight2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayActivity target = this.target;
    // unbind may run only once per binding. After it, every field listed here is null, so activity
    // code that touches these views afterwards gets a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGlSurfaceView = null;
    target.mNavBar = null;
    target.mPlayLayout = null;
    target.mChkPlay = null;
    target.mChkCruise = null;
    target.mBtnLeft = null;
    target.mBtnRight = null;
    target.mBtnFullScreen = null;
    target.mBtnBottom = null;
    target.mTitleLayout = null;
    target.mVideoLayout = null;
    target.mCameraBatteryView = null;
    target.mViewUnderPlay = null;
    target.mViewRoot = null;
    target.mLoadFail = null;
    target.mBtnReload = null;
    target.mLoadFailText = null;
    target.mTitleLayout2 = null;
    target.mNavBar2 = null;
    target.mCameraBatteryView2 = null;
    target.mFullScreenLayout = null;
    target.mChkPlay2 = null;
    target.mChkCruise2 = null;
    target.mBtnLeft2 = null;
    target.mBtnRight2 = null;
  }
}
