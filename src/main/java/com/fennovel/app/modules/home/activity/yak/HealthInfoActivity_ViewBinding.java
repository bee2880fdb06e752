/*
 * Butter Knife binding for HealthInfoActivity. The constructor looks up each bound view by id
 * under a root view, casts it to the field's type and assigns it to the activity's field. It also
 * attaches debounced click listeners to ime_head, more and rl_exercise, and each of these calls
 * OnClick. unbind clears every field and listener, and throws if it is called again. The lookups
 * require the content layout to be in place already, because a missing id or a wrong type fails at
 * once.
 */
package com.fennovel.app.modules.home.activity.yak;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.app.views.TemperatureDetailView;
import com.fennovel.app.views.YaksStepView;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;
import com.fennovel.basesevice.view.MyElasticScrollView;

public class HealthInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null marks bindings that are already released.
   */
  private HealthInfoActivity target;

  /**
   * Stored only so that unbind can detach the three click listeners.
   */
  private View imeHeadView;
  private View moreView;
  private View rlExerciseView;

  @UiThread
  public HealthInfoActivity_ViewBinding(HealthInfoActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthInfoActivity_ViewBinding(final HealthInfoActivity target, View source) {
    this.target = target;

    View view;
    // ime_head is both a field and a click target, so it is looked up once and then cast. The
    // description string appears in the error if the lookup fails.
    view = Utils.findRequiredView(source, R.id.ime_head, "field 'mImeHead' and method 'OnClick'");
    target.mImeHead = Utils.castView(view, R.id.ime_head, "field 'mImeHead'", ImageView.class);
    imeHeadView = view;
    // The debouncing listener collapses rapid repeated taps into one OnClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Each required lookup throws if the id is absent or the view has another type.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTxtYakName = Utils.findRequiredViewAsType(source, R.id.txt_yak_name, "field 'mTxtYakName'", TextView.class);
    target.mTxtYakImei = Utils.findRequiredViewAsType(source, R.id.txt_yak_imei, "field 'mTxtYakImei'", TextView.class);
    // The cast checks only RefreshListViewAnim; the element type is not checked at runtime.
    target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.refresh_listView, "field 'mRefreshListView'", RefreshListViewAnim.class);
    target.mLLHealthState = Utils.findRequiredViewAsType(source, R.id.ll_health_state, "field 'mLLHealthState'", LinearLayout.class);
    target.mTvHealthState = Utils.findRequiredViewAsType(source, R.id.tv_health_state, "field 'mTvHealthState'", TextView.class);
    target.mTxtHealthTip = Utils.findRequiredViewAsType(source, R.id.iv_health_tip, "field 'mTxtHealthTip'", ImageView.class);
    target.mTvHealthStateText = Utils.findRequiredViewAsType(source, R.id.tv_health_state_center, "field 'mTvHealthStateText'", TextView.class);
    target.mTemperatureDetailView = Utils.findRequiredViewAsType(source, R.id.temperature_detail, "field 'mTemperatureDetailView'", TemperatureDetailView.class);
    target.mCurrenTemp = Utils.findRequiredViewAsType(source, R.id.health_curren_temp, "field 'mCurrenTemp'", TextView.class);
    target.mAverageTemp = Utils.findRequiredViewAsType(source, R.id.health_average_temp, "field 'mAverageTemp'", TextView.class);
    target.mTempLayout = Utils.findRequiredViewAsType(source, R.id.temp_layout, "field 'mTempLayout'", LinearLayout.class);
    target.mTempTitle = Utils.findRequiredViewAsType(source, R.id.item_temp_title, "field 'mTempTitle'", TextView.class);
    target.mCurrentTempLayout = Utils.findRequiredViewAsType(source, R.id.current_temp_layout, "field 'mCurrentTempLayout'", RelativeLayout.class);
    target.mAverageTempLayout = Utils.findRequiredViewAsType(source, R.id.average_temp_layout, "field 'mAverageTempLayout'", RelativeLayout.class);
    target.mTvCurrentTmpTip = Utils.findRequiredViewAsType(source, R.id.tv_current_tips, "field 'mTvCurrentTmpTip'", TextView.class);
    target.mTvAverageTmpTip = Utils.findRequiredViewAsType(source, R.id.tv_average_tips, "field 'mTvAverageTmpTip'", TextView.class);
    target.mImgCurrent = Utils.findRequiredViewAsType(source, R.id.img_current, "field 'mImgCurrent'", ImageView.class);
    target.mImgAverage = Utils.findRequiredViewAsType(source, R.id.img_average, "field 'mImgAverage'", ImageView.class);
    target.mTvCurrentTmp = Utils.findRequiredViewAsType(source, R.id.tv_current_temp, "field 'mTvCurrentTmp'", TextView.class);
    target.mTvAverageTmp = Utils.findRequiredViewAsType(source, R.id.tv_average_temp, "field 'mTvAverageTmp'", TextView.class);
    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.comm_title, "field 'mItemTitle'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", MyElasticScrollView.class);
    target.mScrollContent = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'mScrollContent'", LinearLayout.class);
    target.mImBg = Utils.findRequiredViewAsType(source, R.id.ll_im_bg, "field 'mImBg'", RelativeLayout.class);
    target.mYaksStepView = Utils.findRequiredViewAsType(source, R.id.item_yaks_step, "field 'mYaksStepView'", YaksStepView.class);
    // more and rl_exercise have click handlers but no fields, so the views are kept only for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.more, "method 'OnClick'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_exercise, "method 'OnClick'");
    rlExerciseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthInfoActivity target = this.target;
    // Calling unbind a second time is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard above catches any later call.
    this.target = null;

    // After this, any activity code that uses these fields gets null.
    target.mImeHead = null;
    target.mTvName = null;
    target.mTxtYakName = null;
    target.mTxtYakImei = null;
    target.mRefreshListView = null;
    target.mLLHealthState = null;
    target.mTvHealthState = null;
    target.mTxtHealthTip = null;
    target.mTvHealthStateText = null;
    target.mTemperatureDetailView = null;
    target.mCurrenTemp = null;
    target.mAverageTemp = null;
    target.mTempLayout = null;
    target.mTempTitle = null;
    target.mCurrentTempLayout = null;
    target.mAverageTempLayout = null;
    target.mTvCurrentTmpTip = null;
    target.mTvAverageTmpTip = null;
    target.mImgCurrent = null;
    target.mImgAverage = null;
    target.mTvCurrentTmp = null;
    target.mTvAverageTmp = null;
    target.mItemTitle = null;
    target.mScrollView = null;
    target.mScrollContent = null;
    target.mImBg = null;
    target.mYaksStepView = null;

    // Detaching the listeners stops the views from holding closures that capture the activity.
    imeHeadView.setOnClickListener(null);
    imeHeadView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    rlExerciseView.setOnClickListener(null);
    rlExerciseView = null;
  }
}
