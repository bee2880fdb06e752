/*
 * Creates the presenter once, before the base fragment sets itself up, and registers the model and
 * view on it. The presenter is destroyed when the fragment is destroyed.
 */
package com.fennovel.app.mvp.base;

import android.os.Bundle;

import com.fennovel.app.modules.home.fragment.base.BaseFragment;

public abstract class BaseMvpFragment<M extends Model,
        V extends View,
        P extends BasePresenter> extends BaseFragment implements BaseMvp<M, V, P> {
    protected P presenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The presenter is ready before BaseFragment sets up the views and loads data through it.
        if (presenter == null) {
            // The null check keeps one presenter across repeated onActivityCreated calls. A
            // subclass returning null gets no presenter and no model or view registration.
            presenter = createPresenter();
            if (null != presenter) {
                presenter.registerModel(createModel());
                presenter.registerView(createView());
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Runs after super.onDestroy, and only when a presenter was created.
            presenter.destroy();
        }
    }
}
