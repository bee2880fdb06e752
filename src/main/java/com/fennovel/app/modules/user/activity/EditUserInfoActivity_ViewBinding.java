/*
 * Connects EditUserInfoActivity to its layout. Each annotated field is looked up by id under the
 * given root view, cast to its declared type and assigned. The avatar, delete, both card rows and
 * save views get click listeners that forward to upLoadHead. The clicked views are kept so unbind
 * can detach their listeners, and the activity is held only until unbind clears every binding.
 */
package com.fennovel.app.modules.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.app.R;
import com.fennovel.basesevice.view.ClearEditText;

public class EditUserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private EditUserInfoActivity target;

    /**
     * Views that carry click listeners, kept so unbind can remove them; each is assigned once, in
     * the constructor.
     */
    private View view7f090297;
    private View view7f09029c;
    private View view7f09028e;
    private View view7f090285;
    private View view7f0902da;

    @UiThread
    public EditUserInfoActivity_ViewBinding(EditUserInfoActivity target) {
        // Without an explicit root, views are found under the window's decor view, so the layout
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditUserInfoActivity_ViewBinding(final EditUserInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with a message naming the field and method when the id is
        // missing, instead of leaving the field null.
        view = Utils.findRequiredView(source, R.id.head_delete, "field 'mTvDeleteHead' and method 'upLoadHead'");
        target.mTvDeleteHead = Utils.castView(view, R.id.head_delete, "field 'mTvDeleteHead'", Button.class);
        view7f090297 = view;
        // DebouncingOnClickListener drops a click that arrives before the main thread re-enables
        // clicks after the previous one, so a fast double tap calls upLoadHead once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.upLoadHead(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.head_img, "field 'mImgHead' and method 'upLoadHead'");
        target.mImgHead = Utils.castView(view, R.id.head_img, "field 'mImgHead'", ImageView.class);
        view7f09029c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.upLoadHead(p0);
            }
        });
        // The text fields and image previews are bound without listeners.
        target.mEditAddress = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'mEditAddress'", ClearEditText.class);
        target.mEditName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'mEditName'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.line_face, "field 'mLineFace' and method 'upLoadHead'");
        target.mLineFace = Utils.castView(view, R.id.line_face, "field 'mLineFace'", RelativeLayout.class);
        view7f09028e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.upLoadHead(p0);
            }
        });
        target.mImgFace = Utils.findRequiredViewAsType(source, R.id.img_face, "field 'mImgFace'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.line_back, "field 'mLineBack' and method 'upLoadHead'");
        target.mLineBack = Utils.castView(view, R.id.line_back, "field 'mLineBack'", RelativeLayout.class);
        view7f090285 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.upLoadHead(p0);
            }
        });
        target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
        // The save button is only wired to upLoadHead; the activity keeps no field for it.
        view = Utils.findRequiredView(source, R.id.save, "method 'upLoadHead'");
        view7f0902da = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.upLoadHead(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditUserInfoActivity target = this.target;
        // A second unbind throws, because the first one sets target to null before clearing
        // anything else.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvDeleteHead = null;
        target.mImgHead = null;
        target.mEditAddress = null;
        target.mEditName = null;
        target.mLineFace = null;
        target.mImgFace = null;
        target.mLineBack = null;
        target.mImgBack = null;

        // Detaching the listeners releases the anonymous classes that hold target.
        view7f090297.setOnClickListener(null);
        view7f090297 = null;
        view7f09029c.setOnClickListener(null);
        view7f09029c = null;
        view7f09028e.setOnClickListener(null);
        view7f09028e = null;
        view7f090285.setOnClickListener(null);
        view7f090285 = null;
        view7f0902da.setOnClickListener(null);
        view7f0902da = null;
    }
}
