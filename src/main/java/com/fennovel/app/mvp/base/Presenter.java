/*
 * Contract for presenters: register a model and a view, read the view back, and release data on
 * destroy.
 */
package com.fennovel.app.mvp.base;

public interface Presenter<M extends Model,V extends View>  {
    /**
     * 注册Model对象
     */
    void registerModel(M model);

    /**
     * 注册View对象
     */
    void registerView(V view);

    /**
     * 获取View对象
     */
    V getView();

    /**
     * 销毁释放数据
     */
    void destroy();
}
