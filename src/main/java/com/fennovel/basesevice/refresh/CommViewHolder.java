/*
 * Caches a row's child views in a sparse array keyed by view id, so an id that is found is looked
 * up with findViewById only once per holder. The typed getters and setters all go through getView,
 * and each setter returns the holder so calls can be chained in a bind method.
 */
package com.fennovel.basesevice.refresh;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder of {@link BaseRecyclerAdapter}: finds a row's views by id once and sets them.
 * setGone shows a view (true) or removes it (false); setVisible shows it or leaves its space.
 */
public class CommViewHolder extends RecyclerView.ViewHolder {

    /**
     * Id-to-view cache that lives as long as the holder, so rebinding a recycled row reuses the
     * views found earlier.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public CommViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        // A null result, as for an id absent from the row, is stored too but still reads back as a
        // miss, so such ids are searched again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast to the type the caller expects; a wrong type fails with
        // ClassCastException at the call site, not here.
        return (V) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public CommViewHolder setText(int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
        return this;
    }

    public CommViewHolder setText(int viewId, int textRes) {
        getTextView(viewId).setText(textRes);
        return this;
    }

    public CommViewHolder setTextColor(int viewId, int color) {
        getTextView(viewId).setTextColor(color);
        return this;
    }

    public CommViewHolder setGone(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public CommViewHolder setImageResource(int viewId, int resId) {
        getImageView(viewId).setImageResource(resId);
        return this;
    }

    public CommViewHolder setBackground(int viewId, Drawable drawable) {
        getView(viewId).setBackground(drawable);
        return this;
    }

    public CommViewHolder setBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public CommViewHolder setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
        return this;
    }

    public boolean isChecked(int viewId) {
        return ((Checkable) getView(viewId)).isChecked();
    }

    public CommViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
