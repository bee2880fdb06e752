/*
 * Declares the factory methods an MVP screen provides for its model, view and presenter.
 */
package com.fennovel.app.mvp.base;

public interface BaseMvp<
        M extends Model,
        V extends View,
        P extends BasePresenter>  {
    M createModel();

    V createView();

    P createPresenter();
}
