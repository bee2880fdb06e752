/*
 * Minimal MVP view contract; implementers only need to show a toast message.
 */
package com.fennovel.app.mvp.base;

public interface View {//MVP模式中,View可能是一个Activity/Fragment,View的工作是初始化UI，接收用户输入和展示数据等.
    void showToast(String msg);
}
