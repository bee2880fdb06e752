/*
 * Tests MapUtil's distance, map-fitting and map-app helpers. The first test computes a distance,
 * then gives a map view a fixed pixel size, fits the map to one point and then to a two-point box,
 * and reads back zoom and centre. The second installs one package through the shadow package
 * manager, checks that the map-app list holds just that app, and checks the navigation intent
 * started for it.
 */
package com.fennovel.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.fennovel.app.entitys.bean.MapAppEntity;
import com.fennovel.map.sdk.JMLatLng;
import com.fennovel.map.sdk.JMMapView;
import com.fennovel.map.sdk.JMTextureMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapUtilTest {

    @Test
    public void metresAndBounds() {
        // one degree along a meridian on a 6378137 m sphere
        assertEquals(111319.49, MapUtil.getDistance(100, 0, 100, 1), 0.01);

        Application app = RuntimeEnvironment.getApplication();
        JMMapView view = new JMMapView(app, null);
        // Measuring and laying out at exactly 400 by 800 pixels before initMap gives the fitting
        // code known view dimensions.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 800);
        JMTextureMap map = new JMTextureMap();
        map.initMap(app, view, null);
        MapUtil.setLatLngBounds(new JMLatLng(29.65, 91.1), map);
        // A single point is expected to give zoom 18 centred on that point.
        assertEquals(18f, map.getZoom(), 0);
        assertEquals(29.65, map.getTarget().latitude, 1e-9);
        List<JMLatLng> points = Arrays.asList(new JMLatLng(29.6, 91.0), new JMLatLng(29.7, 91.2));
        MapUtil.setLatLngBounds(points, map, false);
        assertTrue(map.getZoom() < 18f);
        // The box spans longitudes 91.0 to 91.2, so its centre longitude is (91.0 + 91.2) / 2 =
        // 91.1, and the wider area needs a zoom below 18.
        assertEquals(91.1, map.getTarget().longitude, 1e-9);
    }

    @Test
    public void listsInstalledMapAppsAndStartsThem() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Only this package is installed, so the list is expected to hold one entry, whose id is
        // 2.
        shadowOf(app.getPackageManager()).installPackage(amap);
        List<MapAppEntity> apps = MapUtil.getMapDatas(app);
        assertEquals(1, apps.size());
        assertEquals(2, apps.get(0).id);

        MapUtil.goToGaodeMapNavigation("Yak Herder", "", "29.65", "91.1", "1", "2");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", intent.getPackage());
        // The space in the source name is encoded as %20, and the empty poi name stays as a bare
        // "poiname=".
        assertEquals("androidamap://navi?sourceApplication=Yak%20Herder&poiname=&lat=29.65&lon=91.1&dev=1&style=2",
                intent.getDataString());
        // The navigation call takes no context, and an activity started from outside an activity
        // needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
