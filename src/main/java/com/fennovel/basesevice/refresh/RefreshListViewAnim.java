/*
 * Gives the inherited RecyclerView a layout animation: rows slide in from the left, and each row
 * starts a tenth of the animation's duration after the one before it.
 */
package com.fennovel.basesevice.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

/**
 * {@link RefreshListView} whose rows slide in, one after another, when a page is shown.
 */
public class RefreshListViewAnim<T> extends RefreshListView<T> {

    public RefreshListViewAnim(Context context) {
        this(context, null);
    }

    public RefreshListViewAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutAnimationController controller = new LayoutAnimationController(
                AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left), 0.1f);
        getRecyclerView().setLayoutAnimation(controller);
    }
}
