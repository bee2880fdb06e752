/*
 * Builds the presenter in onCreate and registers a new model and view with it. In onDestroy it
 * tears the presenter down after the superclass has run.
 */
package com.fennovel.app.mvp.base;

import android.os.Bundle;

import com.fennovel.app.modules.home.activity.base.BaseActivity;

public abstract class BaseMvpActivity<M extends Model,
        V extends View,
        P extends BasePresenter> extends BaseActivity implements BaseMvp<M, V, P> {
    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // When createPresenter returns null, registration is skipped, so createModel and
        // createView are never called.
        if (null != presenter) {
            presenter.registerModel(createModel());
            presenter.registerView(createView());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
