/*
 * Wires the yak detail editing screen's views to fields on EditYakDetailActivity and routes their
 * clicks to the activity's handler methods through ButterKnife. The constructor looks up each view
 * by resource id under a root view, stores it on the activity, and attaches a debouncing click
 * listener for clickable ones. Each clickable view is also kept in a field here so that unbind can
 * detach its listener. unbind reverses this: it nulls every activity field it set, then clears and
 * drops each listener and view it holds. It can run only once.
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
import com.fennovel.basesevice.view.ClearEditText;

/**
 * Holds the activity and every view that received a listener, so the binding can be undone later
 * through the Unbinder contract.
 */
public class EditYakDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null value is what marks the bindings as
   * already released.
   */
  private EditYakDetailActivity target;

  /**
   * Each of these fields keeps one view that got a click listener, including the delete views that
   * have no field on the activity, because unbind must reach them again to remove the listener.
   */
  private View view2131296564;

  private View view2131297067;

  private View view2131296567;

  private View view2131297068;

  private View view2131296580;

  private View view2131297069;

  private View view2131296562;

  private View view2131297066;

  private View view2131297091;

  private View view2131296364;

  private View view2131296484;

  private View view2131296614;

  private View view2131296826;

  private View view2131296306;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window; the content view must already be set, or the required lookups fail.
   */
  @UiThread
  public EditYakDetailActivity_ViewBinding(EditYakDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditYakDetailActivity_ViewBinding(final EditYakDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mTxtYakName = Utils.findRequiredViewAsType(source, R.id.txt_yak_name, "field 'mTxtYakName'", ClearEditText.class);
    target.mTxtYakWeight = Utils.findRequiredViewAsType(source, R.id.txt_yak_weight, "field 'mTxtYakWeight'", ClearEditText.class);
    target.mRelaFace = Utils.findRequiredViewAsType(source, R.id.rela_face, "field 'mRelaFace'", RelativeLayout.class);
    // Done in two steps, find then cast, because the same view both fills a field and gets a
    // listener; the description names both so a failure reports either use.
    view = Utils.findRequiredView(source, R.id.img_face, "field 'mImgFace' and method 'selectFace'");
    target.mImgFace = Utils.castView(view, R.id.img_face, "field 'mImgFace'", ImageView.class);
    view2131296564 = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession, so a fast
    // double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectFace(v);
      }
    });
    // The face text and the face image both call selectFace, so the activity handler receives
    // whichever view was tapped as its argument.
    view = Utils.findRequiredView(source, R.id.txt_select_face, "field 'mTxtSelectFace' and method 'selectFace'");
    target.mTxtSelectFace = Utils.castView(view, R.id.txt_select_face, "field 'mTxtSelectFace'", TextView.class);
    view2131297067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectFace(v);
      }
    });
    target.linearlayout_left = Utils.findRequiredViewAsType(source, R.id.line_left, "field 'mLineLeft'", LinearLayout.class);
    // The left, right and back sections follow the same pattern as the face: an image and a text
    // that share one handler, plus a container field bound without a listener.
    view = Utils.findRequiredView(source, R.id.img_left, "field 'mImgLeft' and method 'selectLeft'");
    target.mImgLeft = Utils.castView(view, R.id.img_left, "field 'mImgLeft'", ImageView.class);
    view2131296567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectLeft(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_select_left, "field 'mTxtSelectLeft' and method 'selectLeft'");
    target.mTxtSelectLeft = Utils.castView(view, R.id.txt_select_left, "field 'mTxtSelectLeft'", TextView.class);
    view2131297068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectLeft(v);
      }
    });
    target.mRelaLeft = Utils.findRequiredViewAsType(source, R.id.rela_left, "field 'mRelaLeft'", RelativeLayout.class);
    target.linearlayout_right = Utils.findRequiredViewAsType(source, R.id.line_right, "field 'mLineRight'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_right, "field 'mImgRight' and method 'selectRight'");
    target.mImgRight = Utils.castView(view, R.id.img_right, "field 'mImgRight'", ImageView.class);
    view2131296580 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectRight(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_select_right, "field 'mTxtSelectRight' and method 'selectRight'");
    target.mTxtSelectRight = Utils.castView(view, R.id.txt_select_right, "field 'mTxtSelectRight'", TextView.class);
    view2131297069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectRight(v);
      }
    });
    target.mRelaRight = Utils.findRequiredViewAsType(source, R.id.rela_right, "field 'mRelaRight'", RelativeLayout.class);
    target.linearlayout_back = Utils.findRequiredViewAsType(source, R.id.line_back, "field 'mLineBack'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'selectBack'");
    target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
    view2131296562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_select_back, "field 'mTxtSelectBack' and method 'selectBack'");
    target.mTxtSelectBack = Utils.castView(view, R.id.txt_select_back, "field 'mTxtSelectBack'", TextView.class);
    view2131297066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectBack(v);
      }
    });
    target.mRelaBack = Utils.findRequiredViewAsType(source, R.id.rela_back, "field 'mRelaBack'", RelativeLayout.class);
    // The neuter text is a field and also clickable, and selectNeuter receives it as the tapped
    // view.
    view = Utils.findRequiredView(source, R.id.txt_yak_isneuter, "field 'mTxtYakIsneuter' and method 'selectNeuter'");
    target.mTxtYakIsneuter = Utils.castView(view, R.id.txt_yak_isneuter, "field 'mTxtYakIsneuter'", TextView.class);
    view2131297091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectNeuter(v);
      }
    });
    // The save control is bound as a TextView and cast as such, so the layout view with this id
    // must be a TextView or a subclass, or the cast fails here.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'saveBtnClick'");
    target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", TextView.class);
    view2131296364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveBtnClick(v);
      }
    });
    // The four delete views are looked up only to attach listeners; the activity gets no field for
    // them, so this class holds the only reference.
    view = Utils.findRequiredView(source, R.id.face_delete, "method 'deleteFaceOnClick'");
    view2131296484 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteFaceOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_delete, "method 'deleteLeftOnClick'");
    view2131296614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteLeftOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_delete, "method 'deleteRightOnClick'");
    view2131296826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteRightOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_delete, "method 'deleteBackOnClick'");
    view2131296306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteBackOnClick(v);
      }
    });
  }

  /**
   * Must be called at most once, typically when the activity is destroyed; overriding code must
   * call this method too, as required by the annotation.
   */
  @Override
  @CallSuper
  public void unbind() {
    EditYakDetailActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so even if a later step throws, a retry is still
    // rejected as already cleared.
    this.target = null;

    // Nulls exactly the nineteen activity fields the constructor assigned, so code in the activity
    // that runs after unbind will see null views.
    target.mTxtYakName = null;
    target.mTxtYakWeight = null;
    target.mRelaFace = null;
    target.mImgFace = null;
    target.mTxtSelectFace = null;
    target.linearlayout_left = null;
    target.mImgLeft = null;
    target.mTxtSelectLeft = null;
    target.mRelaLeft = null;
    target.linearlayout_right = null;
    target.mImgRight = null;
    target.mTxtSelectRight = null;
    target.mRelaRight = null;
    target.linearlayout_back = null;
    target.mImgBack = null;
    target.mTxtSelectBack = null;
    target.mRelaBack = null;
    target.mTxtYakIsneuter = null;
    target.mBtnSave = null;

    // Each listener holds the activity as target, so removing it from the view and dropping the
    // view reference lets neither the activity nor the views be reached through this binding.
    view2131296564.setOnClickListener(null);
    view2131296564 = null;
    view2131297067.setOnClickListener(null);
    view2131297067 = null;
    view2131296567.setOnClickListener(null);
    view2131296567 = null;
    view2131297068.setOnClickListener(null);
    view2131297068 = null;
    view2131296580.setOnClickListener(null);
    view2131296580 = null;
    view2131297069.setOnClickListener(null);
    view2131297069 = null;
    view2131296562.setOnClickListener(null);
    view2131296562 = null;
    view2131297066.setOnClickListener(null);
    view2131297066 = null;
    view2131297091.setOnClickListener(null);
    view2131297091 = null;
    view2131296364.setOnClickListener(null);
    view2131296364 = null;
    view2131296484.setOnClickListener(null);
    view2131296484 = null;
    view2131296614.setOnClickListener(null);
    view2131296614 = null;
    view2131296826.setOnClickListener(null);
    view2131296826 = null;
    // The back delete listener is the last one attached in the constructor and the last one
    // released here, so after this line the binding holds no views.
    view2131296306.setOnClickListener(null);
    view2131296306 = null;
  }
}
