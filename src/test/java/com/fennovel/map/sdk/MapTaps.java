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
}
