/*
 * Displays the common-problem web page, whose address ServerAddressUtil.getCommonProblem builds
 * from the language parameter that LanguageUtils provides. The WebView keeps links in place and
 * drives a progress bar. Back walks the page history before leaving the screen. On destroy, the
 * stored language is applied to the application again.
 */
package com.fennovel.app.modules.user.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.fennovel.app.R;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.protocol.ServerAddressUtil;
import com.fennovel.app.utils.LanguageUtils;
import com.fennovel.basesevice.utils.LogUtil;

public class CommonProblemActivity extends BaseActivity {
    @BindView(R.id.web_view)    WebView mWebView;
    @BindView(R.id.progress)    ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The page language follows LanguageUtils.getParamLanguage at creation time; the page is
        // loaded only here, so a later change does not reload it.
        loadUrl(ServerAddressUtil.getCommonProblem(LanguageUtils.getParamLanguage()));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_common_problem;
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowMenuButton(false);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().setNavTitle(R.string.about_common_problem);
    }

    private void loadUrl(String newsUrl) {
        WebSettings settings = mWebView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);

        mWebView.loadUrl(newsUrl);

        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtil.i("打印日志", "网页加载失败");
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only at 100; every lower value, such as 65, shows it at that
                // percentage.
                if(newProgress == 100){
                    LogUtil.i("打印日志", "加载完成");
                    mProgressBar.setVisibility(View.GONE);
                }else{
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();

        // Applies the language stored in SharedPre again after the WebView is destroyed, so the
        // app's language setting holds once this screen closes.
        LanguageUtils.setApplicationLanguage(this, SharedPre.getInstance(this).getLanguage());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Only when the page has no history does back fall through to the default handling,
            // which ends in the normal back action.
            if(mWebView.canGoBack()){
                mWebView.goBack();
                return true;
            }else{
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
