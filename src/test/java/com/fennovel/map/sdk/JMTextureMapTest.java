/*
 * Exercises JMTextureMap on a JMMapView laid out at 400x800 under Robolectric. It covers
 * projection between map points and screen pixels, fitting a set of points into view, marker hit
 * testing by stacking order, and overlay bookkeeping across threads. setUp measures and lays out
 * the view before initMap and records the init callbacks in events. The tests then read positions
 * through getProjection, and read overlays through the view's ordered() list and its markerAt
 * lookup.
 */
package com.fennovel.map.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;

import com.fennovel.map.sdk.base.IBaseMarker;
import com.fennovel.map.sdk.base.IBasePolyline;
import com.fennovel.map.sdk.listener.IMapInitCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JMTextureMapTest {

    private Context context;
    private JMMapView view;
    private JMTextureMap map;
    /**
     * Init callbacks in arrival order. The overlay test finds it empty until the main looper is
     * idled, then expects ready before loaded.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        view = new JMMapView(context, null);
        // Layout has to happen before initMap. The tests expect the camera target at pixel (200,
        // 400), which is half of each side of the 400x800 view.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 800);
        map = new JMTextureMap();
        map.initMap(context, view, new IMapInitCallback() {
            @Override
            public void onMapReady() {
                events.add("ready");
            }

            @Override
            public void onMapLoaded() {
                events.add("loaded");
            }
        });
    }

    @Test
    public void projectsBothWaysAndFitsPoints() {
        // With the camera on this point, the point must project to the exact view centre, (400/2,
        // 800/2).
        map.moveCamera(29.65, 91.10, 14);
        Point centre = map.getProjection().toScreenLocation(new JMLatLng(29.65, 91.10));
        assertEquals(new Point(200, 400), centre);
        // A point north-west of the centre, with higher latitude and lower longitude, used for the
        // round trip and the direction check.
        JMLatLng p = new JMLatLng(29.66, 91.08);
        Point s = map.getProjection().toScreenLocation(p);
        JMLatLng back = map.getProjection().fromScreenLocation(s);
        // one pixel at zoom 14 is under 1e-4 degrees
        assertEquals(p.latitude, back.latitude, 1e-4);
        assertEquals(p.longitude, back.longitude, 1e-4);
        // north is up, east is right
        assertTrue(s.y < 400 && s.x < 200);

        List<JMLatLng> points = Arrays.asList(new JMLatLng(29.60, 91.00), new JMLatLng(29.70, 91.20),
                new JMLatLng(29.65, 91.05));
        // getLevel returns a zoom and also moves the camera to it. The next line checks that the
        // map's zoom equals the returned value, and all three points must then project inside the
        // view.
        float zoom = map.getLevel(points);
        assertEquals(zoom, map.getZoom(), 0);
        assertAllInside(points, true);
        // One level closer in, from the same target, must push at least one point off screen.
        // Together with the check above, this makes getLevel's zoom the closest one that still
        // fits the points.
        map.moveCamera(map.getTarget().latitude, map.getTarget().longitude, zoom + 1);
        assertAllInside(points, false);
        // Longitude is checked against 91.10, the midpoint of 91.00 and 91.20, to 1e-9. Latitude
        // is checked only to within 1e-3 of 29.65, the midpoint of 29.60 and 29.70.
        JMLatLng mid = map.getCenter(points);
        assertEquals(91.10, mid.longitude, 1e-9);
        assertEquals(29.65, mid.latitude, 1e-3);
    }

    /**
     * Bounds are inclusive (0..400 and 0..800), so a point exactly on an edge counts as inside.
     * With inside false, the check passes as soon as any one point falls outside.
     */
    private void assertAllInside(List<JMLatLng> points, boolean inside) {
        boolean all = true;
        for (JMLatLng p : points) {
            Point s = map.getProjection().toScreenLocation(p);
            all &= s.x >= 0 && s.x <= 400 && s.y >= 0 && s.y <= 800;
        }
        assertEquals(inside, all);
    }

    @Test
    public void tapHitsTheTopMarkerElseClicksTheMap() {
        JMLatLng at = new JMLatLng(29.65, 91.10);
        map.moveCamera(at.latitude, at.longitude, 15);
        // Both markers sit on the camera target, so their anchors share pixel (200, 400). The
        // upper one is added second and is on top by default.
        IBaseMarker lower = map.addMarker(new MyMarkerOptions().position(at).icon(icon()));
        IBaseMarker upper = map.addMarker(new MyMarkerOptions().position(at).icon(icon()));
        assertNotEquals(lower.getId(), upper.getId());
        final List<Object> hits = new ArrayList<>();
        // Marker hits and map clicks go into one list, so the order across all four taps can be
        // checked.
        map.setOnMarkerClickListener(hits::add);
        map.setMapEventListener(new JMMapEventImpl() {
            @Override
            public void setOnMapClickListener(JMLatLng latLng) {
                hits.add(latLng);
            }
        });

        // default anchor is the bottom centre, so the icon covers 20 px above the point
        view.tap(200, 390);
        // setToTop lifts the earlier marker above the later one for the second tap. removeToTop
        // then undoes that, so the third tap hits upper again.
        lower.setToTop();
        view.tap(200, 390);
        lower.removeToTop();
        view.tap(200, 390);
        // (200, 420) is 20 px below the anchor and under no icon, so it reaches the map click
        // listener. It comes back with a latitude south of the target and the same longitude,
        // since x is the centre column.
        view.tap(200, 420);
        assertSame(upper, hits.get(0));
        assertSame(lower, hits.get(1));
        assertSame(upper, hits.get(2));
        JMLatLng clicked = (JMLatLng) hits.get(3);
        assertTrue(clicked.latitude < at.latitude);
        assertEquals(at.longitude, clicked.longitude, 1e-9);
    }

    @Test
    public void overlaysAddRemoveAndClearFromAnyThread() throws Exception {
        // The init callbacks have not run yet; they only appear once the main looper is idled
        // below.
        assertTrue(events.isEmpty());
        IBaseMarker marker = map.addMarker(new MyMarkerOptions().position(new JMLatLng(29.65, 91.10)).icon(icon()));
        IBasePolyline line = map.addPolyline(new MyPolylineOptions()
                .addAll(Arrays.asList(new JMLatLng(29.6, 91.0), new JMLatLng(29.7, 91.2))));
        map.addPolygon(new MyPolygonOptions().addAll(Arrays.asList(new JMLatLng(29.6, 91.0),
                new JMLatLng(29.7, 91.2), new JMLatLng(29.6, 91.2))));
        // A marker added from a worker thread. After join, idling the main looper lets anything it
        // posted run, and the count of four includes it with the other three overlays.
        Thread t = new Thread(() -> map.addMarker(new MyMarkerOptions().position(new JMLatLng(29.6, 91.0)).icon(icon())));
        t.start();
        t.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ready", "loaded"), events);
        assertEquals(4, view.ordered().size());

        // Removing the same line twice must not take another overlay with it. Two line removals
        // and one marker removal take the count from 4 to 2.
        line.remove();
        line.remove();
        marker.remove();
        assertEquals(2, view.ordered().size());
        // No marker answers at the removed marker's icon spot any more.
        assertNull(view.markerAt(200, 390));

        // An info window shown just before clearMap does not remain among the overlays: clearMap
        // leaves ordered() empty, and isNull still returns false afterwards.
        map.showWindowInfo(new JMLatLng(29.65, 91.10), new View(context), -20);
        map.clearMap();
        assertTrue(view.ordered().isEmpty());
        assertFalse(map.isNull());
    }

    /**
     * A view with a 20x20 minimum size used as a marker icon. The tap test depends on its 20 px
     * height.
     */
    private BaiduBitmapDescriptor icon() {
        View v = new View(context);
        v.setMinimumWidth(20);
        v.setMinimumHeight(20);
        return new BaiduBitmapDescriptor(v);
    }
}
