/*
 * Connects MeInfoActivity to its layout. It looks up each required view by id and assigns it to
 * the matching activity field, and it routes clicks on the avatar and both ID card images to
 * faceImgOnClick through debouncing listeners. unbind reverses this by nulling every field and
 * removing the three listeners; it may be called only once.
 */
package com.fennovel.app.modules.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;

public class MeInfoActivity_ViewBinding implements Unbinder {
  private MeInfoActivity target;

  /**
   * Kept, like the next two fields, so that unbind can remove the click listener set on the avatar
   * view.
   */
  private View view2131297115;

  private View view2131296564;

  private View view2131296562;

  @UiThread
  public MeInfoActivity_ViewBinding(MeInfoActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeInfoActivity_ViewBinding(final MeInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is missing or the view
    // has another type.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_me_head, "field 'mUserMeHead' and method 'faceImgOnClick'");
    target.mUserMeHead = Utils.castView(view, R.id.user_me_head, "field 'mUserMeHead'", ImageView.class);
    view2131297115 = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has run its
    // posted re-enable step, so a quick double tap calls faceImgOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.faceImgOnClick(p0);
      }
    });
    target.mEditAccount = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'mEditAccount'", TextView.class);
    target.mEditName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'mEditName'", TextView.class);
    target.mTxtSex = Utils.findRequiredViewAsType(source, R.id.txt_sex, "field 'mTxtSex'", TextView.class);
    target.mEditPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edit_phone_number, "field 'mEditPhoneNumber'", TextView.class);
    target.mEditYakNum = Utils.findRequiredViewAsType(source, R.id.edit_yak_num, "field 'mEditYakNum'", TextView.class);
    target.mEditAddress = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'mEditAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_face, "field 'mImgFace' and method 'faceImgOnClick'");
    target.mImgFace = Utils.castView(view, R.id.img_face, "field 'mImgFace'", ImageView.class);
    view2131296564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.faceImgOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'faceImgOnClick'");
    target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
    view2131296562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.faceImgOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeInfoActivity target = this.target;
    // A second call throws because target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mUserMeHead = null;
    target.mEditAccount = null;
    target.mEditName = null;
    target.mTxtSex = null;
    target.mEditPhoneNumber = null;
    target.mEditYakNum = null;
    target.mEditAddress = null;
    target.mImgFace = null;
    target.mImgBack = null;

    // Removing the listeners stops the views from holding references to the activity through them.
    view2131297115.setOnClickListener(null);
    view2131297115 = null;
    view2131296564.setOnClickListener(null);
    view2131296564 = null;
    view2131296562.setOnClickListener(null);
    view2131296562 = null;
  }
}
