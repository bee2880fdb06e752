/*
 * Builds a control panel that sits over a map and drives one of two maps: a native map behind the
 * IBaseMap interface, or a web page in a WebView that it steers with javascript: URLs. The
 * mapChangeView decides which one counts as active through isBaiDuMap, and every zoom, location
 * and type action branches on it. XML attributes choose which containers are shown, and the host
 * then wires things up in order: setMap or setMapOnCall, setGoogleMap before initGoogleMap, then
 * the callbacks. The zoom buttons are enabled or greyed by a small state machine, kept separately
 * for each map kind and fed by controlZoom.
 */
package com.fennovel.app.views.map;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovel.app.GlobalData;
import com.fennovel.app.MainApplication;
import com.fennovel.app.R;
import com.fennovel.app.common.Functions;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.bean.YakGpsBean;
import com.fennovel.basesevice.utils.CommonUtils;
import com.fennovel.basesevice.utils.LogUtil;
import com.fennovel.map.sdk.BaiduLocation;
import com.fennovel.map.sdk.JMLatLng;
import com.fennovel.map.sdk.base.IBaseMap;
import com.fennovel.map.sdk.listener.ILocationListener;
import com.fennovel.map.sdk.listener.JMMapStatsChangeImpl;

/**
 * 地图控件（当前地图类型右下角，交通状态+流量，全景，地图类型改变，地图放大缩小，当前地图里面的放大缩小，刷新地图位置，hodel圈，字母。。。。。。）
 */
public class MapControlView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * The zoom bounds and map-type codes apply to the web page: controlZoom compares the page's
     * zoom against 20 and 2, and 1 or 2 is sent to the page as its map type.
     */
    private static final int GOOGLE_MAX_LEVEL = 20;
    private static final int GOOGLE_MIN_LEVEL = 2;
    private static final int GOOGLE_MAP_TYPE_SATELLITE = 1;
    private static final int GOOGLE_MAP_TYPE_NORMAL = 2;

    /**
     * Stays null until setMap or setMapOnCall; the click and check handlers return early while it
     * is null or reports isNull.
     */
    private IBaseMap mMap;
    private RelativeLayout mRlZoomIn;
    private RelativeLayout mRlZoomOut;
    private View msgPoint;
    private RelativeLayout rlMessage;

    private View zoomParent;
    private MapZoomCallBack mMapZoomCallBack;

    private boolean mTrafficVisible;
    private boolean mPanoramaVisible;
    private boolean mHolderVisible;
    private boolean mZoomVisible;
    private PanoramaCallback mPanoramaCallback;
    private RefreshMapCallBack mRefreshMapCallBack;

    /**
     * Assigned only by setGoogleMap; the loadUrl, init and fence-size methods dereference it, so
     * it must be set before any of them run.
     */
    private WebView mGoogleMap;
    private MapChangeView mapChangeView;
    private View mMapView;
    /**
     * Starts as the normal type; it is appended to the first page URL and updated whenever the
     * 2D/satellite toggle changes.
     */
    private int mGoogleMapType = GOOGLE_MAP_TYPE_NORMAL;

    private View trafficParent;
    private View panoramaParent;

    /**
     * The three padding constants are all zero dp; only DEF_MARGIN (8 dp) adds space, as the side
     * and bottom margins of right_part.
     */
    public static final int DEF_PADDING = Functions.dip2px(0);
    public static final int DEF_PADDING_TOP = Functions.dip2px(0);
    public static final int DEF_PADDING_BOTTOM = Functions.dip2px(0);
    public static final int DEF_MARGIN = Functions.dip2px(8);

    private LocationCallback mLocationCallback;
    private TypeChangeCallBack mTypeChangeCallBack;
    private TextView mBtnZoomIn;
    private TextView mBtnZoomOut;
    private View holderParent;
    private LinearLayout mLoactionAndRefreshLayout;
    private boolean mLocationShowTop;
    /**
     * -1 marks that the original top of the location/refresh layout has not been captured yet;
     * moveRefreshPostion records it on its first call.
     */
    private int mRefreshTopFlag = -1;
    private MapControlBtn btnRevoke;
    private MapControlBtn btnGuide;
    private MapControlBtn btnEnc;
    private View lineGuide;
    private View lineEnc;
    private MapControlBtn btnChange2d;
    private LinearLayout llRevoke;
    /**
     * Filled once by onGlobalLayout and read through getChildViewTotalHeight; it is 0 before the
     * first layout.
     */
    private int mChildViewTotalHeight;

    @Override
    public void onGlobalLayout() {
        if (mTrafficVisible) {
            mChildViewTotalHeight += trafficParent.getMeasuredHeight() + DEF_PADDING;
        }
        if (mPanoramaVisible) {
            mChildViewTotalHeight += panoramaParent.getMeasuredHeight() + DEF_PADDING;
        }
        if (mHolderVisible) {
            mChildViewTotalHeight += holderParent.getMeasuredHeight() + DEF_PADDING;
        }
        if (mZoomVisible) {
            // The zoom container adds its height with no padding term, unlike the three above.
            mChildViewTotalHeight += zoomParent.getMeasuredHeight();
        }
        if (mLocationShowTop) {
            // Moves the location/refresh block here rather than in initView, because getTop is
            // only valid once layout has finished.
            moveRefreshPostion(true);
        }
        // Unregistering keeps later layout passes from adding the same heights to the total again.
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    /**
     * MapLevelState
     * <p>
     * 0.初始化状态,1.+达到最大极限,2.地图达到最小级别
     */
    private class MapLevelState {
        int mLevelState;

        MapLevelState(int levelState) {
            mLevelState = levelState;
        }

        int getLevelState() {
            return mLevelState;
        }

        void setLevelState(int levelState) {
            mLevelState = levelState;
        }
    }

    /**
     * Each map kind has its own state, so a limit hit on one map does not grey the buttons of the
     * other; resetZoomBtn reads the matching one after a switch.
     */
    private MapLevelState mBaiduLevelState = new MapLevelState(0);

    private MapLevelState mGoogleLevelState = new MapLevelState(0);

    public interface PanoramaCallback {
        void openPanorama();

        void closePanorama();
    }

    /**
     * This is the only constructor, the one used for XML inflation, so code that builds the view
     * directly must also pass an AttributeSet.
     */
    public MapControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setPadding(DEF_PADDING, DEF_PADDING_TOP, DEF_PADDING, DEF_PADDING_BOTTOM);

        // In the layout editor nothing is inflated or looked up, so every child field stays null
        // there.
        if (!isInEditMode()) {
            TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.MapControlView);
            //交通是否显示
            mTrafficVisible = typedArray.getBoolean(R.styleable.MapControlView_viewTraffic, false);
            //全景是否显示
            mPanoramaVisible = typedArray.getBoolean(R.styleable.MapControlView_viewPanorama, false);
            //HodelRoute holderlist...icon
            mHolderVisible = typedArray.getBoolean(R.styleable.MapControlView_mapHolder, true);
            //地图zoom
            mZoomVisible = typedArray.getBoolean(R.styleable.MapControlView_zoomShow, true);
            //定位刷新按钮是否显示在顶部
            mLocationShowTop = typedArray.getBoolean(R.styleable.MapControlView_showRefresh, false);
            //地图定位是否显示
            boolean locationShow = typedArray.getBoolean(R.styleable.MapControlView_locationShow, true);
            //地图切换是否显示
            boolean latLngShow = typedArray.getBoolean(R.styleable.MapControlView_latLngShow, true);
            // Defaults to 8 dp and is passed to setMargins in the top-margin position for
            // right_part.
            int marginBottom = typedArray.getDimensionPixelSize(R.styleable.MapControlView_marginBottom, DEF_MARGIN);

            //消息提示
            boolean msgVisible = typedArray.getBoolean(R.styleable.MapControlView_msgVisible, false);

            // Recycled after the last attribute read; any new attribute has to be read above this
            // line.
            typedArray.recycle();

            // attachToRoot is true, so rootView is this view itself and the children are looked up
            // inside it.
            View rootView = LayoutInflater.from(context).inflate(R.layout.map_control_view, this, true);
            CheckBox chkTraffic = rootView.findViewById(R.id.chk_traffic);
            CheckBox chkPanorama = rootView.findViewById(R.id.chk_panorama);
            ImageView btnLocation = rootView.findViewById(R.id.btn_location);
            ImageView btnRefresh = rootView.findViewById(R.id.btn_refresh);
            View locationTopLine = rootView.findViewById(R.id.loaction_top_line);
            mLoactionAndRefreshLayout = rootView.findViewById(R.id.loaction_refresh_layout);

            mRlZoomIn = rootView.findViewById(R.id.rl_zoom_in);
            mRlZoomOut = rootView.findViewById(R.id.rl_zoom_out);
            mBtnZoomIn = rootView.findViewById(R.id.btn_zoom_in);
            mBtnZoomOut = rootView.findViewById(R.id.btn_zoom_out);
            mapChangeView = rootView.findViewById(R.id.map_change_view);
            rlMessage = rootView.findViewById(R.id.rl_message);
            msgPoint = rootView.findViewById(R.id.msg_point);
            trafficParent = rootView.findViewById(R.id.traffic_parent);
            panoramaParent = rootView.findViewById(R.id.panorama_parent);
            holderParent = rootView.findViewById(R.id.btn_holder);
            zoomParent = rootView.findViewById(R.id.zoom_holder);
            btnChange2d = rootView.findViewById(R.id.btn_change_2d);

            llRevoke = rootView.findViewById(R.id.ll_revoke);
            btnRevoke = rootView.findViewById(R.id.btn_revoke);
            btnGuide = rootView.findViewById(R.id.btn_guide);
            btnEnc = rootView.findViewById(R.id.btn_enc);
            lineGuide = rootView.findViewById(R.id.line_btn_guide);
            lineEnc = rootView.findViewById(R.id.line_btn_enc);

            View rightPart = rootView.findViewById(R.id.right_part);
            setMargins(rightPart, DEF_MARGIN, marginBottom, DEF_MARGIN, DEF_MARGIN);

            //隐藏容器空间
            if (!mTrafficVisible) {
                trafficParent.setVisibility(GONE);
            }
            if (!mPanoramaVisible) {
                panoramaParent.setVisibility(GONE);
            }
            if (!mHolderVisible) {
                holderParent.setVisibility(GONE);
            }
            if (msgVisible) {
                rlMessage.setVisibility(VISIBLE);
            }

            // The zoom container is hidden whatever the zoomShow attribute says; that flag only
            // affects the height total in onGlobalLayout.
            zoomParent.setVisibility(GONE);

            if (!locationShow) {
                btnLocation.setVisibility(GONE);
                locationTopLine.setVisibility(GONE);
            }
            if (!latLngShow) {
                mapChangeView.setVisibility(GONE);
            }
            // This view is the single listener for both check boxes and all four buttons, and it
            // dispatches on the view id.
            chkTraffic.setOnCheckedChangeListener(this);
            chkPanorama.setOnCheckedChangeListener(this);
            btnLocation.setOnClickListener(this);
            btnRefresh.setOnClickListener(this);
            mRlZoomIn.setOnClickListener(this);
            mRlZoomOut.setOnClickListener(this);
            initBtnHolder();

            // One-shot listener; it removes itself inside onGlobalLayout.
            getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    /**
     * 初始化HodelRoute holderlist...
     */
    private void initBtnHolder() {
        // The revoke, guide and fence buttons start hidden and with no listeners, until the host
        // calls the show methods.
        showHolderBtn(false, false, false);

        btnEnc.setDrawableSelector(new int[]{R.drawable.map_ico_muchang_unselected, R.drawable.map_ico_muchang_selected});

        btnChange2d.setDrawableSelector(new int[]{R.drawable.main_home_map_2d_normal, R.drawable.main_home_map_2d_pressed});

        // The 2D button's label switches between these two strings as its checked state changes.
        btnChange2d.setTextSelector(new int[]{R.string.map_change_2d, R.string.map_change_satellite});

        btnChange2d.setOnCheckedChangeListener(new MapControlBtn.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                // The checked state is stored as the satellite code for the web page, while the
                // native map is given its own type value through setMapType.
                mGoogleMapType = checked ? GOOGLE_MAP_TYPE_SATELLITE : GOOGLE_MAP_TYPE_NORMAL;
                mMap.setMapType(checked ? GOOGLE_MAP_TYPE_NORMAL : GOOGLE_MAP_TYPE_SATELLITE);

                // A host type callback takes priority; only when none is set is the page told
                // through setMapType(), and only if a WebView has been attached.
                if (mTypeChangeCallBack != null) {
                    mTypeChangeCallBack.mapType(checked);
                } else if (mGoogleMap != null) {
                    loadUrl("javascript:setMapType('" + mGoogleMapType + "')");
                }
            }
        });
    }

    private void setMargins(View rightPart, int startMargin, int topMargin, int endMargin, int bottomMargin) {
        // Margins are applied only when the layout params support them; otherwise right_part keeps
        // its margins unchanged. requestLayout makes the new values take effect.
        if (rightPart.getLayoutParams() instanceof MarginLayoutParams) {
            ((MarginLayoutParams) rightPart.getLayoutParams()).setMargins(startMargin, topMargin, endMargin, bottomMargin);
            rightPart.requestLayout();
        }
    }

    @SuppressLint("JavascriptInterface")
    private void googleMapSetting(String url, Object target, boolean cacheEnable) {
        // Clears the WebView cache, including disk files, every time the page is initialised,
        // before the settings are applied.
        mGoogleMap.clearCache(true);
        WebSettings webSettings = mGoogleMap.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // 支持窗口打开
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Query string built by plain concatenation, with no encoding. Example: base "u", no
        // token, refresh time 30, type 2 gives
        // "u?deviceType=android&token=&mapRefreshTime=30&mapType=2".
        String gpsUrl = url + "?deviceType=android&token=" + (GlobalData.getToken() == null ? "" : GlobalData.getToken())
                + "&mapRefreshTime=" + SharedPre.getInstance(MainApplication.getInstance()).getMapRefreshTime()
                + "&mapType=" + mGoogleMapType;
        LogUtil.e("gpsUrl：" + url);
        // The page's scripts reach target under the global name "android"; on API 17 and later
        // only its methods annotated with JavascriptInterface are visible.
        mGoogleMap.addJavascriptInterface(target, "android");
        // The client only logs page completion and load errors; URL handling keeps the default
        // behaviour.
        mGoogleMap.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.i("onWebPageFinished......");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtil.e("onWebLoadError......");
            }

        });
        // Goes through loadUrl, so the load is queued on the WebView's thread.
        loadUrl(gpsUrl);
    }

    public int getChildViewTotalHeight() {
        return mChildViewTotalHeight;
    }

    /**
     * Posting to the WebView's queue lets callers use this from any thread, and each URL runs
     * after the work already queued. A javascript: URL runs its script in the page that is already
     * loaded.
     */
    public void loadUrl(final String url) {
        mGoogleMap.post(new Runnable() {

            @Override
            public void run() {
                mGoogleMap.loadUrl(url);
            }
        });
    }

    /**
     * 加载撤销该函数
     */
    public void loadRevocationUrl() {
        // Calls the page function revocation() with no arguments.
        loadUrl("javascript:revocation()");
    }

    public void loadEnclosureUrl(Integer fenceType, boolean status) {
        // Every argument is passed as a quoted string. Example: fenceType 3, status true gives
        // showPolygon('3','<token>','true'); a null fenceType or token becomes 'null'.
        loadUrl("javascript:showPolygon('" + fenceType + "','" + GlobalData.getToken() + "','" + status + "')");
    }
    public interface MyValueCallback {
        void onReceiveSize(int fencePointeSize);
    }

    /**
     * Posted to the WebView thread, then queried through getGoogleNumValue; the callback fires
     * only if initFinish is true and the page returns a number.
     */
    public void getFencePointSize(final boolean initFinish, final MyValueCallback myValueCallback) {
        mGoogleMap.post(new Runnable() {
            @Override
            public void run() {
                getGoogleNumValue("getFencePointSize()", initFinish, myValueCallback);
            }
        });
    }

    /**
     * Same as getFencePointSize but asks the page for getFenceEditPointSize().
     */
    public void getFenceEditPointSize(final boolean initFinish, final MyValueCallback myValueCallback) {
        mGoogleMap.post(new Runnable() {
            @Override
            public void run() {
                getGoogleNumValue("getFenceEditPointSize()",
                        initFinish, myValueCallback);
            }
        });
    }

    /**
     * @param methodName     方法名
     * @param initFinish     是否初始化完毕
     * @param myValueCallback 回调
     */
    private void getGoogleNumValue(String methodName, boolean initFinish, MyValueCallback myValueCallback) {
        // evaluateJavascript hands back the JSON form of the result: an integer comes as "5", and
        // undefined or null as "null", which is skipped. A fractional or quoted result makes
        // Integer.parseInt throw NumberFormatException.
        evaluateJavascript(methodName, initFinish, new ValueCallback<String>() {
            
            @Override
            public void onReceiveValue(String pointSize) {
                if (!TextUtils.isEmpty(pointSize) && !pointSize.equals("null")) {
                    int zoom = Integer.parseInt(pointSize);
                    myValueCallback.onReceiveSize(zoom);
                }
            }
        });
    }
    
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void evaluateJavascript(String lastUrl, boolean initFinish, ValueCallback<String> valueCallback) {
        // With initFinish false nothing is evaluated and the callback is never called;
        // WebView.evaluateJavascript needs API 19, hence the TargetApi.
        if (initFinish) {
            mGoogleMap.evaluateJavascript(lastUrl, valueCallback);
        }
    }

    /**
     * A null position is ignored; otherwise the native map centers on it.
     */
    public void locationYak(JMLatLng ll) {
        if (ll == null) {
            return;
        }
        mMap.location(ll);
    }

    public void locationMe(Context context, boolean refreshFix) {
        // refreshFix true passes a null orientation, which centers on the cached fix and then asks
        // for a new one. False passes -1, which only centers when a cached fix exists.
        locationMeOnClick(context, refreshFix ? null : -1, false);
    }

    /**
     * With a cached fix, the map centers on it first. A null orientation then triggers a fresh
     * fix, and orientation >= 0 with isOverSpeed draws the web marker on the web map. With no
     * cached fix, a fresh fix is requested and any non-null orientation, even -1, is drawn on the
     * page.
     */
    public void locationMeOnClick(Context context, Integer orientation, boolean isOverSpeed) {
        JMLatLng jmLatLng = GlobalData.getLatLng();
        if (jmLatLng != null) {
            mMap.location(jmLatLng);
            if (orientation == null) {
                getNewMyLocation(context, null);
            } else if (orientation >= 0 && isOverSpeed) {
                if (!isBaiDuMap()) {
                    //谷歌地图配置
                    googleLocation(jmLatLng, orientation);
                }
            }
        } else {
            getNewMyLocation(context, orientation);
        }
    }

    /**
     * 定位缓存内没有
     */
    private void getNewMyLocation(Context context, Integer orientation) {
        // A new BaiduLocation is created on each call; its result is cached in GlobalData,
        // centered on the native map, and drawn on the page only when an orientation was given.
        BaiduLocation mBaiduLocation = new BaiduLocation(context, new ILocationListener() {
            @Override
            public void onLocationResult(JMLatLng jmLatLng, String address) {
                LogUtil.e("getNewMyLocation", address);
                if (jmLatLng != null) {
                    saveLocation(jmLatLng, address);
                    mMap.location(jmLatLng);

                    if (orientation != null) {
                        googleLocation(jmLatLng, orientation);
                    }
                }
            }
        });
        mBaiduLocation.onLocation();   //初始化后才会开启定位
    }

    public void googleMyLocation(int orientation) {
        // Uses only the cached fix; with none cached, nothing is sent to the page.
        JMLatLng jmLatLngMe = GlobalData.getLatLng();
        if (jmLatLngMe != null) {
            googleLocation(jmLatLngMe, orientation);
        }
    }

    private void googleLocation(JMLatLng jmLatLngMe, int orientation) {
        // Calls the page function showMyPoint(lat, lng, orientation), with every value quoted as a
        // string.
        loadUrl("javascript:showMyPoint('" + jmLatLngMe.latitude + "','" + jmLatLngMe.longitude + "','" + orientation + "')");
    }

    public void googleYakPosition(JMLatLng jmLatLngTarget, YakGpsBean yakGpsBean) {
        // Calls the page function position(lat, lng, posType, sourceId); the overload below adds
        // title as a fifth quoted argument.
        loadUrl("javascript:position('" + jmLatLngTarget.latitude + "','" + jmLatLngTarget.longitude + "','" + yakGpsBean.getPosType() + "','" + yakGpsBean.getSourceId() + "')");
    }

    public void googleYakPosition(JMLatLng jmLatLngTarget, YakGpsBean yakGpsBean, String title) {
        loadUrl("javascript:position('" + jmLatLngTarget.latitude + "','" + jmLatLngTarget.longitude + "','" + yakGpsBean.getPosType() + "','" + yakGpsBean.getSourceId() + "','" + title + "')");
    }

    public void saveLocation(JMLatLng latLng, String address) {
        // A null latLng leaves the cache as it is, so a non-null address is then attached to the
        // fix that was already cached.
        if (latLng != null) {
            GlobalData.setLatLng(latLng);
        }
        if (address != null) {
            GlobalData.getLatLng().address = address;
        }
    }

    /**
     * Needs setGoogleMap to have been called first; returns this so the setup calls can be
     * chained.
     */
    public MapControlView initGoogleMap(String url, Object target, boolean cacheEnable) {
        googleMapSetting(url, target, cacheEnable);

        return this;
    }

    public MapControlView setGoogleMap(WebView googleMap) {
        mGoogleMap = googleMap;

        return this;
    }

    public MapControlView setMap(IBaseMap map, View mapView) {
        // A map reporting isNull is ignored, leaving any earlier map and view in place.
        if (map.isNull()) {
            return this;
        }
        mMap = map;
        mMapView = mapView;
        mMap.hideZoomControls();

        return this;
    }

    /**
     * Unlike setMap there is no isNull check here, and it also listens to map status changes so
     * that gesture zooms keep the zoom buttons in step.
     */
    public MapControlView setMapOnCall(IBaseMap map, View mapView) {
        mMap = map;
        mMapView = mapView;
        mMap.hideZoomControls();

        map.setMapStatusChangeListener(new JMMapStatsChangeImpl() {

            @Override
            public void onMapStatusChange() {
                super.onMapStatusChange();
                //更新地图放大界限
                controlZoom();

            }
        });

        return this;
    }

    /**
     * True by default: switching to the web map re-enables both zoom buttons instead of restoring
     * the stored web state.
     */
    private boolean ifResetZoomOnGoogle = true;

    public void ifResetZoomOnGoogle(boolean ifResetZoomOnGoogle) {
        this.ifResetZoomOnGoogle = ifResetZoomOnGoogle;
    }

    /**
     * 更新地图放大缩小按钮状态
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void controlZoom() {
        // Does nothing until a usable native map is set, even when the web map is active.
        if (mMap == null || mMap.isNull()) {
            return;
        }
        if (isBaiDuMap()) {
            //百度地图
            float max = mMap.getMaxZoomLevel() - 1;
            float min = mMap.getMinZoomLevel() + 1;
            float now = Math.round(mMap.getZoom());

            changeZoomBtn(max, min, (int) now, true);
        } else {
            //谷歌地图
            getGoogleNumValue("getMapZoom()", true, new MyValueCallback() {
                @Override
                public void onReceiveSize(int zoom) {
                    changeZoomBtn((float) GOOGLE_MAX_LEVEL, (float) GOOGLE_MIN_LEVEL, zoom, false);
                }
            });
        }
    }

    /**
     * 根据地图类型重置放大缩小状态（切换换地图时使用）
     */
    private void resetZoomBtn(boolean isBaiduMap) {
        // Applies one stored state to both buttons. Example: state 1 greys zoom-in only, because
        // zoom-out is disabled only for state 2.
        MapLevelState mapState = isBaiduMap ? mBaiduLevelState : mGoogleLevelState;
        int state = (!isBaiduMap && ifResetZoomOnGoogle)
                //谷歌地图且设置了需要重置时，放大缩小按钮重置为初始状态，否则沿用之前的状态
                ? 0 : mapState.getLevelState();
        changeZoomBtn(mRlZoomIn, mBtnZoomIn, 0, state);
        changeZoomBtn(mRlZoomOut, mBtnZoomOut, 1, state);
    }

    public void moveRefreshPostion(boolean zoomShow) {
        // The first call records the layout's original top so that later calls with false can put
        // it back there.
        if (mRefreshTopFlag == -1) {
            mRefreshTopFlag = mLoactionAndRefreshLayout.getTop();
        }

        if (zoomShow) {
            // Aligns the block with the top of the zoom container; valid only after layout.
            mLoactionAndRefreshLayout.setY(zoomParent.getTop());
        } else {
            mLoactionAndRefreshLayout.setY(mRefreshTopFlag);
        }
    }

    public void moveRefreshPosition(float offsetY) {
        // Places the block so that its bottom edge sits at offsetY.
        mLoactionAndRefreshLayout.setY(offsetY - mLoactionAndRefreshLayout.getHeight());
    }

    /**
     * State 0 goes to 1 when now >= max, greying +, or to 2 when now <= min, greying −. State 1 or
     * 2 returns to 0 once the zoom moves back inside the bound. Example: web zoom 20 gives state
     * 1, and 19 later gives 0. A jump from 20 straight to 2 only clears state 1, and − greys on
     * the next call.
     */
    private void changeZoomBtn(float maxLevel, float minLevel, int now, boolean isBaidu) {
        MapLevelState mapState = isBaidu ? mBaiduLevelState : mGoogleLevelState;

        if (mapState.getLevelState() == 1) {
            if (now < maxLevel) {
                mapState.setLevelState(0);
                changeZoomBtn(mRlZoomIn, mBtnZoomIn, 0, 0);
            }
        } else if (mapState.getLevelState() == 2) {
            if (now > minLevel) {
                mapState.setLevelState(0);
                changeZoomBtn(mRlZoomOut, mBtnZoomOut, 1, 0);
            }
        } else {
            if (now >= maxLevel) {
                mapState.setLevelState(1);
                changeZoomBtn(mRlZoomIn, mBtnZoomIn, 0, 1);
            } else if (now <= minLevel) {
                mapState.setLevelState(2);
                changeZoomBtn(mRlZoomOut, mBtnZoomOut, 1, 2);
            }
        }
    }

    /**
     * 修改按钮状态
     *
     * @param rlZoom    容器
     * @param btnZoom   按钮
     * @param type      0：+   1：-
     * @param zoomState 按钮状态 0：可点   1：+达到最大极限 2.地图已达到最小极限
     */
    private void changeZoomBtn(RelativeLayout rlZoom, TextView btnZoom, int type, int zoomState) {
        // The greyed drawable is chosen only when the state matches the button's own limit (1 for
        // +, 2 for −); any other state shows the normal look, and the enabled flag follows the
        // same rule.
        int btnBg = R.drawable.main_home_map_scale_in;
        if (type == 0) {
            switch (zoomState) {
                default:
                    btnBg = R.drawable.main_home_map_scale_in;
                    break;
                case 1:
                    btnBg = R.drawable.main_home_map_scale_p_in;
                    break;
            }
        } else {
            switch (zoomState) {
                default:
                    btnBg = R.drawable.main_home_map_scale_out;
                    break;
                case 2:
                    btnBg = R.drawable.main_home_map_scale_p_out;
                    break;
            }
        }
        rlZoom.setEnabled(type == 0 ? (zoomState != 1) : zoomState != 2);
        btnZoom.setBackgroundResource(btnBg);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Without a usable map the check box still toggles visually, but nothing is applied.
        if (mMap == null || mMap.isNull()) {
            return;
        }
        switch (buttonView.getId()) {
            case R.id.chk_traffic:
                if (isChecked) {
                    mMap.setTmc(true);
                } else {
                    mMap.setTmc(false);
                }
                break;

            case R.id.chk_panorama:
                // With no panorama callback the toggle has no effect.
                if (mPanoramaCallback == null) {
                    return;
                }
                if (isChecked) {
                    mPanoramaCallback.openPanorama();
                } else {
                    mPanoramaCallback.closePanorama();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (mMap == null || mMap.isNull()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_location:
                // Rapid repeat taps are dropped by the shared fast-click check.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                if (mLocationCallback != null) {
                    mLocationCallback.location();
                }
                break;
            case R.id.btn_refresh:
                if (CommonUtils.isFastClick()) {
                    return;
                }
                // The spin animation plays only when a refresh callback will actually run.
                if (mRefreshMapCallBack != null) {
                    playRotateAnim(v);
                    mRefreshMapCallBack.refreshMap();
                }
                break;
            case R.id.rl_zoom_in:
                // The native map zooms directly. The web map goes through the host zoom callback
                // if one is set, otherwise through the page's magnify(), called directly rather
                // than posted. controlZoom then updates the buttons.
                if (isBaiDuMap()) {
                    mMap.zoomIn();
                } else {
                    if (mMapZoomCallBack != null) {
                        mMapZoomCallBack.zoomIn();
                    }else {
                        mGoogleMap.loadUrl("javascript:magnify()");
                    }
                }
                controlZoom();
                break;
            case R.id.rl_zoom_out:
                if (isBaiDuMap()) {
                    mMap.zoomOut();
                } else {
                    if (mMapZoomCallBack != null) {
                        mMapZoomCallBack.zoomOut();
                    }else {
                        mGoogleMap.loadUrl("javascript:shrink()");
                    }
                }
                controlZoom();
                break;
        }
    }

    private void playRotateAnim(View view) {
        // One full turn over 500 ms, starting from 0 each time.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f)
                .setDuration(500);
        rotation.start();
    }

    /**
     * mapChangeParent
     *
     * @return true:BaiduMap false:GoogleMap
     */
    public boolean isBaiDuMap() {
        // Every native-versus-web branch in this class depends on this answer from mapChangeView.
        return mapChangeView.isBaiDuMap();
    }

    public interface MapChangeCallback {
        void baidu();

        void google();
    }

    public void setMapChangeCallback(final MapChangeCallback mapChangeCallback) {
        // Replaces mapChangeView's listener. Each switch hides one map view, shows the other,
        // notifies the host and then restores the zoom buttons, so mGoogleMap, mMapView and the
        // callback must all be set.
        mapChangeView.setOnMapChangeListener(new MapChangeView.MapChangeListener() {
            @Override
            public void baidu() {
                mGoogleMap.setVisibility(GONE);
                mMapView.setVisibility(VISIBLE);
                mapChangeCallback.baidu();
                resetZoomBtn(true);
            }

            @Override
            public void google() {
                mMapView.setVisibility(GONE);
                mGoogleMap.setVisibility(VISIBLE);
                mapChangeCallback.google();
                resetZoomBtn(false);
            }
        });
    }

    public interface LocationCallback {
        void location();
    }

    public void setLocationCallback(LocationCallback callback) {
        mLocationCallback = callback;
    }

    public interface TypeChangeCallBack {
        /**
         * Receives the 2D toggle's checked state.
         */
        void mapType(boolean baby);
    }

    public void setTypeChangeCallBack(TypeChangeCallBack typeChangeCallBack) {
        mTypeChangeCallBack = typeChangeCallBack;
    }

    /**
     * MapZoomCallBack
     */
    public interface MapZoomCallBack {
        /**
         * 放大
         */
        void zoomIn();

        /**
         * 缩小
         */
        void zoomOut();
    }

    /**
     * MapZoomCallBack
     *
     * @param mapZoomCallBack MapZoomCallBack
     */
    public void setMapZoomCallBack(MapZoomCallBack mapZoomCallBack) {
        mMapZoomCallBack = mapZoomCallBack;
    }

    /**
     * PanoramaCallback
     *
     * @param callback callback
     */
    public void setPanoramaCallback(PanoramaCallback callback) {
        mPanoramaCallback = callback;
    }

    /**
     * RefreshMapCallBack
     */
    public interface RefreshMapCallBack {
        /**
         * 刷新地图
         */
        void refreshMap();
    }

    /**
     * RefreshMapCallBack
     *
     * @param refreshMapCallBack RefreshMapCallBack
     */
    public void setRefreshMapCalback(RefreshMapCallBack refreshMapCallBack) {
        mRefreshMapCallBack = refreshMapCallBack;
    }

    /**
     * showBtnRevoke(hodel圈撤销按钮)
     *
     * @param show           是否显示
     * @param onClickListener OnClickListener
     */
    public void showBtnRevoke(boolean show, OnClickListener onClickListener) {
        // Shows or hides the whole revoke row, not just the button.
        llRevoke.setVisibility(show ? VISIBLE : GONE);

        btnRevoke.setOnClickListener(onClickListener);
    }

    /**
     * showBtnGuide(导航按钮)
     *
     * @param show           是否显示
     * @param onClickListener OnClickListener
     */
    public void showBtnGuide(boolean show, OnClickListener onClickListener) {
        // The divider line is shown and hidden together with its button.
        btnGuide.setVisibility(show ? VISIBLE : GONE);
        lineGuide.setVisibility(show ? VISIBLE : GONE);

        btnGuide.setOnClickListener(onClickListener);
    }

    /**
     * showBtnEnc(字母示意按钮:OnCheckedChangeListener)
     *
     * @param show                     是否显示
     * @param onCheckedChangeListener OnCheckedChangeListener
     */
    public void showBtnEnc(boolean show, MapControlBtn.OnCheckedChangeListener onCheckedChangeListener) {
        btnEnc.setVisibility(show ? VISIBLE : GONE);
        lineEnc.setVisibility(show ? VISIBLE : GONE);
        // A null listener clears any earlier one.
        btnEnc.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    private void showHolderBtn(boolean revoke, boolean guide, boolean enc) {
        // Passes null listeners, so the three buttons start with no handlers.
        showBtnRevoke(revoke, null);
        showBtnGuide(guide, null);
        showBtnEnc(enc, null);
    }

    public MapControlBtn getEncBtn() {
        return btnEnc;
    }

    /**
     * showMessagePoint
     *
     * @param visible 是否显示
     */
    public void showMessagePoint(boolean visible) {
        // Only the dot changes; the message row's own visibility comes from the msgVisible
        // attribute.
        msgPoint.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * setMessageClick
     *
     * @param onClickListener OnClickListener
     */
    public void setMessageClick(OnClickListener onClickListener) {
        // Sets the click handler for the whole message row.
        rlMessage.setOnClickListener(onClickListener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only calls the parent; no sizes are recalculated here.
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * @param latLng2 latLng
     * @return latLng不为空即合法
     */
    public boolean isLatLngLegal(JMLatLng latLng2) {
        // A position is treated as legal whenever it is non-null; no coordinate range is checked.
        if (latLng2 == null) {
            return false;
        }
        return true;
    }
}
