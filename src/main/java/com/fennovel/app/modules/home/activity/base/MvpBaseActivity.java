/*
 * Abstract base that adds no behaviour and only repeats BaseMvpActivity's model, view and
 * presenter type parameters.
 */
package com.fennovel.app.modules.home.activity.base;

import com.fennovel.app.mvp.base.BaseMvpActivity;
import com.fennovel.app.mvp.base.BasePresenter;
import com.fennovel.app.mvp.base.Model;
import com.fennovel.app.mvp.base.View;

public abstract class MvpBaseActivity<M extends Model, V extends View, P extends BasePresenter>
    extends BaseMvpActivity<M, V, P> {
}
