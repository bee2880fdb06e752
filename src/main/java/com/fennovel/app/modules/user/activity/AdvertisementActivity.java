/*
 * Shows the web page whose address arrives in the launching intent's "url" extra, with JavaScript
 * and DOM storage on and a progress bar that tracks loading. Links stay inside the WebView. Back
 * steps through page history; once none is left it opens HomeActivity when a login token exists,
 * or LoginActivity otherwise, and then finishes.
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

import com.fennovel.app.GlobalData;
import com.fennovel.app.R;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.main.LoginActivity;
import com.fennovel.basesevice.utils.LogUtil;

public class AdvertisementActivity extends BaseActivity {
    @BindView(R.id.web_view)    WebView mWebView;
    @BindView(R.id.progress)    ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_advertisement;
    }

    @Override
    public void initNavigationBar() {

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
                LogUtil.i("广告页", "网页加载失败");
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it at the current percentage, so 40
                // sets progress 40.
                if(newProgress == 100){
                    LogUtil.i("广告页", "加载完成");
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
        // Releases the WebView's resources once the activity is gone.
        mWebView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(mWebView.canGoBack()){
                mWebView.goBack();
                return true;
            }else{
                // A null or empty token counts as logged out.
                if(GlobalData.getToken() != null && GlobalData.getToken().length() > 0){
                    startActivity(HomeActivity.class);
                }else{
                    startActivity(LoginActivity.class , new Bundle());
                }
                // The key event still reaches super.onKeyDown after finish.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
