/*
 * Hosts the SDK guidance view for a route that BaiduNaviImpl has already planned. onCreate reads
 * the type extra, and bike or walk takes the matching helper from getInstance. It then installs
 * the helper's map view as the content, registers a TTS player that only logs the prompt, starts
 * navigation and registers a guidance listener. Walk mode also registers a status listener that
 * passes mode-change requests back to the helper. onResume, onPause and onDestroy check mStrYype
 * again and forward the lifecycle to whichever helper onCreate set up.
 */
package com.fennovel.map.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBRouteGuidanceListener;
import com.baidu.mapapi.bikenavi.adapter.IBTTSPlayer;
import com.baidu.mapapi.bikenavi.model.BikeRouteDetailInfo;
import com.baidu.mapapi.walknavi.WalkNavigateHelper;
import com.baidu.mapapi.walknavi.adapter.IWNaviStatusListener;
import com.baidu.mapapi.walknavi.adapter.IWRouteGuidanceListener;
import com.baidu.mapapi.walknavi.adapter.IWTTSPlayer;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;
import com.baidu.platform.comapi.walknavi.WalkNaviModeSwitchListener;

public class GuideActivity extends Activity {

    private final String TAG = GuideActivity.class.getSimpleName();
    /**
     * Only the helper matching mStrYype is assigned; the other stays null, so the lifecycle
     * methods pick by type rather than by a non-null field.
     */
    private BikeNavigateHelper mBikeNavigateHelper;
    private WalkNavigateHelper mWalkNavigateHelper;
    /**
     * Filled from the type extra in onCreate and read by every lifecycle method to choose between
     * the bike and walk helpers.
     */
    private String mStrYype = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // BaiduNaviImpl writes bike or walk here; any other string sets up no navigation, and
        // every later lifecycle method then skips both branches.
        mStrYype = intent.getStringExtra("type");
        if(mStrYype.equals("bike")){
            bike();
        }else if(mStrYype.equals("walk")){
            walk();
        }
    }

    public void bike() {
        // 获取诱导页面地图展示View
        mBikeNavigateHelper = BikeNavigateHelper.getInstance();

        // The helper builds the map view for this activity; when it returns null the content view
        // is left unset.
        View view = mBikeNavigateHelper.onCreate(this);
        if (view != null) {
            setContentView(view);
        }

        // Prompts are only logged and the method returns 0, so navigation runs without speech.
        mBikeNavigateHelper.setTTsPlayer(new IBTTSPlayer() {
            @Override
            public int playTTSText(String tts, boolean isCache) {
                Log.d(TAG, "--------tts:" + tts);

                return 0;
            }
        });

        // Navigation is started before the guidance listener is registered just below.
        mBikeNavigateHelper.startBikeNavi(GuideActivity.this);

        // 设置诱导
        mBikeNavigateHelper.setRouteGuidanceListener(this, new IBRouteGuidanceListener() {
            @Override
            public void onRouteGuideIconUpdate(Drawable icon) {
                // 转向图标
            }

            @Override
            public void onRouteGuideKind(RouteGuideKind routeGuideKind) {
                // 导航类型
            }

            @Override
            public void onRoadGuideTextUpdate(CharSequence charSequence, CharSequence charSequence1) {
                // 下一道路名称
            }

            @Override
            public void onRemainDistanceUpdate(CharSequence charSequence) {
                // 剩余距离
            }

            @Override
            public void onRemainTimeUpdate(CharSequence charSequence) {
                // 剩余时间
            }

            @Override
            public void onGpsStatusChange(CharSequence charSequence, Drawable drawable) {
                // GPS状态更新
            }

            @Override
            public void onRoutePlanYawing(CharSequence charSequence, Drawable drawable) {
                // 偏航
            }

            @Override
            public void onReRouteComplete() {
                // 偏航后重算成功
            }

            @Override
            public void onArriveDest() {
                // 到达目的地
            }

            @Override
            public void onVibrate() {
                // 振动
            }

            @Override
            public void onGetRouteDetailInfo(BikeRouteDetailInfo bikeRouteDetailInfo) {
                // 路线详细信息更新
            }

            @Override
            public void onRouteFarAway(CharSequence charSequence, Drawable drawable) {
                // 偏离起始点距离更新
            }
        });
    }
    /**
     * Same steps as bike(), plus a status listener registered before navigation starts, and
     * startWalkNavi returns a result code that is logged.
     */
    public void walk() {
        mWalkNavigateHelper = WalkNavigateHelper.getInstance();
        // 获取诱导页面地图展示View
        View view = mWalkNavigateHelper.onCreate(this);
        if (view != null) {
            setContentView(view);
        }
        // The SDK requests a mode and supplies its own listener; both are handed straight back to
        // switchWalkNaviMode with this activity, so the switch is carried out immediately.
        mWalkNavigateHelper.setWalkNaviStatusListener(new IWNaviStatusListener() {
            @Override
            public void onWalkNaviModeChange(int mode, WalkNaviModeSwitchListener listener) {
                Log.i(TAG, "onWalkNaviModeChange："+mode);
                // 设置转换模式
                mWalkNavigateHelper.switchWalkNaviMode(GuideActivity.this, mode, listener);
            }

            @Override
            public void onNaviExit() {
                // Exit is only logged; this activity is not finished here.
                Log.i(TAG, "-------onNaviExit");
            }
        });
        mWalkNavigateHelper.setTTsPlayer(new IWTTSPlayer() {
            @Override
            public int playTTSText(String tts, boolean isFlush) {
                Log.d(TAG, "----------tts：" + tts);
                return 0;
            }
        });
        // 开始导航
        int startResult = mWalkNavigateHelper.startWalkNavi(this);
        // The result is only logged; setup continues and the guidance listener is registered
        // whatever value comes back.
        Log.i(TAG, "-------startResult : " + startResult);
        // 设置诱导信息监听
        mWalkNavigateHelper.setRouteGuidanceListener(this, new IWRouteGuidanceListener() {
            @Override
            public void onRouteGuideIconUpdate(Drawable icon) {
                // 转向图标
            }

            @Override
            public void onRouteGuideKind(RouteGuideKind routeGuideKind) {
                // 导航类型
            }

            @Override
            public void onRoadGuideTextUpdate(CharSequence charSequence, CharSequence charSequence1) {
                // 下一道路名称
            }

            @Override
            public void onRemainDistanceUpdate(CharSequence charSequence) {
                // 剩余距离
            }

            @Override
            public void onRemainTimeUpdate(CharSequence charSequence) {
                // 剩余时间
            }

            @Override
            public void onGpsStatusChange(CharSequence charSequence, Drawable drawable) {
                // GPS状态更新
            }

            @Override
            public void onRoutePlanYawing(CharSequence charSequence, Drawable drawable) {
                // 偏航
            }

            @Override
            public void onReRouteComplete() {
                // 偏航后重算成功
            }

            @Override
            public void onArriveDest() {
                // 到达目的地
            }

            // Walk guidance has two end callbacks that the bike listener lacks, one for indoor
            // navigation ending and one for the whole navigation ending, each carrying a Message.
            @Override
            public void onIndoorEnd(Message msg) {
                // 室内导航结束
            }

            @Override
            public void onFinalEnd(Message msg) {
                // 导航全部结束
            }

            @Override
            public void onVibrate() {
                // 振动
            }

            @Override
            public void onRouteFarAway(CharSequence charSequence, Drawable drawable) {
                // 偏离起始点距离更新
            }
        });
    }


    /**
     * quit goes to the helper chosen in onCreate; since mStrYype is fixed after onCreate, the same
     * helper gets resume, pause and quit.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mStrYype.equals("bike")){
            mBikeNavigateHelper.quit();
        }else if(mStrYype.equals("walk")){
            mWalkNavigateHelper.quit();
        }
    }

    /**
     * onResume follows onCreate, so the helper field tested here has already been assigned for a
     * bike or walk type.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(mStrYype.equals("bike")){
            mBikeNavigateHelper.resume();
        }else if(mStrYype.equals("walk")){
            mWalkNavigateHelper.resume();
        }
    }

    /**
     * Mirrors onResume: the same type check decides which helper is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(mStrYype.equals("bike")){
            mBikeNavigateHelper.pause();
        }else if(mStrYype.equals("walk")){
            mWalkNavigateHelper.pause();
        }
    }
}
