/*
 * Connects HomeListMoreActivity's mRecyclerView field to the recyclerView view in its layout and
 * clears it again. The one-argument constructor searches from the window's decor view, and unbind
 * may run only once.
 */
package com.fennovel.app.modules.home.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.app.R;

public class HomeListMoreActivity_ViewBinding implements Unbinder {
  private HomeListMoreActivity target;

  @UiThread
  public HomeListMoreActivity_ViewBinding(HomeListMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeListMoreActivity_ViewBinding(HomeListMoreActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or is not a RecyclerView, so the layout
    // must contain one with this id.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeListMoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
