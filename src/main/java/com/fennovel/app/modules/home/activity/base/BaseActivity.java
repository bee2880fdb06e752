/*
 * Base screen behaviour shared by subclasses: it pins the font scale to 1.0 and applies the
 * language saved in SharedPre, and reports resume and pause to MobclickAgent. In onCreate it sets
 * the subclass layout, binds views, registers with MainApplication and wires an optional
 * navigation bar, then calls initNavigationBar. Subclasses supply getContentViewId and
 * initNavigationBar. One lazily created MessageDialog per activity serves loading, success and
 * failure messages and is dismissed on destroy. The remaining helpers wrap toasts, logging,
 * Handler messages, activity starts, keyboard control, window dimming and input filters.
 */
package com.fennovel.app.modules.home.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennovel.app.MainApplication;
import com.fennovel.app.R;
import com.fennovel.app.common.Functions;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.modules.home.activity.main.LoginActivity;
import com.fennovel.basesevice.refresh.MessageDialog;
import com.fennovel.basesevice.utils.LogUtil;
import com.fennovel.basesevice.utils.ToastUtil;
import com.fennovel.basesevice.view.NavigationView;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ＡｃｔｉｖｉｔｙＵＩ基类
 */

public abstract class BaseActivity extends AppCompatActivity {

  /**
   * Shared by every screen: if any character in the inserted chunk is outside ASCII letters,
   * digits and the CJK range U+4E00 to U+9FA5, the whole chunk is dropped by returning an empty
   * string. Returning null keeps the input unchanged, so typing "ab" passes, but a single
   * insertion "ab!" inserts nothing.
   */
  public static InputFilter emojiFilter = new InputFilter() {
    Pattern emoji = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5]",
        Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      Matcher emojiMatcher = emoji.matcher(source);
      if (emojiMatcher.find()) {
        return "";
      }
      return null;
    }
  };

  /**
   * Set in attachBaseContext, which runs before onCreate, so subclasses can use it in their own
   * onCreate.
   */
  protected String mClassName;

  @Override
  protected void attachBaseContext(Context newBase) {
    mClassName = getClass().getSimpleName();
    // Above API level N, a new context is built with font scale 1 and the saved language and
    // attached in place of newBase. At N and below, getResources applies the font scale instead,
    // so each device takes exactly one of the two paths.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
      Configuration configuration = newBase.getResources().getConfiguration();
      configuration.fontScale = 1.0f;
      String language = SharedPre.getInstance(newBase).getLanguage();
      Locale locale = new Locale(language);
      configuration.setLocale(locale);
      configuration.setLocales(new LocaleList(locale));
      newBase = newBase.createConfigurationContext(configuration);
      super.attachBaseContext(newBase);
    } else {
      super.attachBaseContext(newBase);
    }
  }

  // 固定字体缩放比例，不随系统字体设置变化
  @Override
  public Resources getResources() {
    Resources resources = super.getResources();
    // Runs on every call, so the font scale is reset each time any code asks for resources, not
    // only at startup.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
      Configuration configuration = resources.getConfiguration();
      configuration.fontScale = 1.0f;
      resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
    return resources;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // 友盟统计
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // 友盟统计
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Dismisses any loading dialog still showing so it does not stay up after this screen is gone.
    closeProgressDialog();
    classLog(" onDestroy");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before ButterKnife.bind, otherwise the bound views cannot be found.
    setContentView(getContentViewId());
    ButterKnife.bind(this);
    MainApplication.getInstance().addActivity(this);
    classLog(" onCreate");
    // Takes the root of the subclass layout, the first child of the system content frame, so
    // getContentView returns the view that is actually shown.
    mActivityView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    mNavigation = Functions.findViewById(this, R.id.nav_bar);
    // The navigation bar is optional; layouts without nav_bar leave mNavigation null, and
    // getNavigation then returns null.
    if (mNavigation != null) {
      getNavigation().setOnBackClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          closeKeyboard();
          finish();
        }
      });
      getNavigation().setNavBackgroundColor(getResources().getColor(R.color.common_white));
    }

    // Called last, so subclasses can use bound views and the navigation bar here.
    initNavigationBar();
  }

  /**
   * 初始化导航栏数据，子类需要自己实现
   */
  public abstract void initNavigationBar();

  /**
   * 显示一个Toast
   * <p>
   * str:内容
   */
  public void showToast(String str, int time) {
    ToastUtil.showToast(this, str, time);
  }

  /**
   * 显示一个Toast
   */
  public void showToast(int resId, int time) {
    ToastUtil.showToast(this, resId, time);
  }

  /**
   * 对外提供跳转到登陆界面
   */
  public void toLogin() {
    // Shows the logged-out message, opens LoginActivity, and closes this screen so Back does not
    // return to it.
    showToast(getString(R.string.error_login_out));
    startActivity(LoginActivity.class);
    finish();
  }

  /**
   * 显示一个短Toast
   * <p>
   * str:内容
   */
  public void showToast(String str) {
    // Short toasts use a fixed 1000 ms duration.
    showToast(str, 1000);
  }

  /**
   * 显示一个短Toast
   * <p>
   * str:内容
   */
  public void showToast(int resId) {
    showToast(getResources().getString(resId), 1000);
  }

  /**
   * 输出日志
   */
  public void log(String msg) {
    LogUtil.e(msg);
  }

  /**
   * 输出log
   */
  public void log(String tag, String msg) {
    LogUtil.e(tag, msg);
  }

  /**
   * 输出类名
   */
  public void classLog(String msg) {
    LogUtil.e(getClass().getSimpleName() + msg);
  }

  /**
   * 获取内容视图的资源id
   */
  public abstract int getContentViewId();

  private NavigationView mNavigation;

  /**
   * 获取导航栏视图 使用与自定义导航栏配置
   */
  public NavigationView getNavigation() {
    return mNavigation;

  }

  public void sendMessage(Handler handler, int what) {
    sendMessage(handler, what, null);
  }

  public void sendMessage(Handler handler, int what, Object object) {
    // Each call builds a fresh Message, so what and obj are never shared between sends.
    Message message = new Message();
    message.what = what;
    message.obj = object;
    handler.sendMessage(message);
  }

  public void sendMessageDelayed(Handler handler, int what, long delay) {
    sendMessageDelayed(handler, what, null, delay);
  }

  public void sendMessageDelayed(Handler handler, int what, Object object, long delay) {
    Message message = new Message();
    message.what = what;
    message.obj = object;
    handler.sendMessageDelayed(message,delay);
  }

  protected MessageDialog mProgressDialog;

  public void showProgressDialog(String message) {
    // Dismisses any current loading first, then reuses the single per-activity MessageDialog,
    // creating it on first use.
    closeProgressDialog();
    if (mProgressDialog == null) {
      mProgressDialog = new MessageDialog(this);
    }
    mProgressDialog.showLoading(message);
  }

  public void showProgressDialog() {
    closeProgressDialog();
    if (mProgressDialog == null) {
      mProgressDialog = new MessageDialog(this);
    }
    mProgressDialog.showLoading();
  }

  public void showProgressDialog(int messageId) {
    showProgressDialog(getString(messageId));
  }

  public void showSuccessMessage(String message) {
    // Reuses the same dialog without closing it first, so a running loading view is replaced by
    // the success message.
    if (mProgressDialog == null) {
      mProgressDialog = new MessageDialog(this);
    }
    mProgressDialog.showSuccessMessage(message);
  }

  public void showSuccessMessage(int messageId) {
    showSuccessMessage(getString(messageId));
  }

  public void showFailMessage(String message) {
    if (mProgressDialog == null) {
      mProgressDialog = new MessageDialog(this);
    }
    mProgressDialog.showFailMessage(message);
  }

  public void showFailMessage(int messageId) {
    showFailMessage(getString(messageId));
  }

  public void closeProgressDialog() {
    if (mProgressDialog != null) {
      mProgressDialog.dismissLoading();
    }
  }

  /**
   * 跳转activity
   *
   * @param clazz 需跳转的activity
   */
  public void startActivity(Class<?> clazz) {
    startActivity(clazz, null, -1);
  }

  /**
   * 跳转activity
   *
   * @param clazz  需跳转的activity
   * @param bundle 传递的参数
   */
  public void startActivity(Class<?> clazz, Bundle bundle) {
    startActivity(clazz, bundle, -1);
  }

  /**
   * 跳转activity
   *
   * @param clazz       需跳转的activity
   * @param requsetCode 请求码
   */
  public void startActivity(Class<?> clazz, int requsetCode) {
    startActivity(clazz, null, requsetCode);
  }

  /**
   * 跳转activity
   *
   * @param clazz       需跳转的activity
   * @param bundle      传递的参数
   * @param requsetCode 请求码
   */
  public void startActivity(Class<?> clazz, Bundle bundle, int requsetCode) {
    // A negative request code, as the -1 from the shorter overloads, starts normally; zero or more
    // uses startActivityForResult, so onActivityResult receives that code.
    Intent intent = new Intent(this, clazz);
    if (bundle != null) {
      intent.putExtras(bundle);
    }
    if (requsetCode >= 0) {
      startActivityForResult(intent, requsetCode);
    } else {
      startActivity(intent);
    }
  }

  protected BaseActivity getActivity() {
    return this;
  }

  private View mActivityView;

  /**
   * 获取activity的内容试图
   */
  public View getContentView() {
    // Normally already set in onCreate; if it is null, a fresh copy of the layout is inflated with
    // no parent and cached. That copy is not the view shown on screen.
    if (mActivityView == null) {
      mActivityView = getLayout(getContentViewId());
    }
    return mActivityView;
  }

  /**
   * 获取布局资源视图
   * <p>
   * resoureId;xml资源id
   */
  public View getLayout(int resoureId) {
    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    return inflater.inflate(resoureId, null);
  }

  /**
   * 判断是否没有可用网络连接
   */
  public boolean isNetworkDisable() {
    int state = Functions.getNetworkState(this);
    // Treats a state of 0 from Functions.getNetworkState as no usable connection; any other value
    // counts as connected.
    return state == 0;
  }

  public String getText(TextView txt) {
    return txt.getText().toString();
  }

  /**
   * 设置背景半透明
   */
  public void setBackgroundAlpha(float alpha) {
    WindowManager.LayoutParams attr = getWindow().getAttributes();
    attr.alpha = alpha; // 设置背景透明度
    // Only an alpha of exactly 1f clears the dim flag; any other value, such as 0.5f, keeps the
    // background dimmed.
    if (alpha == 1f) {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    } else {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 设置背景变暗
    }
    getWindow().setAttributes(attr);
  }

  public void closeKeyboard() {
    // peekDecorView returns null when no decor view exists yet; in that case there is no window
    // token to hide the keyboard with, so nothing is done.
    View view = getWindow().peekDecorView();
    if (view != null) {
      InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  /**
   * 显示键盘 给已有焦点的edittext使用，延迟显示
   */
  public void showKeyboard(final EditText editText) {
    // Uses isFocusable, not current focus, to choose between showing and hiding the keyboard.
    boolean isFocus = editText.isFocusable();
    onFocusChange(editText, isFocus);
  }

  private void onFocusChange(final EditText editText, final boolean isFocus) {
    final Handler handler = new Handler();
    // Toggles the keyboard after 100 ms so the EditText can take focus before the keyboard is
    // shown.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        InputMethodManager inputManager = (InputMethodManager) editText.getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isFocus) {
          // 显示输入框
          inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
        } else {
          // 隐藏输入框
          inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
      }
    }, 100);
  }

  public static void setEditTextInhibitInputSpace(EditText editText) {
    InputFilter noSpaceFilter = new InputFilter() {
      @Override
      public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only an inserted chunk that is exactly one space is rejected.
        if (source.equals(" ")) {
          return "";
        }
        return null;
      }
    };

    InputFilter[] filters = {noSpaceFilter, new InputFilter.LengthFilter(50)};
    // setFilters replaces any filters already on the field, which are then lost. The 50-character
    // limit comes from this call.
    editText.setFilters(filters);
  }
}
