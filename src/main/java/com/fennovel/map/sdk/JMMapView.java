/*
 * Renders a self-contained map without tiles: a background, a grid on tile edges, then markers,
 * polylines and polygons, an info window and a location dot. Everything is placed through a
 * Web-Mercator projection of a centre, a zoom and the view size. setCamera is the one place the
 * camera changes; fit, onSizeChanged and dragging all go through it, and it notifies the status
 * listener. Overlays sit in a copy-on-write list, with the add and id counters under the instance
 * lock, and are sorted into draw order on each use; the same order, walked backwards, decides
 * which marker a tap hits. Touch handling tells taps from drags by the system touch slop.
 */
package com.fennovel.map.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.fennovel.map.sdk.base.IBaseMarker;
import com.fennovel.map.sdk.base.IBasePolygon;
import com.fennovel.map.sdk.base.IBasePolyline;
import com.fennovel.map.sdk.listener.IMarkerClickListener;
import com.fennovel.map.sdk.listener.JMMapStatsChangeImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A plain map drawn on a canvas: a Web-Mercator plane of BD09 coordinates with a grid, overlays
 * in z-order, an info window and the my-location dot. A tap hits the top marker first, else it is
 * a map click; a drag pans. Overlays may be added from any thread.
 */
public class JMMapView extends View {

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;
    static final int TYPE_NORMAL = 1;
    static final int TYPE_SATELLITE = 2;
    /** Free space kept around points fitted into view, in pixels. */
    private static final int FIT_PADDING = 48;

    /**
     * Camera centre in degrees; only setCamera writes it.
     */
    private double mCenterLat = 39.915;
    private double mCenterLng = 116.404;
    /**
     * Zoom level, held within MIN_ZOOM..MAX_ZOOM by setCamera.
     */
    private float mZoom = 12f;
    private int mMapType = TYPE_NORMAL;
    private boolean mTraffic;

    /**
     * Copy-on-write so overlays can be added or removed from other threads while drawing iterates
     * a snapshot.
     */
    private final CopyOnWriteArrayList<Overlay> mOverlays = new CopyOnWriteArrayList<>();
    /**
     * mNextId numbers markers and mNextSeq orders every overlay by insertion; both advance only
     * under the instance lock.
     */
    private int mNextId;
    private long mNextSeq;

    private View mInfoView;
    private JMLatLng mInfoLatLng;
    private int mInfoYOffset;
    private JMLatLng mMyLocation;

    /**
     * Points of a fit requested before the view had room, replayed from onSizeChanged.
     */
    private List<JMLatLng> mPendingFit;

    IMarkerClickListener mMarkerClickListener;
    JMMapEventImpl mMapEventListener;
    JMMapStatsChangeImpl mStatusListener;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final int mTouchSlop;
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mDragging;

    public JMMapView(Context context) {
        this(context, null);
    }

    public JMMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    // ---- projection ----

    /** Width of the whole world in pixels at the current zoom. */
    private double worldSize() {
        // Example: zoom 12 at density 2 gives 256*2*4096 = 2,097,152 px.
        return 256 * mDensity * Math.pow(2, mZoom);
    }

    /** Mercator x of a longitude, 0..1. */
    static double mercX(double lng) {
        // Example: longitude -180 gives 0, 0 gives 0.5 and 180 gives 1.
        return (lng + 180) / 360;
    }

    /** Mercator y of a latitude, 0 at the top (north) to 1. */
    static double mercY(double lat) {
        // Latitude is clamped to the square Web-Mercator limit so the logarithm stays finite;
        // latitude 0 gives s 0 and y 0.5.
        double s = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private static double lngOf(double x) {
        return x * 360 - 180;
    }

    private static double latOf(double y) {
        // Inverse of mercY, e.g. y 0.5 gives latitude 0.
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    PointF toScreen(JMLatLng latLng) {
        double w = worldSize();
        // The offset from the centre in Mercator units is scaled to pixels and moved to the view's
        // middle, so the centre itself maps to (width/2, height/2).
        return new PointF((float) ((mercX(latLng.longitude) - mercX(mCenterLng)) * w + getWidth() / 2f),
                (float) ((mercY(latLng.latitude) - mercY(mCenterLat)) * w + getHeight() / 2f));
    }

    Point toScreenLocation(JMLatLng latLng) {
        PointF p = toScreen(latLng);
        return new Point(Math.round(p.x), Math.round(p.y));
    }

    JMLatLng fromScreen(float x, float y) {
        double w = worldSize();
        // Inverse of toScreen: the pixel's distance from the middle, divided by the world size, is
        // added to the centre's Mercator coordinates.
        return new JMLatLng(latOf(mercY(mCenterLat) + (y - getHeight() / 2f) / w),
                lngOf(mercX(mCenterLng) + (x - getWidth() / 2f) / w));
    }

    // ---- camera ----

    JMLatLng getCenter() {
        return new JMLatLng(mCenterLat, mCenterLng);
    }

    float getZoom() {
        return mZoom;
    }

    void setCamera(double lat, double lng, float zoom) {
        mCenterLat = lat;
        mCenterLng = lng;
        // Clamps the zoom to 3..21; the centre is stored as given.
        mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        // postInvalidate lets the camera change from any thread; the listener runs on the caller's
        // thread once per change, including each drag step.
        postInvalidate();
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChange();
        }
    }

    /** The middle of the points' bounds in the Mercator plane, or null for no points. */
    static JMLatLng boundsCenter(List<JMLatLng> points) {
        double[] b = bounds(points);
        // Averaging in Mercator differs from averaging degrees: the middle of latitudes 0 and 60
        // comes out near 35 degrees, not 30.
        return b == null ? null : new JMLatLng(latOf((b[1] + b[3]) / 2), lngOf((b[0] + b[2]) / 2));
    }

    /** {minX, minY, maxX, maxY} in the Mercator plane; null points are skipped. */
    private static double[] bounds(List<JMLatLng> points) {
        double[] b = null;
        for (JMLatLng p : points) {
            if (p == null) continue;
            double x = mercX(p.longitude), y = mercY(p.latitude);
            if (b == null) {
                // The first point starts the box and later ones widen it.
                b = new double[]{x, y, x, y};
            } else {
                b[0] = Math.min(b[0], x);
                b[1] = Math.min(b[1], y);
                b[2] = Math.max(b[2], x);
                b[3] = Math.max(b[3], y);
            }
        }
        return b;
    }

    /**
     * Centres on the points and takes the largest zoom at which they all show inside the padding.
     * Before the view has a size the fit waits for it.
     */
    float fit(List<JMLatLng> points) {
        double[] b = bounds(points);
        if (b == null) {
            return mZoom;
        }
        // Room left after FIT_PADDING on each side.
        int w = getWidth() - 2 * FIT_PADDING;
        int h = getHeight() - 2 * FIT_PADDING;
        if (w <= 0 || h <= 0) {
            // A copy is kept so that the caller may change its list; onSizeChanged retries the
            // fit.
            mPendingFit = new ArrayList<>(points);
            return mZoom;
        }
        mPendingFit = null;
        // Each scale is the power of two at which the span fills the room, room / (span * 256 *
        // density); e.g. 984 px over a span of 0.001 at density 2 gives 1921.875, about zoom 10.9.
        // A zero span in one direction leaves the other to decide.
        double scaleX = b[2] > b[0] ? w / ((b[2] - b[0]) * 256 * mDensity) : Double.MAX_VALUE;
        double scaleY = b[3] > b[1] ? h / ((b[3] - b[1]) * 256 * mDensity) : Double.MAX_VALUE;
        double zoom = Math.log(Math.min(scaleX, scaleY)) / Math.log(2);
        // A single point, or several identical ones, makes both scales Double.MAX_VALUE, so the
        // zoom lands on MAX_ZOOM; setCamera raises anything below MIN_ZOOM.
        setCamera(latOf((b[1] + b[3]) / 2), lngOf((b[0] + b[2]) / 2), (float) Math.min(MAX_ZOOM, zoom));
        return mZoom;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs a fit that was waiting for a size; it stays pending if the new size still leaves no
        // room.
        if (mPendingFit != null) {
            fit(mPendingFit);
        }
    }

    void setMapType(int type) {
        mMapType = type;
        postInvalidate();
    }

    void setTraffic(boolean traffic) {
        mTraffic = traffic;
        postInvalidate();
    }

    // ---- overlays ----

    IBaseMarker addMarker(MyMarkerOptions options) {
        Marker marker = new Marker(options);
        add(marker);
        return marker;
    }

    IBasePolyline addPolyline(MyPolylineOptions options) {
        // A polyline is an open Line with fill 0.
        Line line = new Line(options.points, options.width, options.color, 0, false);
        add(line);
        return line;
    }

    IBasePolygon addPolygon(MyPolygonOptions options) {
        Line polygon = new Line(options.points, options.strokeWidth, options.strokeColor, options.fillColor, true);
        add(polygon);
        return polygon;
    }

    private synchronized void add(Overlay overlay) {
        // The sequence and map are set before the overlay becomes visible in the list.
        overlay.seq = mNextSeq++;
        overlay.map = this;
        mOverlays.add(overlay);
        postInvalidate();
    }

    private synchronized String nextMarkerId() {
        return String.valueOf(mNextId++);
    }

    void removeOverlay(Overlay overlay) {
        // Clearing map first turns a later remove() on this overlay into a no-op.
        overlay.map = null;
        mOverlays.remove(overlay);
        postInvalidate();
    }

    void clear() {
        // Iterates a snapshot, so removing inside the loop is allowed.
        for (Overlay overlay : mOverlays) {
            removeOverlay(overlay);
        }
        hideInfoWindow();
    }

    /** Overlays from bottom to top: raised markers last, then by insertion. */
    List<Overlay> ordered() {
        List<Overlay> list = new ArrayList<>(mOverlays);
        Collections.sort(list, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                // Raised markers sort after all others, so they draw last and are hit first; ties
                // keep insertion order.
                if (a.top != b.top) return a.top ? 1 : -1;
                return Long.compare(a.seq, b.seq);
            }
        });
        return list;
    }

    /** The top marker whose icon covers the pixel, or null. */
    Marker markerAt(float x, float y) {
        List<Overlay> list = ordered();
        // Walks from the last drawn, so the marker seen on top wins.
        for (int i = list.size() - 1; i >= 0; i--) {
            Overlay o = list.get(i);
            if (o instanceof Marker && ((Marker) o).contains(x, y)) {
                return (Marker) o;
            }
        }
        return null;
    }

    void showInfoWindow(JMLatLng latLng, View view, int yOffset) {
        mInfoLatLng = latLng;
        mInfoView = view;
        mInfoYOffset = yOffset;
        postInvalidate();
    }

    void hideInfoWindow() {
        mInfoView = null;
        mInfoLatLng = null;
        postInvalidate();
    }

    void setMyLocation(JMLatLng latLng) {
        mMyLocation = latLng;
        postInvalidate();
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Moves the centre to the point lying opposite the finger's movement from the
                    // middle, so the map follows the finger; e.g. a 10 px move right makes the
                    // point 10 px left of the middle the new centre. The first drag step covers
                    // the whole distance since the down event.
                    JMLatLng c = fromScreen(getWidth() / 2f - (x - mLastX), getHeight() / 2f - (y - mLastY));
                    setCamera(c.latitude, c.longitude, mZoom);
                    mLastX = x;
                    mLastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Only a touch that never left the slop counts as a tap; a drag or a cancelled
                // gesture does not.
                if (!mDragging) {
                    performClick();
                    tap(x, y);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** A tap at the pixel: the top marker under it, else a map click at that point. */
    void tap(float x, float y) {
        // A marker hit with no marker listener is consumed and does not become a map click.
        Marker marker = markerAt(x, y);
        if (marker != null) {
            if (mMarkerClickListener != null) {
                mMarkerClickListener.onMarkerClick(marker);
            }
        } else if (mMapEventListener != null) {
            mMapEventListener.setOnMapClickListener(fromScreen(x, y));
        }
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        // Layers from bottom to top: background, grid, traffic frame, overlays in order, info
        // window, location dot.
        boolean satellite = mMapType == TYPE_SATELLITE;
        canvas.drawColor(satellite ? 0xFF3E5B3A : 0xFFF2EFE6);
        drawGrid(canvas, satellite ? 0x33FFFFFF : 0xFFDDD8CC);
        if (mTraffic) {
            // mPaint is shared by every drawing step, so each step sets style, width and colour
            // before use.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(4 * mDensity);
            mPaint.setColor(0xFF43A047);
            canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        }
        for (Overlay overlay : ordered()) {
            overlay.draw(canvas);
        }
        drawInfoWindow(canvas);
        if (mMyLocation != null) {
            PointF p = toScreen(mMyLocation);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.WHITE);
            // The smaller disc over the larger white one leaves a white ring 2 dp wide.
            canvas.drawCircle(p.x, p.y, 8 * mDensity, mPaint);
            mPaint.setColor(0xFF1E88E5);
            canvas.drawCircle(p.x, p.y, 6 * mDensity, mPaint);
        }
    }

    /** Lines on the tile edges of the current zoom, so that panning shows. */
    private void drawGrid(Canvas canvas, int color) {
        double tile = 256 * mDensity;
        double w = worldSize();
        // Left and top are the world pixel coordinates of the view's top-left corner.
        double left = mercX(mCenterLng) * w - getWidth() / 2.0;
        double top = mercY(mCenterLat) * w - getHeight() / 2.0;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(color);
        // The double remainder stays non-negative for negative coordinates; e.g. tile 512 and left
        // 1000 give remainder 488, so the first line falls at x 24, where the next tile starts.
        for (double x = tile - (left % tile + tile) % tile; x < getWidth(); x += tile) {
            canvas.drawLine((float) x, 0, (float) x, getHeight(), mPaint);
        }
        for (double y = tile - (top % tile + tile) % tile; y < getHeight(); y += tile) {
            canvas.drawLine(0, (float) y, getWidth(), (float) y, mPaint);
        }
    }

    private void drawInfoWindow(Canvas canvas) {
        View view = mInfoView;
        // Copied once so that the null check and the drawing use the same view and point.
        JMLatLng latLng = mInfoLatLng;
        if (view == null || latLng == null) {
            return;
        }
        // The view is not attached to this one, so it is measured at its wrapped size and laid out
        // by hand on each draw.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        PointF p = toScreen(latLng);
        canvas.save();
        // Centred over the point with its bottom edge at the point plus mInfoYOffset; e.g. -60
        // lifts it 60 px above the point.
        canvas.translate(p.x - view.getMeasuredWidth() / 2f, p.y + mInfoYOffset - view.getMeasuredHeight());
        view.draw(canvas);
        canvas.restore();
    }

    // ---- overlay kinds ----

    abstract static class Overlay {
        long seq;
        boolean top;
        /**
         * Owning map, or null once removed; volatile so that remove() called from another thread
         * sees the latest value.
         */
        volatile JMMapView map;

        abstract void draw(Canvas canvas);

        public void remove() {
            JMMapView m = map;
            if (m != null) {
                m.removeOverlay(this);
            }
        }
    }

    class Marker extends Overlay implements IBaseMarker {
        /**
         * Ids are the decimal values of a per-map counter starting at 0.
         */
        private final String mId = nextMarkerId();
        private volatile JMLatLng mPosition;
        private volatile BaiduBitmapDescriptor mIcon;
        private float mAnchorX, mAnchorY;
        private Bundle mExtra;

        Marker(MyMarkerOptions options) {
            mPosition = options.position;
            mIcon = options.bitmapDescriptor;
            mAnchorX = options.anchorX;
            mAnchorY = options.anchorY;
        }

        private Bitmap bitmap() {
            // The descriptor is decoded on first use with this view's context; a recycled one
            // yields null.
            return mIcon == null ? null : mIcon.getBitmap(getContext());
        }

        /** Left and top of the icon on screen. */
        private PointF corner(Bitmap b) {
            PointF p = toScreen(mPosition);
            // The anchor is a fraction of the icon size; e.g. a 40x60 icon with anchor (0.5, 1) at
            // screen point (100, 200) has its corner at (80, 140), with its bottom centre on the
            // point.
            return new PointF(p.x - mAnchorX * b.getWidth(), p.y - mAnchorY * b.getHeight());
        }

        boolean contains(float x, float y) {
            Bitmap b = bitmap();
            if (b == null || mPosition == null) return false;
            PointF c = corner(b);
            // The left and top edges count as inside; the right and bottom edges do not.
            return x >= c.x && x < c.x + b.getWidth() && y >= c.y && y < c.y + b.getHeight();
        }

        @Override
        void draw(Canvas canvas) {
            Bitmap b = bitmap();
            // Skips a marker with no icon, a recycled bitmap or no position.
            if (b != null && !b.isRecycled() && mPosition != null) {
                PointF c = corner(b);
                canvas.drawBitmap(b, c.x, c.y, null);
            }
        }

        @Override
        public String getId() {
            return mId;
        }

        @Override
        public void setExtraInfo(Bundle extraInfo) {
            mExtra = extraInfo;
        }

        @Override
        public Bundle getExtraInfo() {
            return mExtra;
        }

        @Override
        public void setIcon(BaiduBitmapDescriptor icon) {
            mIcon = icon;
            postInvalidate();
        }

        @Override
        public void setPosition(JMLatLng position) {
            mPosition = position;
            postInvalidate();
        }

        @Override
        public void setAnchor(float anchorX, float anchorY) {
            mAnchorX = anchorX;
            mAnchorY = anchorY;
            postInvalidate();
        }

        @Override
        public void setToTop() {
            // Only the sort in ordered reads this flag, for both drawing and hit testing.
            top = true;
            postInvalidate();
        }

        @Override
        public void removeToTop() {
            top = false;
            postInvalidate();
        }
    }

    /** A polyline, or a polygon when closed. */
    class Line extends Overlay implements IBasePolyline, IBasePolygon {
        private final List<JMLatLng> mPoints;
        private final float mWidth;
        private final int mColor;
        private final int mFill;
        private final boolean mClosed;

        Line(List<JMLatLng> points, int width, int color, int fill, boolean closed) {
            // Copied, so later changes to the options list do not move the line.
            mPoints = new ArrayList<>(points);
            mWidth = width;
            mColor = color;
            mFill = fill;
            mClosed = closed;
        }

        @Override
        void draw(Canvas canvas) {
            Path path = new Path();
            boolean started = false;
            for (JMLatLng point : mPoints) {
                // Null points are skipped, and the first non-null one starts the path.
                if (point == null) continue;
                PointF p = toScreen(point);
                if (started) {
                    path.lineTo(p.x, p.y);
                } else {
                    path.moveTo(p.x, p.y);
                    started = true;
                }
            }
            // For polygons the fill goes down first and the stroke is drawn over it.
            if (mClosed) {
                path.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(mFill);
                canvas.drawPath(path, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mWidth);
            mPaint.setColor(mColor);
            canvas.drawPath(path, mPaint);
        }
    }
}
