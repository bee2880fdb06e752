package com.fennovel.map.sdk;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;

/** Touches a map view at a map point as a finger does, and reads what the view holds. */
public final class MapTaps {
    private MapTaps() {
    }

    /** A tap (down and up at one pixel) at the point's place on the screen, off any marker. */
    public static void tap(JMMapView view, JMLatLng at) {
        touch(view, at, false);
    }

    /** A tap on the marker shown at the point. */
    public static void tapMarker(JMMapView view, JMLatLng at) {
        touch(view, at, true);
    }

    private static void touch(JMMapView view, JMLatLng at, boolean onMarker) {
        Point p = view.toScreenLocation(at);
        if (p.x < 0 || p.y < 0 || p.x >= view.getWidth() || p.y >= view.getHeight()) {
            throw new AssertionError("tap off the map view at " + p);
        }
        if ((view.markerAt(p.x, p.y) != null) != onMarker) {
            throw new AssertionError((onMarker ? "no marker" : "a marker's icon") + " at " + p);
        }
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** Markers, lines and polygons now on the map. */
    public static int overlays(JMMapView view) {
        return view.ordered().size();
    }

    /** The points of each line or polygon now on the map, bottom to top. */
    public static java.util.List<java.util.List<JMLatLng>> lines(JMMapView view) {
        java.util.List<java.util.List<JMLatLng>> lines = new java.util.ArrayList<>();
        for (JMMapView.Overlay o : view.ordered()) {
            if (o instanceof JMMapView.Line) lines.add(field(o, "mPoints"));
        }
        return lines;
    }

    /** The markers now on the map, bottom to top: each one's position and its extra info (or null). */
    public static java.util.List<java.util.Map.Entry<JMLatLng, android.os.Bundle>> markers(JMMapView view) {
        java.util.List<java.util.Map.Entry<JMLatLng, android.os.Bundle>> markers = new java.util.ArrayList<>();
        for (JMMapView.Overlay o : view.ordered()) {
            if (o instanceof JMMapView.Marker) {
                JMLatLng at = field(o, "mPosition");
                markers.add(new java.util.AbstractMap.SimpleEntry<>(at, ((JMMapView.Marker) o).getExtraInfo()));
            }
        }
        return markers;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
