/*
 * Holds the model strongly but the view only through a weak reference. getView therefore returns
 * null after destroy or once the view has been collected. Subclasses release their own state in
 * onViewDestroy, which destroy always calls.
 */
package com.fennovel.app.mvp.base;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<M extends Model, V extends View> implements Presenter<M, V> {
    protected M model;
    private WeakReference<V> wrf;

    @Override
    public void registerModel(M model) {
        this.model = model;
    }

    @Override
    public void registerView(V view) {
        wrf = new WeakReference<>(view);
    }

    @Override
    public V getView() {
        return wrf == null ? null : wrf.get();
    }

    @Override
    public void destroy() {
        if (wrf != null) {
            wrf.clear();
            wrf = null;
        }
        onViewDestroy();
    }

    protected abstract void onViewDestroy();
}
