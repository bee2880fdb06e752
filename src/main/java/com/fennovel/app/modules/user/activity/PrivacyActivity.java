/*
 * Shows the privacy page for the current language in a WebView that is added to mFrameWeb at
 * runtime, with a progress bar and a retry overlay. loadUrl builds a fresh WebView on each attempt
 * and discards the previous one. A load error shows the network-error overlay, whose retry calls
 * loadUrl again. On exit the saved app language is applied again, and the back key steps through
 * page history before leaving.
 */
package com.fennovel.app.modules.user.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.fennovel.app.R;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.protocol.ServerAddressUtil;
import com.fennovel.app.utils.LanguageUtils;
import com.fennovel.basesevice.utils.LogUtil;
import com.fennovel.basesevice.view.LoadingView;

public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.progress)
    ProgressBar mProgressBar;

    @BindView(R.id.frame_web)
    FrameLayout mFrameWeb;
    @BindView(R.id.loadingView)
    LoadingView loadingView;

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingView.setCurrentMode(LoadingView.MODE_OVERLAY);

        // The URL is built by ServerAddressUtil from LanguageUtils' language parameter and is
        // rebuilt the same way on retry.
        loadUrl(ServerAddressUtil.getPrivacyPath(LanguageUtils.getParamLanguage()));

        loadingView.setNetworkRetryListener(new LoadingView.onNetworkRetryListener() {
            @Override
            public void onNetworkRetryEvent() {
                loadUrl(ServerAddressUtil.getPrivacyPath(LanguageUtils.getParamLanguage()));
            }
        });
    }
    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowMenuButton(false);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().setNavTitle(R.string.about_privacy);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_privacy;
    }

    /**
     * 加载url
     *
     * @param url
     */
    private void loadUrl(String url) {
        // Hides the error overlay left by a failed attempt before the new load starts.
        loadingView.dismissDialog();
        loadingView.setVisibility(View.GONE);
        // The old WebView is detached and destroyed before it is replaced, so the frame holds one
        // at a time.
        if (mWebView != null) {
            mFrameWeb.removeView(mWebView);
            mWebView.destroy();
        }
        mWebView = new WebView(this);
        WebSettings mWebSettings = mWebView.getSettings();
        // JavaScript and DOM storage are enabled so the page's scripts and local storage can run.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() { // 本地加载url
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Followed links are loaded in this same WebView, and returning true keeps them
                // from being handed elsewhere.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtil.i("打印日志","网页加载失败");
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showNetworkError();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100. At 100 the bar is hidden, and any other value shows
                // the bar at that value.
                if (newProgress == 100) { // 加载完毕进度条消失
                    LogUtil.i("打印日志","加载完成");
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE); // 开始加载
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        mFrameWeb.addView(mWebView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Applies the language saved in SharedPre to the application again when this screen is
        // destroyed.
        LanguageUtils.setApplicationLanguage(this, SharedPre.getInstance(this).getLanguage());
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks the WebView's history; only when there is none does the activity
            // handle the key as usual.
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();// 返回前一个页面
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
