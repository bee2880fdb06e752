/*
 * Base fragment that prepares shared state once the host activity exists, then loads data lazily.
 * onActivityCreated binds views with ButterKnife, caches the class name, context, host activity
 * and application, and looks up an optional navigation bar. It then runs initMyData, installs a
 * default back listener, calls initNavigationBar and finally lazyLoad. loadData runs only once
 * both the view-created flag and the visible flag are set, and both flags are cleared afterwards.
 * The other members are helpers for toasts shown only while resumed, logging, one reused progress
 * dialog, activity launches and Handler messages.
 */
package com.fennovel.app.modules.home.fragment.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennovel.app.MainApplication;
import com.fennovel.app.R;
import com.fennovel.app.common.Functions;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.modules.home.activity.main.LoginActivity;
import com.fennovel.basesevice.refresh.MessageDialog;
import com.fennovel.basesevice.utils.LogUtil;
import com.fennovel.basesevice.utils.ToastUtil;
import com.fennovel.basesevice.view.NavigationView;

/**
 * 自定义Fragment基类，包含各个功能
 */

public abstract class BaseFragment extends Fragment {
    /** 当前类名称 */
    protected String mClassName;
    /** 上下文 */
    protected Context mContext;
    /** Activity的引用，可用于一些事情处理 */
    protected BaseActivity mActivity;
    /** 全局的Application引用 */
    protected Application mAppContext;
    /** UI Fragment是否可见 */
    protected boolean isUIVisible;
    /** UI创建完毕 */
    private boolean isViewCreated;

    /** 设置数据 */
    protected void initMyData() {}

    /** 设置view */
    protected void initMyView() {}

    /** 设置导航栏 */
    public abstract void initNavigationBar();

    /** 当前Fragment是否可见 */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        // Keeps the fragment's own visible flag in step with the hint, and tries a lazy load only
        // when the fragment becomes visible.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUIVisible=true;
            lazyLoad();
        }else {
            isUIVisible=false;
        }
    }

    /** 懒加载 延时加载*/
    private void lazyLoad(){
        // Both flags must be true. For example, hint true arrives first and sets isUIVisible, but
        // isViewCreated is false, so nothing loads; onActivityCreated later sets isViewCreated,
        // and its own lazyLoad call runs loadData. Clearing both flags afterwards means a later
        // visible hint does not load again until onActivityCreated sets isViewCreated once more.
        if(isViewCreated && isUIVisible){
            loadData();
            isViewCreated = false;
            isUIVisible=false;
        }
    }

    /** 加载数据 */
    public void loadData(){

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.e("onActivityCreated "+getClass().getSimpleName());
        // Binding needs a non-null getView(), so subclasses must return a view from onCreateView.
        ButterKnife.bind(this, getView());

        mClassName = getClass().getSimpleName();
        mContext = getContext();
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        mActivity = (BaseActivity) getActivity();
        mAppContext = MainApplication.getAppContext();

        // Stays null when the layout has no nav_bar view, so getNavigation() can return null.
        mNavigation = Functions.findViewById(getView(), R.id.nav_bar);
        // This flag is set before initMyData, but loadData is deferred to the lazyLoad call at the
        // end, so initMyData and initNavigationBar have both run before any load.
        isViewCreated = true;
        initMyData();
        if (mNavigation != null) {
            // The default listener is only installed when none is set yet; it only closes the
            // keyboard through the host activity.
            if (getNavigation().checkBackClickListenerIsNull()) {
                getNavigation().setOnBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mActivity.closeKeyboard();
                    }
                });
            }
        }
        // Called even when no navigation bar was found, so subclass code should not assume one
        // exists.
        initNavigationBar();

        // 视图创建完毕且可见时加载数据
        lazyLoad();
    }

    /**
     * Fragment所在Activity监听返回键对应方法。
     * @param keyCode
     * @param event
     * @return true:消耗事件 false：不消耗事件
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // By default the key event is not consumed, which leaves the back key to the activity.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

// =========================================数据统一处理=================================================

    /** Token过期，重新登录 */
    public void toLogin(){
        // The toast goes through showToast(int), so it only appears if the fragment is resumed.
        // The login screen still starts either way, and it receives isOtherToHere = 1.
        showToast(R.string.error_login_out);
        Bundle bundle = new Bundle();
        bundle.putInt("isOtherToHere", 1);
        startActivity(LoginActivity.class,bundle);
    }
//=========================================弹出Toast=================================================

    /**
     * 弹出Toast提示，仅在Fragment处于resumed状态时显示
     * @param msg 显示的字符串
     * @param time 持续时间
     */
    public void showToast(String msg, int time) {
        // Toasts are dropped while the fragment is not resumed, for example while it is paused or
        // hidden behind another screen.
        if (isResumed()) {
            ToastUtil.showToast(mAppContext, msg, time);
        }
    }

    /**
     * 弹出Toast提示，仅在Fragment处于resumed状态时显示
     * @param id strings的资源id
     * @param time 显示时长
     */
    public void showToast(int id, int time) {
        if (isResumed()) {
            ToastUtil.showToast(mAppContext, id, time);
        }
    }

    /**
     * 弹出Toast提示
     * @param msg 显示的字符串
     */
    public void showToast(String msg) {
        // Uses a default duration of 1000, passed unchanged to ToastUtil.
        showToast(msg, 1000);
    }

    /**
     * 弹出Toast提示
     * @param id strings的资源id
     */
    public void showToast(int id) {
        // Resolves the resource to text first, so this path goes through the String overload and
        // its resumed check.
        showToast(getResources().getString(id), 1000);
    }
//=========================================输出日志信息================================================

    /**
     * 输出信息，以便于在LogCat中查看
     * @param msg 输出的字符串
     */
    public void log(String msg) {
        LogUtil.e(msg);
    }

    /**
     * 输出信息，以便于在LogCat中查看
     * @param tag 类标签
     * @param msg 输出的字符串
     */
    public void log(String tag, String msg) {
        LogUtil.e(tag, msg);
    }

    /**
     * 输出类名信息，以便于在LogCat中查看
     * @param msg 输出的字符串
     */
    public void classLog(String msg) {
        LogUtil.e(getClass().getSimpleName(), msg);
    }
//=========================================进度条提示================================================

    protected MessageDialog mProgressDialog;
    /**
     * Returns null when the layout has no view with id nav_bar.
     */
    public NavigationView getNavigation() {
        return mNavigation;
    }


    private NavigationView mNavigation;

    /**
     * Any loading already shown is dismissed first. The dialog is created lazily from getContext()
     * on first use and then reused for every loading, success and fail message.
     */
    public void showProgressDialog(String msg) {
        closeProgressDialog();
        if (mProgressDialog == null) {
            mProgressDialog = new MessageDialog(getContext());
        }
        mProgressDialog.showLoading(msg);
    }

    public void showProgressDialog() {
        closeProgressDialog();
        if (mProgressDialog == null) {
            mProgressDialog = new MessageDialog(getContext());
        }
        mProgressDialog.showLoading();
    }

    public void showProgressDialog(int msgId) {
        showProgressDialog(getString(msgId));
    }

    /**
     * Does not dismiss a running loading state first; it relies on the dialog itself to switch to
     * the success message.
     */
    public void showSuccessMessage(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new MessageDialog(getContext());
        }
        mProgressDialog.showSuccessMessage(msg);
    }

    public void showSuccessMessage(int msgId) {
        showSuccessMessage(getString(msgId));
    }

    public void showFailMessage(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new MessageDialog(getContext());
        }
        mProgressDialog.showFailMessage(msg);
    }

    public void showFailMessage(int msgId) {
        showFailMessage(getString(msgId));
    }

    /**
     * Does nothing if no dialog has been created yet.
     */
    public void closeProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismissLoading();
        }
    }
//=========================================activity启动相关===========================================

    /** 启动Activity */
    public void startActivity(Class<?> className) {
        startActivity(className, null, -1);
    }

    /** 启动Activity */
    public void startActivity(Class<?> className, Bundle bundle) {
        startActivity(className, bundle, -1);
    }

    /** 以requestCode启动Activity，等待返回结果 */
    public void startActivity(Class<?> className, int requestCode) {
        startActivity(className, null, requestCode);
    }

    /**
     * Inflating with a null parent means the root element's layout params from the XML are not
     * applied.
     */
    public View getLayout(int layout) {
        return ((LayoutInflater) getActivity().getSystemService(
                "layout_inflater")).inflate(layout, null);
    }

    /**
     * A requestCode of 0 or more starts the activity for a result. The overloads pass -1 for a
     * plain start, so startActivity(X, 5) calls startActivityForResult with 5. The Intent uses
     * mActivity, which is only set in onActivityCreated, so call this after that point.
     */
    public void startActivity(Class<?> className, Bundle bundle, int requestCode) {
        Intent intent = new Intent(mActivity, className);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (requestCode >= 0) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    //=========================================便捷操作===============================================

    public View findViewById(int resId) {
        // Requires getView() to be non-null, which holds between onCreateView and view
        // destruction.
        return getView().findViewById(resId);
    }

    public void sendMessage(Handler handler, int msgId) {
        sendMessage(handler, msgId, null);
    }

    /**
     * Sets msg.what to msgId; obj may be null, as the two-argument overload passes.
     */
    public void sendMessage(Handler handler, int msgId, Object obj) {
        Message msg = new Message();
        msg.what = msgId;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    public void sendMessageDelayed(Handler handler, int msgId, long delay) {
        sendMessageDelayed(handler, msgId, null, delay);
    }

    public void sendMessageDelayed(Handler handler, int msgId, Object obj, long delay) {
        Message msg = new Message();
        msg.what = msgId;
        msg.obj = obj;
        // The delay is in milliseconds, as Handler.sendMessageDelayed expects.
        handler.sendMessageDelayed(msg, delay);
    }

    /** 获取TextView中的字符串 */
    public String getText(TextView textView) {
        return textView.getText().toString();
    }

}
