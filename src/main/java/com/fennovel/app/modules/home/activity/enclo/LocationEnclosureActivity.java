/*
 * Lets the user mark a fence boundary by dropping their current GPS position as points, either by
 * tapping or on a repeating timer. Each point is drawn on the native map as a marker, a connecting
 * line and, from three points on, a filled polygon, and is sent to a WebView-based Google map
 * through JavaScript calls. initView sets up the lists, the frequency picker, the restore offer
 * for cached points and the map. onMapReady starts location updates, and the first fix in
 * onLocationResult starts a Handler loop that calls addPointToMap every locateFrequency seconds.
 * Dialogs and the picker stop that loop and start it again when they close.
 */
package com.fennovel.app.modules.home.activity.enclo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.R;
import com.fennovel.app.common.C;
import com.fennovel.app.common.PermissionConfig;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.req.ReqNewEnclosure;
import com.fennovel.app.entitys.resp.RespEncPointFreq;
import com.fennovel.app.mvp.base.BaseMvpActivity;
import com.fennovel.app.mvp.contract.LocationEnclosureContract;
import com.fennovel.app.mvp.model.LocationEnclosureModelImpl;
import com.fennovel.app.mvp.presenter.LocationEnclosurePresenter;
import com.fennovel.app.protocol.ServerAddressUtil;
import com.fennovel.app.utils.PopUtil;
import com.fennovel.app.views.map.MapControlView;
import com.fennovel.app.views.map.MarkerView;
import com.fennovel.basesevice.utils.CommonUtils;
import com.fennovel.basesevice.utils.CustomMyAlertDialog;
import com.fennovel.basesevice.utils.LogUtil;
import com.fennovel.basesevice.view.MyAlertDialog;
import com.fennovel.basesevice.view.MySelectorPop;
import com.fennovel.map.sdk.BaiduBitmapDescriptor;
import com.fennovel.map.sdk.JMLatLng;
import com.fennovel.map.sdk.JMTextureMap;
import com.fennovel.map.sdk.MyMarkerOptions;
import com.fennovel.map.sdk.MyPolygonOptions;
import com.fennovel.map.sdk.MyPolylineOptions;
import com.fennovel.map.sdk.base.IBaseMap;
import com.fennovel.map.sdk.base.IBaseMarker;
import com.fennovel.map.sdk.base.IBasePolygon;
import com.fennovel.map.sdk.base.IBasePolyline;
import com.fennovel.map.sdk.listener.ILocationListener;
import com.fennovel.map.sdk.listener.IMapInitCallback;
import com.fennovel.map.sdk.listener.IMapOrientationListener;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

//打点画围栏界面
public class LocationEnclosureActivity extends BaseMvpActivity<LocationEnclosureContract.LocationEnclosureModel,
        LocationEnclosureContract.LocationEnclosureView, LocationEnclosurePresenter>
        implements ILocationListener, IMapInitCallback, LocationEnclosureContract.LocationEnclosureView {

    @BindView(R.id.back_out)
    View backOut;
    @BindView(R.id.google_map)
    WebView mGoogleMap;//另一个地图显示控件
    private IBaseMap mMap;
    private JMLatLng mCurrentLaLng;
    private View mMapView;
    @BindView(R.id.btn_point)
    TextView mBtnPoint;
    @BindView(R.id.btn_set_frequency)
    TextView mBtnFrequency;
    @BindView(R.id.control_view)
    MapControlView mMapControlView;

    private MyAlertDialog mExitTipsDialog;//退出提示框
    private MyAlertDialog mRevertDialog;//撤销确认框
    private MyAlertDialog mPointFailDialog;//打点失败提示框
    private MyAlertDialog mPrevOperationDialog;//上次打点记录提示框

    private int mOrientation;
    private String[] mMinuteItems;//节点分钟数
    private String[] mSecondItems;//节点秒数

    /**
     * The next three fields stay in step: addPointToMap and showCachePoints append to each, and
     * revoke removes the last entry of each, so the order of ids is the point order used for the
     * line, polygon and upload.
     */
    private List<String> ids;//点集合（存储Marker 的id）
    private Map<String, JMLatLng> mLatLngMap;//点集合（id，Latlng）
    /**
     * Read from SharedPre in initView; when not empty, its points are offered for restore and
     * later pushed to the Google web map.
     */
    private List<JMLatLng> mCacheLatLngs;//上次操作的缓存点集合
    private IBasePolygon polygon;//多边形范围
    private IBasePolyline mPolyline;//线段
    private List<IBaseMarker> mMarkerList;//Marker集合
    private MySelectorPop mySelectorPop;//节点频率选择器
    /**
     * Set to true only by the JavaScript callback initFinish(), which runs after the web page has
     * loaded.
     */
    private boolean initFinish;//谷歌地图网页是否加载完成
    private boolean isMapReady;//地图是否加载完成
    /**
     * Interval in seconds, recomputed by showFrequency; zero or less makes sendLocateMessage stop
     * the loop instead of scheduling it.
     */
    private int locateFrequency;//节点打点频率
    /**
     * Set from the server answer in getFencepointSuccess; onDestroy compares it with
     * locateFrequency to decide whether to send an update.
     */
    private int reqLocateFrequency;//节点打点频率（请求下来的）
    /**
     * One-shot flag: sendLocateMessage shows a toast only while this is true and clears it after
     * showing one.
     */
    private boolean isShowToast;//是否展示Toast
    private String toastMsg;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.img_guide)
    ImageView mImgGuide;
    @BindView(R.id.ll_point)
    LinearLayout mLlPoint;
    @BindView(R.id.rl_guide)
    RelativeLayout rlGuide;
    @BindView(R.id.ll_guide_frequency)
    LinearLayout mLlGuideFrequency;
    /**
     * Step 2 shows the guide image, step 3 shows the frequency tip, and knowClick moves between
     * them.
     */
    private int mGuideCurrentStep = 1;//引导步骤
    /**
     * Becomes true once the first immediate loop has started, so later fixes or dialog dismissals
     * do not start it again.
     */
    private boolean isFirstLocation;//是否为第一次定位
    private boolean isUpLoad = false; //是否已上传，为true时onPause不再保存临时数据
    /**
     * Guards showGoogleCachePoints so cached points are sent to the web map only once, from
     * whichever of showCachePoints or the google() callback runs first.
     */
    private boolean googleCacheIsLoad;


    @Override
    public int getContentViewId() {
        return R.layout.activity_location_enclosure;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isShowToast = true;
        // Pending messages are removed first so returning to the screen leaves only one delayed
        // tick in the queue, with its toast.
        cancelLocateMessage();
        sendLocateMessage(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.new_enclosure_title);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        final TextView textView = new TextView(this);
        textView.setText(R.string.next_step);
        textView.setTextColor(getResources().getColor(R.color.common_btn_gray));
        getNavigation().addRightBar(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More than two points are needed because a polygon is only drawn from three
                // points; the loop is stopped so no points are added while the next screen is
                // open.
                if (ids.size() > 2) {
                    cancelLocateMessage();
                    Intent intent = new Intent(LocationEnclosureActivity.this, EncConnectYakActivity.class);
                    intent.putExtra("encIsNew", true);
                    // The cast picks the Serializable overload of putExtra; getEnclosurePoints
                    // builds an ArrayList.
                    intent.putExtra("encPoints", (ArrayList) getEnclosurePoints());
                    // The request code 10001 is matched in onActivityResult.
                    startActivityForResult(intent, 10001);
                } else {
                    showToast(R.string.str_bo_emple_point_tips);
                }
            }
        });
        getNavigation().setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backProcess();
            }
        });
    }

    @Override
    public void onBackPressed() {
        backProcess();
    }

    private void backProcess() {
        // With placed or cached points the user must confirm leaving; the loop is paused meanwhile
        // and the dialog's dismiss starts it again.
        if (ids.size() > 0 || mCacheLatLngs.size() > 0) {
            showExitTipsDialog();
            cancelLocateMessage();
        } else {
            finish();
        }
    }

    @OnClick(R.id.btn_i_know)
    public void knowClick(View view) {
        // From step 2 the guide switches to the frequency tip; from step 3 it closes and chains
        // two popups, the revoke tip anchored at backOut and, when that is dismissed, the tip
        // anchored at the point button.
        if (mGuideCurrentStep == 2) {
            mImgGuide.setVisibility(View.GONE);
            mTvTips.setText(R.string.frequency_tips);
            mLlGuideFrequency.setVisibility(View.VISIBLE);
            mGuideCurrentStep = 3;
        } else if (mGuideCurrentStep == 3) {
            rlGuide.setVisibility(View.GONE);
            PopUtil.getInstance().showPop(this, getString(R.string.revocation_tips), 13, -10, -10, backOut, true, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    PopUtil.getInstance().showPop(LocationEnclosureActivity.this,
                            getString(R.string.handle_point_tips),
                            12, 0, -20, mBtnPoint, true, null);
                }
            });
        }
    }

    /**
     * ==========撤销逻辑==========
     */
    private void revoke() {
        // The map entry is removed first because its key is read from the last id, which is
        // removed on the next line. The only caller checks mMarkerList.size() > 0 before the
        // dialog, so a last element exists.
        mLatLngMap.remove(ids.get(ids.size() - 1));//移除map中的数据
        ids.remove(ids.size() - 1);//移除id
        // Both shapes are removed and only redrawn if enough points remain; for example going from
        // 3 to 2 points removes the polygon, redraws a two-point line and greys the next button,
        // and going from 2 to 1 leaves no line.
        if (polygon != null) polygon.remove();
        if (mPolyline != null) mPolyline.remove();

        mMarkerList.get(mMarkerList.size() - 1).remove();//移除点
        mMarkerList.remove(mMarkerList.size() - 1);//删除元素
        // With no points left, the start label info window is hidden as well.
        if (ids.size() == 0) {
            mMap.hideInfoWindow();
        }
        if (ids.size() > 1) drawLine();
        if (ids.size() > 2) {
            drawPolygon();
        } else {
            getNavigation().getRightTextBar().setTextColor(getResources().getColor(R.color.common_btn_gray));
        }

        // The same undo is sent to the Google web map.
        mMapControlView.loadRevocationUrl();
    }


    /**
     * ==========打点==========
     */
    @OnClick(R.id.btn_point)
    public void addPointOnClick(View view) {
        addPointToMap();
    }

    private void addPointToMap() {
        // mCurrentLaLng stays null until the first location fix; until then the failure dialog is
        // shown and the loop is stopped, and closing that dialog starts it again.
        if (mCurrentLaLng != null) {
            if (!isContainsThisPoint(mCurrentLaLng)) {
                // Only the first point of the list gets the start label.
                IBaseMarker marker = addMarker(mCurrentLaLng, ids.size() == 0);
                ids.add(marker.getId());//添加marker的id
                mLatLngMap.put(marker.getId(), mCurrentLaLng);//添加id和JMLatLng点
                mMarkerList.add(marker);
                if (ids.size() > 1) drawLine();
                if (ids.size() > 2) drawPolygon();

                // Sends the point to the web map as addPoint('lat','lng').
                mMapControlView.loadUrl(new StringBuilder().append("javascript:addPoint('")
                        .append(mCurrentLaLng.latitude).append("','").append(mCurrentLaLng.longitude).append("')").toString());
            }
        } else {
            showPointFailDialog();
            cancelLocateMessage();
        }
    }

    /**
     * 判断是否含有此点
     *
     * @param latLng
     * @return
     */
    private boolean isContainsThisPoint(JMLatLng latLng) {
        // The loop compares both coordinates with exact ==, so only a point with identical
        // latitude and longitude counts as a duplicate; a fix that differs slightly is added.
        // Either match shows the same toast.
        if (mLatLngMap.containsValue(latLng)) {
            showToast(R.string.str_contains_point_tip);
            return true;
        } else {
            for (Map.Entry<String, JMLatLng> entry : mLatLngMap.entrySet()) {
                JMLatLng value = entry.getValue();
                if (value.longitude == latLng.longitude && value.latitude == latLng.latitude) {
                    showToast(R.string.str_contains_point_tip);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * ==========初始化==========
     */
    private void initView() {
        // The picker is set up first; it also asks the presenter for the server frequency.
        initFreqSelector();
        ids = new ArrayList<>();
        mLatLngMap = new HashMap<>();
        mMarkerList = new ArrayList<>();
        mCacheLatLngs = SharedPre.getInstance(this).getCacheLalngs();

        // Cached points from an earlier unfinished session are only offered, and drawn only when
        // the user confirms.
        if (mCacheLatLngs != null && mCacheLatLngs.size() > 0) {
            showPrevOperationDialog();
        }

        // The guide is shown on the first visit only; the flag is cleared at once so later visits
        // skip it.
        if (SharedPre.getInstance(this).getIsFirstLocationEnclo()) {
            rlGuide.setVisibility(View.VISIBLE);
            mGuideCurrentStep = 2;
            SharedPre.getInstance(this).saveIsFirstLocationEnclo(false);
        }

        mMap = new JMTextureMap();
        mMapView = findViewById(R.id.map);

        // Passing this as the init callback leads to onMapReady once the map is ready.
        mMap.initMap(this, mMapView, this);
        presenter.initMap(mMap, mMapControlView);

        // 加载控件属性
        mMapControlView.setLocationCallback(new MapControlView.LocationCallback() {
            @Override
            public void location() {
                mMapControlView.locationMeOnClick(LocationEnclosureActivity.this, 10, initFinish);
            }
        });
        mMapControlView.setMapChangeCallback(new MapControlView.MapChangeCallback() {
            @Override
            public void google() {
                // A switch to Google is ignored until the web page has reported loading; cached
                // points are pushed here only if showCachePoints has not already done it.
                if (!initFinish) return;
                mMapControlView.googleMyLocation(mOrientation);
                if (mCacheLatLngs.size() > 0 && !googleCacheIsLoad) {
                    googleCacheIsLoad = true;
                    showGoogleCachePoints(mCacheLatLngs);
                }
            }

            @Override
            public void baidu() {
            }
        });
        mMapControlView.showBtnRevoke(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Revoking only applies when at least one marker exists; the loop pauses while the
                // confirm dialog is open.
                if (mMarkerList.size() > 0) {
                    showRevertDialog();//弹出撤销确认框
                    cancelLocateMessage();
                }
            }
        });
        mMapControlView.showBtnGuide(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlGuide.setVisibility(View.VISIBLE);
                mImgGuide.setVisibility(View.VISIBLE);
                mTvTips.setText(R.string.location_enclosure_tips);
                mLlGuideFrequency.setVisibility(View.GONE);
                mGuideCurrentStep = 2;
            }
        });
    }

    @Override
    public void onMapReady() {
        // Loads the web map page; the refresh callback reloads it the same way.
        initGoogleMap();
        mMapControlView.setRefreshMapCalback(new MapControlView.RefreshMapCallBack() {
            @Override
            public void refreshMap() {
                initGoogleMap();
            }
        });

        mMapControlView.locationMe(this, false);
        // Location updates start only if the location permission is granted, with 8000 passed as
        // the interval argument.
        RxPermissions.getInstance(this).request(PermissionConfig.PERMISSIONS_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOpen) {
                        if (isOpen) mMap.startLocation(LocationEnclosureActivity.this, 8000);
                    }
                });

        // Together with a location fix, this allows onLocationResult to start the automatic loop.
        isMapReady = true;
        mMap.setOnMapOrientationListener(new IMapOrientationListener() {
            @Override
            public void OrientationChanged(int degree) {
                mOrientation = degree;
                // Heading changes are forwarded to the web map only while the Google view is
                // active and loaded.
                if (initFinish && !mMapControlView.isBaiDuMap()) {
                    mMapControlView.googleMyLocation(mOrientation);
                }
            }
        });
    }

    @Override
    public void onMapLoaded() {

    }

    private void initGoogleMap() {
        mMapControlView.setMapOnCall(mMap, mMapView).setGoogleMap(mGoogleMap).initGoogleMap(ServerAddressUtil.getGoogleFenceUrl(), this,false);
    }

    /**
     * 谷歌地图加载完成（js调用）
     */
    @JavascriptInterface
    public void initFinish() {
        // JavaScript bridge methods run on a WebView background thread, so the field and view
        // changes are moved to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initFinish = true;
                if (!mMapControlView.isBaiDuMap()) {
                    mMapControlView.googleMyLocation(mOrientation);
                }
            }
        });
    }

    @JavascriptInterface
    public void showJsMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("showJsMsg", "" + msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMap.onPause();
        // Unsaved points are cached unless they were uploaded; isUpLoad is set before finish() in
        // onActivityResult, so the pause during finishing does not write back the data just
        // cleared.
        if (!isUpLoad && ids.size() > 0) {
            SharedPre.getInstance(this).setLocationEncloList(getEnclosurePoints());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMap.onDestroy();
        cancelLocateMessage();

        // Sends the interval only if it differs from the server value; if the server never
        // answered, reqLocateFrequency is 0 and any non-zero local interval is sent.
        if (reqLocateFrequency != locateFrequency) {
            presenter.updateFencePointFreq(locateFrequency);
        }

    }

    @Override
    public LocationEnclosureContract.LocationEnclosureModel createModel() {
        return new LocationEnclosureModelImpl();
    }

    @Override
    public LocationEnclosurePresenter createPresenter() {
        return new LocationEnclosurePresenter(this);
    }

    @Override
    public LocationEnclosureContract.LocationEnclosureView createView() {
        return this;
    }

    @Override
    public void getFencepointSuccess(RespEncPointFreq.PointFreq freq) {
        if (freq != null) {
            // For example min 1 and sec 30 give 90 seconds. Because showFrequency sets
            // locateFrequency to the same 90, onDestroy only sends an update if the user changes
            // it afterwards.
            String min = String.valueOf(freq.getMin());
            String sec = String.valueOf(freq.getSec());
            reqLocateFrequency = Integer.parseInt(min) * 60 + Integer.parseInt(sec);
            showFrequency(min, sec);
            // getIndex maps the server values back to picker positions, falling back to 0 for a
            // value not in the arrays.
            mySelectorPop.setDefaultIndex1(getIndex(min, mMinuteItems)).setDefaultIndex2(getIndex(sec, mSecondItems));
        }
    }

    @Override
    public void updateFencePointFreqSuccess() {

    }

    @Override
    public void networkError() {

    }

    /**
     * ==========打点频率选配==========
     */
    private void initFreqSelector() {
        // Picker columns; the saved frequency is stored as positions into these two arrays, not as
        // values.
        mMinuteItems = new String[]{"0", "1", "2", "3", "4", "5"};
        mSecondItems = new String[]{"0", "10", "20", "30", "40", "50"};
        int[] times = SharedPre.getInstance(this).getLocateFrequency();

        // Shows the locally saved interval until the server answer replaces it.
        showFrequency(mMinuteItems[times[0]], mSecondItems[times[1]]);
        mLlPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the picker pauses the loop; the picker's dismiss restarts it with a
                // toast.
                mySelectorPop.showSelectorWithShadow();
                cancelLocateMessage();
            }
        });

        mySelectorPop = new MySelectorPop(this, getContentView(), mMinuteItems, mSecondItems, R.layout.view_selector_time,
                new MySelectorPop.OnDoubleActionListener() {
                    @Override
                    public void confirm(int position1, int position2) {
                        int shownPosition2 = position2;
                        // 0 min 0 s is shown, and selected in the picker, as 0 min 10 s, so the
                        // visible interval never becomes zero. The shown positions are what get
                        // saved below.
                        if (position1 == 0 && position2 == 0) {
                            shownPosition2 = 1;
                        }
                        mySelectorPop.setDefaultIndex2(shownPosition2);

                        showFrequency(mMinuteItems[position1], mSecondItems[shownPosition2]);//展示频率
                        SharedPre.getInstance(LocationEnclosureActivity.this).saveLocateFrequency(position1, shownPosition2);//保存频率
                    }

                    @Override
                    public void dismiss() {
                        // Forces the toast so the user sees the interval now in effect.
                        isShowToast = true;
                        sendLocateMessage(false);
                    }
                });
        mySelectorPop.setDefaultIndex1(times[0]).setDefaultIndex2(times[1]);

        // The answer arrives in getFencepointSuccess and overrides the saved interval shown above.
        presenter.getFencePointFreq();
    }

    //显示频率
    private void showFrequency(String min, String sec) {
        // Builds the button text and the interval; for example "1" and "30" give 90 seconds.
        String text = new StringBuilder(min).append(getString(R.string.unit_of_minute2))
                .append(sec).append(getString(R.string.unit_of_second))
                .toString();
        mBtnFrequency.setText(text);
        locateFrequency = Integer.parseInt(min) * 60 + Integer.parseInt(sec);

        // The toast leaves out the minute part when it is zero, so "0" and "30" give a message
        // with only the seconds.
        min = Integer.parseInt(min) <= 0 ? "" : min + getString(R.string.unit_of_minute2);
        toastMsg = getString(R.string.loc_enc_msg3, min + sec + getString(R.string.unit_of_second));
    }

    /**
     * Linear search returning the position of value, or 0 when it is not found.
     */
    private int getIndex(String value, String[] array) {
        for (int i = 0; i < array.length; i++) {
            if (value.equals(array[i])) {
                return i;
            }
        }
        return 0;
    }


    //==========弹窗显示与消失==========

    /**
     * 显示退出提示框
     */
    private void showExitTipsDialog() {
        // Each dialog is created on first use and reused; confirming here finishes the screen, and
        // dismissing resumes the loop.
        if (mExitTipsDialog == null) {
            mExitTipsDialog = new CustomMyAlertDialog(this, getString(R.string.str_exit_tips),
                    new MyAlertDialog.OnActionListener() {
                        @Override
                        public void confirm() {
                            finish();
                        }

                        @Override
                        public void dismiss() {
                            sendLocateMessage(false);
                        }
                    });
        }
        mExitTipsDialog.show();
    }

    /**
     * 显示撤销确认框
     */
    private void showRevertDialog() {
        if (mRevertDialog == null) {
            mRevertDialog = new CustomMyAlertDialog(this, getString(R.string.str_is_revoke),
                    new MyAlertDialog.OnActionListener() {
                        @Override
                        public void confirm() {
                            // Confirming removes only the most recent point.
                            revoke();
                        }

                        @Override
                        public void dismiss() {
                            sendLocateMessage(false);
                        }
                    });
        }
        mRevertDialog.show();
    }

    /**
     * 显示打点失败提示框
     */
    private void showPointFailDialog() {
        if (mPointFailDialog == null) {
            // The network check runs only when the dialog is first built, so its message stays
            // fixed for later showings.
            String tips = CommonUtils.isNetworkAvailable(this) ? getString(R.string.enclosure_point_fail)
                    : getString(R.string.enclosure_point_net_fail);
            mPointFailDialog = new CustomMyAlertDialog(this, tips).enableBtnConfirmSingle()
                    .setOnMyDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            sendLocateMessage(false);
                        }
                    });
        }
        mPointFailDialog.show();
    }

    /**
     * 显示上次操作提示框
     */
    private void showPrevOperationDialog() {
        if (mPrevOperationDialog == null) {
            mPrevOperationDialog = new CustomMyAlertDialog(this, getString(R.string.enclosure_cache_point_tips),
                    new MyAlertDialog.OnActionListener() {
                        @Override
                        public void confirm() {
                            // Confirming draws the cached points as if they had just been placed.
                            showCachePoints(mCacheLatLngs);
                        }

                        @Override
                        public void dismiss() {
                            // Starts the immediate loop if the first fix arrived while this dialog
                            // was open, since onLocationResult skips starting it while the dialog
                            // shows.
                            if (isMapReady && mCurrentLaLng != null && !isFirstLocation) {
                                sendLocateMessage(true);
                                isFirstLocation = true;
                            }
                        }
                    }).setOnLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The left button drops the cached points from storage without drawing them.
                    SharedPre.getInstance(LocationEnclosureActivity.this).clearLocationEnclo();
                    mPrevOperationDialog.dismiss();
                }
            });
        }
        mPrevOperationDialog.show();
    }

    private boolean prevDialogIsShowing() {
        return (mPrevOperationDialog != null && mPrevOperationDialog.isShowing());
    }

    /**
     * 展示缓存的点
     *
     * @param points
     */
    private void showCachePoints(List<JMLatLng> points) {
        // The first cached point gets the start label; every point is added to all three point
        // structures, like a tapped point.
        for (int i = 0; i < points.size(); i++) {
            JMLatLng point = points.get(i);
            IBaseMarker marker;
            if (i == 0) {
                marker = addMarker(point, true);
            } else {
                marker = addMarker(point, false);
            }
            ids.add(marker.getId());
            mLatLngMap.put(marker.getId(), point);
            mMarkerList.add(marker);
        }
        if (points.size() > 2) {
            drawPolygon();
        }
        if (points.size() > 1) drawLine();
        // Zooms the map so all restored points are visible.
        setAllinVisibleRange(points);

        //谷歌地图
        if (!initFinish || googleCacheIsLoad) return;
        googleCacheIsLoad = true;
        showGoogleCachePoints(points);
    }

    private final int mArrSize = 20;

    /**
     * 展示谷歌缓存点
     */
    private void showGoogleCachePoints(List<JMLatLng> points) {
        // Sends points to the web map in chunks of mArrSize. For 45 points arrCount is 2 and
        // surplus 5: arrays of 20, 20 and 5 are sent. For 40 points the last chunk stays at 20; an
        // empty list sends one empty array.
        int pointSize = points.size();
        int arrCount = pointSize / mArrSize;
        int surplus = pointSize % mArrSize;
        String[] latlngs = new String[arrCount > 0 ? mArrSize : surplus];

        int i = 0;
        int j = 0;
        for (int z = 0; z < points.size(); z++) {
            JMLatLng point = points.get(z);
            //组装
            if (i >= mArrSize) {
                loadCachePoints(latlngs);
                // Only after the last full chunk is the next array sized to the remainder.
                if (j == arrCount - 1) {
                    latlngs = new String[surplus];
                } else {
                    latlngs = new String[mArrSize];
                }
                j++;
                i = 0;
            }
            // Each entry is a quoted "lat|lng" string so the joined array forms a list of strings.
            latlngs[i] = new StringBuilder().append("\"").append(point.latitude).append("|")
                    .append(point.longitude).append("\"").toString();
            i++;
        }
        loadCachePoints(latlngs);
        LogUtil.e("loadCachePoints", "complete...");
    }

    private void loadCachePoints(String[] latlngs) {
        // Arrays.toString yields a bracketed, comma-separated list, passed in single quotes to
        // addPoints.
        String s = Arrays.toString(latlngs);
        LogUtil.e("loadCachePoints", s);
        mMapControlView.loadUrl(new StringBuilder().append("javascript:addPoints('").append(s).append("')").toString());
    }

    /**
     * Points are produced in ids order, the order they were placed; the ReqNewEnclosure instance
     * serves only to create Point objects.
     */
    private List<ReqNewEnclosure.Point> getEnclosurePoints() {
        List<ReqNewEnclosure.Point> points = new ArrayList<>();
        ReqNewEnclosure newEnclosure = new ReqNewEnclosure();

        for (int i = 0; i < ids.size(); i++) {
            JMLatLng laLng = mLatLngMap.get(ids.get(i));
            ReqNewEnclosure.Point point = newEnclosure.getNewPoint(laLng.latitude, laLng.longitude);
            points.add(point);
        }
        return points;
    }

    /**
     * ==========画点==========
     */
    private IBaseMarker addMarker(JMLatLng latLng, boolean isShowFirst) {
        MarkerView markerView = new MarkerView(this);
        markerView.setIcon(markerView.getPointNormalBitamap());

        // The start label is shown as an info window at the point, separately from the marker
        // icon.
        if (isShowFirst) showFirstPoint(latLng);//显示起点标识
        BaiduBitmapDescriptor iconMark = new BaiduBitmapDescriptor(markerView);
        MyMarkerOptions options = new MyMarkerOptions().position(latLng).icon(iconMark);

        // 让点中心在定位点上
        IBaseMarker marker = mMap.addMarker(options);
        marker.setAnchor(0.5f, 0.5f);
        return marker;
    }

    /**
     * ==========显示各种元素==========
     */
    private void drawLine() {
        // The whole line is rebuilt from all points on each change, removing the previous one so
        // only one polyline exists.
        if (mPolyline != null) mPolyline.remove();
        List<JMLatLng> nodes = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            nodes.add(mLatLngMap.get(ids.get(i)));
        }
        MyPolylineOptions overlayOptions = new MyPolylineOptions();
        overlayOptions.width(C.attValue.ENC_STROKE_WIDTH);
        overlayOptions.color(getResources().getColor(R.color.color_enclo_line));
        overlayOptions.addAll(nodes);
        mPolyline = mMap.addPolyline(overlayOptions);
    }

    private void drawPolygon() {
        if (polygon != null) polygon.remove();
        List<JMLatLng> nodes = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            JMLatLng latLng = mLatLngMap.get(ids.get(i));
            // Repeated coordinates are skipped so the polygon has no duplicate vertices.
            if (!nodes.contains(latLng)) {
                nodes.add(latLng);
            }
        }
        MyPolygonOptions polygonOption = new MyPolygonOptions()
                .addAll(nodes).strokeWidth(C.attValue.ENC_STROKE_WIDTH)
                .fillColor(getResources().getColor(R.color.color_enclo_fill))
                .strokeColor(getResources().getColor(R.color.color_enclo_line));
        polygon = mMap.addPolygon(polygonOption);
        // Once a polygon exists, the next button text switches to the active colour.
        getNavigation().getRightTextBar().setTextColor(getResources().getColor(R.color.comm_send_vericode));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success the cache is cleared and the result passed back before this screen closes.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            // saved: the points are no longer offered as unsaved work
            isUpLoad = true;
            SharedPre.getInstance(this).clearLocationEnclo();
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    //开始终止点显示
    private void showFirstPoint(JMLatLng latLng) {
        // Inflates the label view shown above the first point by showFirstPoint.
        View view = LayoutInflater.from(this).inflate(R.layout.item_point_start_end, null);
        ((TextView) view.findViewById(R.id.tvStart)).setText(getString(R.string.str_point_start));
        mMap.showWindowInfo(latLng, view, -20);
    }

    /**
     * ==========轮询加点==========
     */
    private Handler mHandler = new Handler() {
        // Each tick adds a point and schedules the next one, so the loop runs until
        // cancelLocateMessage removes the pending message.
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Ticks that arrive while the activity is finishing do nothing and schedule no further
            // tick.
            if (isFinishing()) return;

            addPointToMap();
            LogUtil.e("此刻已执行打点Freq=" + locateFrequency);
            sendLocateMessage(false);
        }
    };

    private void sendLocateMessage(boolean isImmediately) {
        // With an interval of zero or less the loop is stopped and a toast says so.
        if (locateFrequency > 0) {
            if (isImmediately) {
                isShowToast = true;
                mHandler.sendEmptyMessage(0);
                LogUtil.e("立即开始循环打点Freq=" + locateFrequency);
            } else {
                // The interval is in seconds; for example 90 schedules the next tick 90000
                // milliseconds later.
                mHandler.sendEmptyMessageDelayed(0, locateFrequency * 1000);
                LogUtil.e("延迟开始循环打点Freq=" + locateFrequency);
            }
            // An immediate start shows its own message; a delayed one shows the interval text
            // built in showFrequency.
            if (isShowToast) {
                isShowToast = false;
                showToast(isImmediately ? getString(R.string.loc_enc_msg2) : toastMsg);
            }
        } else {
            cancelLocateMessage();
            if (isShowToast) {
                isShowToast = false;
                showToast(R.string.loc_enc_msg1);
            }
        }
    }

    private void cancelLocateMessage() {
        // Removes every pending what=0 message, the only kind this Handler is sent.
        mHandler.removeMessages(0);
        LogUtil.e("取消循环打点");
    }

    /**
     * 设置适合的缩放级别
     *
     * @param points
     */
    private void setAllinVisibleRange(List<JMLatLng> points) {
        // Only changes the zoom level when there is at least one point.
        if (points.size() > 0) {
            mMap.getLevel(points);
        }
    }


    /**
     * 定位成功的回调
     *
     * @param latLng
     * @param address
     */
    @Override
    public void onLocationResult(JMLatLng latLng, String address) {
        // The fix is stored and the marker shown on whichever map is active, the Google view once
        // it has loaded.
        mMapControlView.saveLocation(latLng, address);
        if (initFinish && !mMapControlView.isBaiDuMap()) {
            mMapControlView.googleMyLocation(mOrientation);
        } else {
            mMapControlView.locationMe(this, false);
        }
        // This becomes the point the next tap or tick will add.
        mCurrentLaLng = latLng;

        // The first automatic point waits for the map, a closed guide and no restore dialog; after
        // starting once, later fixes only update the position.
        if (isMapReady && !rlGuide.isShown() && !prevDialogIsShowing() && !isFirstLocation) {
            sendLocateMessage(true);
            isFirstLocation = true;
        }
    }
}
