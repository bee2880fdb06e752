/*
 * Shows one enclosure's details. It reads the id, name and yak flag from the launching intent,
 * then asks the presenter for the enclosure info. When enclosureDetailSuccess delivers that info,
 * the labels are filled and the boundary is drawn on the native map: a line for two points, a
 * filled polygon for three or more. A WebView map is driven through MapControlView, and its page
 * signals readiness via initFinish. The edit button hands the current state to
 * EditEnclosureActivity, and an OK result reloads everything with the returned points. initView
 * must run first, because it creates mMap and the helper that every later step uses.
 */
package com.fennovel.app.modules.home.activity.enclo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.fennovel.app.R;
import com.fennovel.app.common.C;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.bean.EnclosurePoint;
import com.fennovel.app.entitys.resp.RespEnclosureInfo;
import com.fennovel.app.modules.home.activity.base.MvpBaseActivity;
import com.fennovel.app.mvp.contract.EnclosureDetailContract;
import com.fennovel.app.mvp.model.EnclosureDetailModeImpl;
import com.fennovel.app.mvp.presenter.EnclosureDetailPresenter;
import com.fennovel.app.protocol.ServerAddressUtil;
import com.fennovel.app.utils.HomeRefreshTask;
import com.fennovel.app.utils.map.EncDetailYaksHelper;
import com.fennovel.app.views.map.MapControlView;
import com.fennovel.map.sdk.JMLatLng;
import com.fennovel.map.sdk.JMTextureMap;
import com.fennovel.map.sdk.MyPolygonOptions;
import com.fennovel.map.sdk.MyPolylineOptions;
import com.fennovel.map.sdk.base.IBaseMap;
import com.fennovel.map.sdk.base.IBasePolygon;
import com.fennovel.map.sdk.base.IBasePolyline;
import com.fennovel.map.sdk.listener.IMapInitCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:围栏详情页面
 */
public class EnclosureDetailActivity extends MvpBaseActivity<EnclosureDetailContract.EnclosureDetailModel, EnclosureDetailContract.EnclosureDetailView, EnclosureDetailPresenter> implements IMapInitCallback, EnclosureDetailContract.EnclosureDetailView {

    /**
     * The view fields below are assigned by EnclosureDetailActivity_ViewBinding from these layout
     * ids.
     */
    @BindView(R.id.control_view)
    MapControlView mMapControlView;
    @BindView(R.id.tv_area)
    TextView mTxtArea;
    @BindView(R.id.txt_inside)
    TextView mSizeIn;
    @BindView(R.id.txt_outside)
    TextView mSizeOut;
    @BindView(R.id.google_map)
    WebView mGoogleMap;
    @BindView(R.id.txt_enclosure_name)
    TextView mTvEnclosurName;
    @BindView(R.id.tv_pasture)
    TextView mTvPasture;
    /**
     * Native map created in initView and released in onDestroy; drawing, centering and the yak
     * helper all go through it.
     */
    private IBaseMap mMap;
    private RespEnclosureInfo mRespEnclosure;
    private List<EnclosurePoint> mEnclosurePoints;
    /**
     * Boundary points in map coordinates. Server points are copied in only while the list is
     * empty, and an edit result replaces the list, so later responses keep the edited shape.
     */
    private List<JMLatLng> mLatLngList = new ArrayList<>();
    /**
     * Taken from the last response and passed on to the edit screen.
     */
    private float zoomLevel;
    private String mEnclosureName = "";
    private boolean ifShowYaks;//是否显示围栏内的牦牛
    /**
     * Becomes true on the UI thread once the web page calls initFinish; it guards reloading when
     * the user switches maps.
     */
    private boolean initFinish;
    private Integer mEnclosureId;
    private View mMapView;
    private IBasePolyline mPolyline;
    private IBasePolygon polygon;
    /**
     * Yak ids from the last response, forwarded to the edit screen; null until the first response
     * arrives.
     */
    private List<String> mYakIdsList;
    private EncDetailYaksHelper mEncDetailYaksHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede the requests, since it sets mEnclosureId from the intent and creates mMap
        // and mEncDetailYaksHelper.
        initView();
        presenter.getEnclosureDetail(mEnclosureId);
        getEnclosureYaks(mEnclosureId);
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().getRightButton().setImageResource(R.drawable.nav_ico_edit);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().getRightButton().setVisibility(View.VISIBLE);
        getNavigation().setNavTitle(R.string.enclosure_detail);
        getNavigation().getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent editIntent = new Intent(EnclosureDetailActivity.this, EditEnclosureActivity.class);
                editIntent.putExtra("encZoomLevel", zoomLevel);
                editIntent.putExtra("encId", mEnclosureId);
                editIntent.putExtra("encName", mEnclosureName);
                // Both extras take ArrayList, so the lists are cast; the points extra also needs
                // JMLatLng to be Parcelable.
                editIntent.putParcelableArrayListExtra("encPoints", (ArrayList<? extends Parcelable>) mLatLngList);
                editIntent.putStringArrayListExtra("encYakIdsList", (ArrayList<String>) mYakIdsList);
                // Request code 4385 is the one onActivityResult checks for.
                startActivityForResult(editIntent, 4385);
            }
        });
    }

    private void initView() {
        // Placeholder zero counts and area shown until the server response replaces them.
        mSizeIn.setText(getString(R.string.yaks_size_in2) + "0");
        mSizeOut.setText(getString(R.string.yaks_size_out2) + "0");
        mTxtArea.setText(getString(R.string.enclosure_detail_area, "0"));
        ifShowYaks = getIntent().getBooleanExtra("ifShowYaks", false);
        mEnclosureId = getIntent().getIntExtra("encId", 0);
        mEnclosureName = getIntent().getStringExtra("encName");
        mTvEnclosurName.setText(mEnclosureName);
        // The circle shows the first one or two characters of the name; Math.min keeps a
        // one-character name from going out of range.
        mTvPasture.setText(mEnclosureName.substring(0, Math.min(2, mEnclosureName.length())));
        mMap = new JMTextureMap();
        mMapView = findViewById(R.id.map);
        // Passing this as the callback makes onMapReady run once the native map is initialised.
        mMap.initMap(this, mMapView, this);
        // The helper draws yaks on the same map instance as the boundary.
        mEncDetailYaksHelper = new EncDetailYaksHelper(mMap, this);
        mMapControlView.setMapChangeCallback(new MapControlView.MapChangeCallback() {
            @Override
            public void baidu() {

            }

            @Override
            public void google() {
                // Before the page is ready the URL is not loaded here; initFinish loads it itself
                // once the page reports in.
                if (initFinish) {
                    mMapControlView.loadEnclosureUrl(mEnclosureId, false);
                }
            }
        });
    }

    @Override
    public void onMapReady() {
        // Wires the web map, registers a refresh that repeats the detail and yak requests, then
        // moves the view to the device location.
        initGoogleMap();
        mMapControlView.setRefreshMapCalback(new MapControlView.RefreshMapCallBack() {
            @Override
            public void refreshMap() {
                presenter.getEnclosureDetail(mEnclosureId);
                getEnclosureYaks(mEnclosureId);
                initGoogleMap();
            }
        });
        mMapControlView.locationMe(this, false);
    }

    private void initGoogleMap() {
        // The activity passed in is the object whose @JavascriptInterface methods, initFinish and
        // showJsMsg, a page can call.
        mMapControlView
                .setMapOnCall(mMap, mMapView)
                .setGoogleMap(mGoogleMap)
                .initGoogleMap(ServerAddressUtil.getGoogleFenceUrl(), this, false);
    }

    @Override
    public void onMapLoaded() {

    }

    @JavascriptInterface
    public void initFinish() {
        // JavaScript bridge calls arrive off the UI thread, so the state change and map load are
        // posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initFinish = true;
                // The enclosure URL is loaded only when the web map, not the native one, is
                // selected.
                if (!mMapControlView.isBaiDuMap()) {
                    mMapControlView.loadEnclosureUrl(mEnclosureId, false);
                }
            }
        });
    }

    @JavascriptInterface
    public void showJsMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The "" + msg concatenation makes a null message show as text instead of failing.
                Toast.makeText(EnclosureDetailActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void drawLine() {
        // The previous line is removed first, so repeated responses leave one line on the map.
        if (mPolyline != null) {
            mPolyline.remove();
        }
        // Copies the points into a fresh list before handing them to the options.
        List<JMLatLng> latLngList = new ArrayList<>();
        for (int i = 0; i < mLatLngList.size(); i++) {
            latLngList.add(mLatLngList.get(i));
        }
        MyPolylineOptions optionsLine = new MyPolylineOptions();
        optionsLine.width(C.attValue.ENC_STROKE_WIDTH);
        optionsLine.color(getResources().getColor(R.color.color_enclo_line));
        optionsLine.addAll(latLngList);
        mPolyline = mMap.addPolyline(optionsLine);
    }

    private void drawPolygon() {
        // As with the line, the old polygon is removed so only the latest shape stays drawn.
        if (polygon != null) {
            polygon.remove();
        }
        List<JMLatLng> latLngList = new ArrayList<>();
        for (int i = 0; i < mLatLngList.size(); i++) {
            latLngList.add(mLatLngList.get(i));
        }
        MyPolygonOptions encPolygon = new MyPolygonOptions()
                .addAll(latLngList)
                .strokeWidth(C.attValue.ENC_STROKE_WIDTH)
                .fillColor(getResources().getColor(R.color.color_enclo_fill))
                .strokeColor(getResources().getColor(R.color.color_enclo_line));
        polygon = mMap.addPolygon(encPolygon);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the edit screen triggers a reload; a cancel leaves the current
        // state.
        if (requestCode == 4385 && resultCode == Activity.RESULT_OK) {
            List<JMLatLng> selectPoints = (List<JMLatLng>) data.getSerializableExtra("encPoints");
            if (selectPoints != null) {
                // Replacing the list means initEnclosure, which fills it only when empty, draws
                // the edited points rather than the old server ones.
                mLatLngList = selectPoints;
            }
            presenter.getEnclosureDetail(mEnclosureId);
            getEnclosureYaks(mEnclosureId);
            mMapControlView.loadEnclosureUrl(mEnclosureId, false);
            // Notifies the shared HomeRefreshTask after an edit.
            HomeRefreshTask.getInstance().refreshTime();
        }
    }

    @Override
    public void networkError() {

    }

    /**
     * 初始化围栏
     */
    private void initEnclosure(RespEnclosureInfo enclosureInfo) {
        zoomLevel = enclosureInfo.getZoomLevel();
        mEnclosureName = enclosureInfo.getName();
        mYakIdsList = enclosureInfo.getYakIds();
        mEnclosurePoints = enclosureInfo.getPoints();
        mTvEnclosurName.setText(mEnclosureName);
        mSizeIn.setText(getString(R.string.yaks_size_in2) + enclosureInfo.getHasToNum());
        mSizeOut.setText(getString(R.string.yaks_size_out2) + enclosureInfo.getNotHasToNum());
        // For a closed enclosure the texts turn grey, the inside count becomes the closed label
        // and the outside count is hidden.
        if (!enclosureInfo.getIsCall()) {
            mTvPasture.setBackground(getResources().getDrawable(R.drawable.home_list_gray_circle));
            mTvPasture.setTextColor(getResources().getColor(R.color.common_text_2));
            mTvEnclosurName.setTextColor(getResources().getColor(R.color.common_text_2));
            mSizeIn.setBackground(getResources().getDrawable(R.drawable.home_yak_count_back_black));
            mSizeIn.setTextColor(getResources().getColor(R.color.common_text_2));
            mSizeIn.setText(R.string.has_closed_str);
            mSizeOut.setVisibility(View.GONE);
        }
        initEncInfo(enclosureInfo);
        // Nothing is centered or drawn when the server returns no points.
        if (mEnclosurePoints != null && mEnclosurePoints.size() > 0) {
            if (mLatLngList.size() <= 0) {
                for (int i = 0; i < mEnclosurePoints.size(); i++) {
                    EnclosurePoint encPoint = mEnclosurePoints.get(i);
                    JMLatLng latLng = new JMLatLng(encPoint.getPointLat(), encPoint.getPointLng());
                    mLatLngList.add(latLng);
                }
            }
            mMap.setCenter(mLatLngList);
            // The shape follows the server point count while the coordinates come from
            // mLatLngList: 2 points draw a line, 3 or more a polygon, and 1 only centers. The
            // other shape type is removed first, so just one remains.
            if (mEnclosurePoints.size() > 1 && mEnclosurePoints.size() < 3) {
                if (polygon != null) {
                    polygon.remove();
                    polygon = null;
                }
                drawLine();
            }
            if (mEnclosurePoints.size() > 2) {
                if (mPolyline != null) {
                    mPolyline.remove();
                    mPolyline = null;
                }
                //画多边形
                drawPolygon();
            }
            // Fits all boundary points into view after drawing.
            setAllinVisibleRange();
        }
    }

    /**
     * 围栏信息
     */
    private void initEncInfo(RespEnclosureInfo enclosureInfo) {
        // The raw area is divided by 666.67. Example: 13,333,400 / 666.67 = 20,000, which is not
        // below 10000, so for a non-"en" language area3 is used and "2" is shown; for "en" it
        // stays 20,000 with area2.
        double area = enclosureInfo.getArea() / 666.67;
        double circumference = enclosureInfo.getCircumference();
        int areaRes = R.string.enclosure_detail_area2;
        if (!(area < 10000) && !"en".equals(SharedPre.getInstance(EnclosureDetailActivity.this).getLanguage())) {
            areaRes = R.string.enclosure_detail_area3;
            area = area / 10000;
        }
        int circumferenceRes = R.string.enclosure_detail_long2;
        // Example: a circumference of 2400 is not below 1000, so long3 is used with 2.4, shown as
        // "2"; 800 stays as is with long2.
        if (!(circumference < 1000)) {
            circumferenceRes = R.string.enclosure_detail_long3;
            circumference = circumference / 1000;
        }
        // "%.0f" rounds both values to whole numbers before they go into their unit strings.
        String encInfo = getString(R.string.area_length_str,
                getString(areaRes, String.format("%.0f", area)),
                getString(circumferenceRes, String.format("%.0f", circumference)));
        mTxtArea.setText(encInfo);
    }

    /**
     * 获取围栏内的牦牛
     */
    private void getEnclosureYaks(int encId) {
        // Yaks are only requested when the launching intent set ifShowYaks.
        if (!ifShowYaks) {
            return;
        }
        mEncDetailYaksHelper.startReqAllYaks(encId);

    }

    /**
     * 设置所有的点在可视范围之内
     */
    private void setAllinVisibleRange() {
        if (mLatLngList.size() > 0) {
            // getLevel is given the points so the map can fit them; it is skipped for an empty
            // list.
            mMap.getLevel(mLatLngList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests details on every return to the screen; on first start this runs in addition to
        // the request in onCreate.
        presenter.getEnclosureDetail(mEnclosureId);
    }

    @Override
    public EnclosureDetailContract.EnclosureDetailModel createModel() {
        return new EnclosureDetailModeImpl();
    }

    @Override
    public EnclosureDetailPresenter createPresenter() {
        return new EnclosureDetailPresenter();
    }

    @Override
    public void enclosureDetailSuccess(RespEnclosureInfo enclosureInfo) {
        mRespEnclosure = enclosureInfo;
        // Keeps the response, then redraws labels and shape from it.
        initEnclosure(mRespEnclosure);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Map resources are released after the base class has finished its teardown.
        mMap.onDestroy();
    }

    @Override
    public EnclosureDetailContract.EnclosureDetailView createView() {
        return this;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_enclosure_detail;
    }
}
