package com.fennovel.app.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.fennovel.app.MainApplication;
import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.MapAppEntity;
import com.fennovel.map.sdk.JMLatLng;
import com.fennovel.map.sdk.Util;
import com.fennovel.map.sdk.base.IBaseMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Map view fitting, distances, and navigation through the other map apps installed on the phone.
 */
public class MapUtil {

    /** Zoom used to show a single point. */
    private static final float SINGLE_POINT_ZOOM = 18f;

    private static final String PKG_GOOGLE = "com.google.android.apps.maps";
    private static final String PKG_BAIDU = "com.baidu.BaiduMap";
    private static final String PKG_GAODE = "com.autonavi.minimap";
    private static final String PKG_TENCENT = "com.tencent.map";

    /** Centres the map on the point at street level. */
    public static void setLatLngBounds(JMLatLng latLng, IBaseMap map) {
        map.moveCamera(latLng.latitude, latLng.longitude, SINGLE_POINT_ZOOM);
    }

    /**
     * Centres and zooms the map so that all points show. The canvas map has no camera animation,
     * so animate changes nothing.
     */
    public static void setLatLngBounds(List<JMLatLng> points, IBaseMap map, boolean animate) {
        map.getLevel(points);
    }

    /** Distance in metres. */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        return Util.getDistance(new JMLatLng(lat1, lng1), new JMLatLng(lat2, lng2)) * 1000;
    }

    /** The navigation map apps installed, id 0 Google, 1 Baidu, 2 Gaode, 3 Tencent, in that order. */
    public static List<MapAppEntity> getMapDatas(Context context) {
        String[] packages = {PKG_GOOGLE, PKG_BAIDU, PKG_GAODE, PKG_TENCENT};
        int[] names = {R.string.map_app_google, R.string.map_app_baidu, R.string.map_app_gaode, R.string.map_app_tencent};
        List<MapAppEntity> list = new ArrayList<>();
        for (int i = 0; i < packages.length; i++) {
            if (isInstalled(context, packages[i])) {
                MapAppEntity entity = new MapAppEntity();
                entity.id = i;
                entity.name = context.getString(names[i]);
                list.add(entity);
            }
        }
        return list;
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Google Maps turn-by-turn to a GCJ02 point. */
    public static void goToGoogleMapNavigation(double lng, double lat) {
        start(Uri.parse("google.navigation:q=" + lat + "," + lng), PKG_GOOGLE);
    }

    /** Baidu Maps directions to a BD09 point. */
    public static void goToBaiduMapNavigation(double lng, double lat, String address, String title) {
        start(Uri.parse("baidumap://map/direction?destination=latlng:" + lat + "," + lng
                + "|name:" + Uri.encode(address == null || address.isEmpty() ? title : address)
                + "&coord_type=bd09ll&mode=driving"), PKG_BAIDU);
    }

    /** Amap navigation to a GCJ02 point (dev 1: the point is GCJ02; style: route preference). */
    public static void goToGaodeMapNavigation(String appName, String poiName, String lat, String lon, String dev, String style) {
        start(Uri.parse("androidamap://navi?sourceApplication=" + Uri.encode(appName) + "&poiname=" + Uri.encode(poiName)
                + "&lat=" + lat + "&lon=" + lon + "&dev=" + dev + "&style=" + style), PKG_GAODE);
    }

    /** Tencent Maps driving route between two GCJ02 points. */
    public static void goToTenXunMapNavigation(double fromLat, double fromLng, double toLat, double toLng) {
        start(Uri.parse("qqmap://map/routeplan?type=drive&fromcoord=" + fromLat + "," + fromLng
                + "&tocoord=" + toLat + "," + toLng), PKG_TENCENT);
    }

    private static void start(Uri uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.getInstance().startActivity(intent);
    }
}
