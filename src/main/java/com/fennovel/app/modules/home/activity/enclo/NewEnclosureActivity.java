/*
 * Lets the user draw a fence polygon and hands its points to EncConnectYakActivity. The drawing
 * happens either on a native map (JMTextureMap, with points held by NewEnclosureManager) or on a
 * web page inside the WebView, driven through MapControlView. Each navigation action branches on
 * isBaiDuMap(): the native branch reads points from mManager straight away, while the web branch
 * asks the page through JavaScript and continues in a callback. The page calls back through the
 * @JavascriptInterface methods, which set the initFinish and revokeComplete flags that gate later
 * calls. When the next screen returns RESULT_OK for request code 10002, this activity passes
 * RESULT_OK to its own caller and closes.
 */
package com.fennovel.app.modules.home.activity.enclo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fennovel.app.R;
import com.fennovel.app.common.PermissionConfig;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.req.ReqNewEnclosure;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.protocol.ServerAddressUtil;
import com.fennovel.app.utils.map.NewEnclosureManager;
import com.fennovel.app.views.map.MapControlView;
import com.fennovel.basesevice.utils.CustomMyAlertDialog;
import com.fennovel.basesevice.utils.LogUtil;
import com.fennovel.basesevice.view.MyAlertDialog;
import com.fennovel.map.sdk.JMLatLng;
import com.fennovel.map.sdk.JMTextureMap;
import com.fennovel.map.sdk.base.IBaseMap;
import com.fennovel.map.sdk.listener.IMapInitCallback;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**\
 *  新建电子围栏
 */

public class NewEnclosureActivity extends BaseActivity implements IMapInitCallback{

    @BindView(R.id.control_view)
    MapControlView mMapControlView;
    @BindView(R.id.btn_revoke)
    TextView mBtnRevoke;
    @BindView(R.id.rl_guide)
    RelativeLayout rlGuide;
    @BindView(R.id.google_map)
    WebView mGoogleMap;

    private IBaseMap mMap;
    private View mMapView;
    private NewEnclosureManager mManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * 初始化导航栏
     */
    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.new_enclosure_title);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        // The "next step" label starts grey; changeNextStep later recolours it through
        // getRightTextBar(), so it must stay the right bar.
        final TextView tv_next = new TextView(this);
        tv_next.setText(getResources().getString(R.string.next_step));
        tv_next.setTextColor(getResources().getColor(R.color.common_btn_gray));
        getNavigation().addRightBar(tv_next);
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMapControlView.isBaiDuMap()) {
                    // A fence needs at least three points; with zero, one or two points only a
                    // toast is shown and nothing is launched.
                    if (mManager.getPointCount() > 2) {
                        Intent intent = new Intent(NewEnclosureActivity.this, EncConnectYakActivity.class);
                        intent.putExtra("encIsNew", true);
                        // The cast selects the Serializable overload of putExtra; it holds because
                        // getEnclosurePoints always builds an ArrayList.
                        intent.putExtra("encPoints", (ArrayList<ReqNewEnclosure.Point>) getEnclosurePoints());
                        intent.putExtra("encZoomLevel", mMap.getZoom());
                        startActivityForResult(intent, 10002);
                    }else{
                        showToast(R.string.str_bo_emple_point_tips);
                    }
                }else{
                    // The page is queried asynchronously, so the rest of this branch runs later
                    // inside onReceiveValue, and only if the page returns a value.
                    mMapControlView.evaluateJavascript("getFencePoint()", initFinish, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String json) {
                            LogUtil.e("onReceiveValue",json);
                            // WebView reports a JavaScript result of null or undefined as the
                            // literal text "null", so both that and an empty result are ignored.
                            if (TextUtils.isEmpty(json) || json.equals("null")) {
                                return;
                            }
                            // The result arrives as a quoted JSON string with escaped quotes
                            // inside; stripping every backslash and then the first and last
                            // characters leaves the bare array text, for example "[{...}]".
                            json = json.replace("\\","");
                            json = json.substring(1, json.length() - 1);
                            // Gson builds an ArrayList for a List type, which is why the cast to
                            // ArrayList below holds.
                            List points = new Gson().fromJson(json,new TypeToken<List<ReqNewEnclosure.Point>>(){}.getType());
                            if (points.size() > 2) {
                                Intent intent = new Intent(NewEnclosureActivity.this, EncConnectYakActivity.class);
                                intent.putExtra("encIsNew", true);
                                intent.putExtra("encPoints", (ArrayList<ReqNewEnclosure.Point>) points);
                                intent.putExtra("encZoomLevel", mMap.getZoom());
                                // This launch uses request code 10002, which onActivityResult acts
                                // on.
                                startActivityForResult(intent,10002);
                            }else{
                                showToast(R.string.str_bo_emple_point_tips);
                            }
                        }
                    });
                }
            }
        });

        // The toolbar back arrow and the system back key share backProcess, so both get the same
        // unsaved-points check.
        getNavigation().setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backProcess();
            }
        });

    }

    @OnClick(R.id.btn_know)
    public void stepOnClick(View view){
        rlGuide.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        backProcess();
    }

    /**
     * Asks for confirmation only when points have been placed; with none it closes at once. In web
     * mode the count arrives asynchronously via getFencePointSize.
     */
    private void backProcess (){
        if (mMapControlView.isBaiDuMap()){
            if (mManager.getPointCount() > 0) {
                showExitTipsDialog();
            }else{
                finish();
            }
        }else{
            mMapControlView.getFencePointSize(initFinish, new MapControlView.MyValueCallback() {
                @Override
                public void onReceiveSize(int size) {
                    if (size > 0) {
                        showExitTipsDialog();
                    }else{
                        finish();
                    }
                }
            });
        }
    }

    private MyAlertDialog mExitDialog;
    /**
     * Built once on first use and reused; confirming closes the activity without saving.
     */
    private void showExitTipsDialog() {
        if (mExitDialog == null) {
            mExitDialog = new com.fennovel.basesevice.utils.CustomMyAlertDialog(
                    NewEnclosureActivity.this, getString(R.string.str_exit_tips), new MyAlertDialog.OnConfirmListener() {
                @Override
                public void confirm() {
                    finish();
                }
            });
        }
        mExitDialog.show();
    }

    private MyAlertDialog mRevokeDialog;
    /**
     * Starts true. A web undo sets it to false, and the page's revokeComplete() callback sets it
     * back, so the web-mode revoke button is ignored while an undo is still pending.
     */
    private boolean revokeComplete = true;
    private void showRevertDialog() {
        if (mRevokeDialog == null) {
            mRevokeDialog = new CustomMyAlertDialog(NewEnclosureActivity.this,
                    getString(R.string.str_is_revoke), new MyAlertDialog.OnConfirmListener() {
                @Override
                public void confirm() {
                    if (mMapControlView.isBaiDuMap()){
                        // Native undo is handled entirely by the manager; only the web path waits
                        // for a completion callback.
                        mManager.revokeBaiduProcess();
                    }else{
                        mMapControlView.loadRevocationUrl();
                        revokeComplete = false;
                    }
                }
            }).showTipText();
        }
        mRevokeDialog.show();
    }

    public void changeNextStep(boolean enable){
        getNavigation().getRightTextBar().setTextColor(getResources().getColor(
                enable? R.color.comm_send_vericode: R.color.common_btn_gray));
    }

    /**
     * initFinish becomes true once the page reports it is ready; isShownFence ensures the page's
     * addFence() is called at most once.
     */
    private boolean initFinish;
    private boolean isShownFence;
    private void initView() {
        // The guide overlay appears automatically only on the first visit, because the flag is
        // cleared right away; the guide button can show it again later.
        if (SharedPre.getInstance(this).getIsFirstNewEnclo()){
            rlGuide.setVisibility(View.VISIBLE);
            SharedPre.getInstance(this).saveIsFirstNewEnclo(false);
        }
        mMap = new JMTextureMap();
        mMapView = findViewById(R.id.map);
        // Passing this as the callback means onMapReady runs once the native map is ready, and
        // that is where the web page is set up.
        mMap.initMap(this,mMapView,this);

        mManager = new NewEnclosureManager(this,mMap);

        mMapControlView.setLocationCallback(new MapControlView.LocationCallback() {
            @Override
            public void location() {
                mMapControlView.locationMeOnClick(NewEnclosureActivity.this,10,initFinish);
            }
        });
        mMapControlView.setMapChangeCallback(new MapControlView.MapChangeCallback() {
            @Override
            public void google() {
                // Switching to the web map before the page is ready does nothing here;
                // initFinish() will show the fence once the page loads.
                if (initFinish) {
                    showMyGoogle();
                }
            }

            @Override
            public void baidu() {

            }
        });
        mMapControlView.showBtnRevoke(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Native revoke opens the dialog only when there is a point to remove; web revoke
                // also requires that no earlier undo is still pending.
                if (mMapControlView.isBaiDuMap()) {
                    if (mManager.getPointCount() > 0) {
                        showRevertDialog();
                    }
                } else {
                    mMapControlView.getFencePointSize(initFinish, new MapControlView.MyValueCallback() {
                        @Override
                        public void onReceiveSize(int size) {
                            if (revokeComplete && size > 0) {
                                showRevertDialog();
                            }
                        }
                    });
                }
            }
        });
        mMapControlView.showBtnGuide(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlGuide.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onMapReady() {
        // The web page is loaded only after the native map is ready, and the refresh callback
        // reloads it the same way.
        initGoogleMap();
        mMapControlView.setRefreshMapCalback(new MapControlView.RefreshMapCallBack() {
            @Override
            public void refreshMap() {
                initGoogleMap();
            }
        });
        mMapControlView.ifResetZoomOnGoogle(false);
        mMapControlView.locationMe(this,true);
        // Location updates start only if the location permission is granted; on refusal the map
        // simply gets no location updates.
        RxPermissions.getInstance(this)
                .request(PermissionConfig.PERMISSIONS_LOCATION).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    mMap.startLocation(null,8000);
                }
            }
        });
    }

    private void initGoogleMap(){
        mMapControlView.setMapOnCall(mMap,mMapView)
                .setGoogleMap(mGoogleMap)
                .initGoogleMap(ServerAddressUtil.getGoogleFenceUrl(),this,false);
    }

    @Override
    public void onMapLoaded() {

    }

    @JavascriptInterface
    public void initFinish(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initFinish = true;
                if (!mMapControlView.isBaiDuMap()){
                    showMyGoogle();
                }
            }
        });
    }

    @JavascriptInterface
    public void showJsMsg(final String msg){
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("showJsMsg", ""+msg);
            }
        });
    }

    @JavascriptInterface
    public void revokeComplete(){
        revokeComplete = true;
    }

    private void showMyGoogle() {
        // Runs the location step and addFence() once; later calls are no-ops, so switching maps
        // repeatedly does not add the fence again.
        if (!isShownFence) {
            isShownFence = true;
            mMapControlView.googleMyLocation(0);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGoogleMap.loadUrl("javascript:addFence()");
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The native map follows the activity lifecycle; the same forwarding happens in onPause
        // and onDestroy.
        mMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMap.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMap.onDestroy();
    }

    /**
     * Walks positions 0 to count-1, mapping each position to an id and each id to a coordinate, so
     * point order matches the manager's order. With no points it returns an empty list.
     */
    public List<ReqNewEnclosure.Point> getEnclosurePoints(){
        List<ReqNewEnclosure.Point> points = new ArrayList<>();
        ReqNewEnclosure reqNewEnclosure = new ReqNewEnclosure();
        for (int i = 0; i < mManager.getPointCount(); i ++){
            JMLatLng JMLatLng = mManager.getLatLngById(mManager.getIdByPos(i));
            points.add(reqNewEnclosure.getNewPoint(JMLatLng.latitude,JMLatLng.longitude));
        }

        return points;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the fence screen closes this one and passes RESULT_OK up;
        // a cancel leaves the user on the map with the points kept.
        if (requestCode == 10002 && resultCode == RESULT_OK){
            setResult(RESULT_OK,new Intent());
            finish();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_new_enclosure;
    }
}
