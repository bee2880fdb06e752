/*
 * Lets the user draw a new enclosure by tapping the map, one corner per tap, with undo. Each tap
 * adds a marker and records its id and point: mIds keeps tap order, mLatLngMap maps ids to points,
 * and mMarkerList keeps the markers in the same order. From two points a line through all points
 * is drawn, and from three a filled polygon. The hosting NewEnclosureActivity is told whether its
 * next step is available, so the context must be that activity, since it is cast for these calls.
 */
package com.fennovel.app.utils.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fennovel.app.R;
import com.fennovel.app.common.C;
import com.fennovel.app.modules.home.activity.enclo.NewEnclosureActivity;
import com.fennovel.app.views.map.MarkerView;
import com.fennovel.map.sdk.BaiduBitmapDescriptor;
import com.fennovel.map.sdk.JMLatLng;
import com.fennovel.map.sdk.JMMapEventImpl;
import com.fennovel.map.sdk.MyMarkerOptions;
import com.fennovel.map.sdk.MyPolygonOptions;
import com.fennovel.map.sdk.MyPolylineOptions;
import com.fennovel.map.sdk.base.IBaseMap;
import com.fennovel.map.sdk.base.IBaseMarker;
import com.fennovel.map.sdk.base.IBasePolygon;
import com.fennovel.map.sdk.base.IBasePolyline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewEnclosureManager {

    private List<String> mIds = new ArrayList<>();//存放新增围栏点的marker Id List
    private Context mContext;
    private IBaseMap mMap;
    private Map<String, JMLatLng> mLatLngMap = new HashMap<>();//点与Id关系的Map
    private IBasePolyline mPolyline;
    private IBasePolygon polygon;
    /**
     * Markers in tap order, matching mIds, so undo can remove the last one from both.
     */
    private List<IBaseMarker> mMarkerList = new ArrayList<>();

    public NewEnclosureManager(Context context, IBaseMap map) {
        mContext = context;
        mMap = map;
        initMapListener();
    }

    private void initMapListener() {
        mMap.setMapEventListener(new JMMapEventImpl(){

            @Override
            public void setOnMapClickListener(JMLatLng clickLatLng) {
                super.setOnMapClickListener(clickLatLng);
                JMLatLng latLng = new JMLatLng(clickLatLng.latitude, clickLatLng.longitude);
                // Only the first point gets the start label; this is decided before its id is
                // added.
                IBaseMarker marker = addMarker(latLng, mIds.size() == 0);
                // The id is recorded before the counts below are checked, so the tap that makes
                // two points draws the first line.
                mIds.add(marker.getId());
                mLatLngMap.put(marker.getId(), latLng);
                if (mIds.size() > 1) {
                    drawLine();
                }
                // Below three points there is no polygon, so the activity is told the next step is
                // unavailable.
                if (mIds.size() > 2) {
                    drawPolygon();
                } else {
                    ((NewEnclosureActivity) mContext).changeNextStep(false);
                }
            }
        });
    }

    /**
     * 撤销/地图添加支点
     */
    public void revokeBaiduProcess() {
        // At least one point must exist: with none, mIds.get(-1) throws IndexOutOfBoundsException.
        mLatLngMap.remove(mIds.get(mIds.size() - 1));
        mIds.remove(mIds.size() - 1);
        // Shapes are removed when too few points remain, then redrawn below from the points left.
        // Example: undoing A,B,C to A,B removes the polygon, redraws the line A-B and disables the
        // next step.
        if (mIds.size() < 2 && mPolyline != null)
            mPolyline.remove();
        if (mIds.size() < 3 && polygon != null)
            polygon.remove();

        mMarkerList.get(mMarkerList.size() - 1).remove();
        mMarkerList.remove(mMarkerList.size() - 1);

        if (mIds.size() == 0){
            // With no points left, the start label is hidden.
            mMap.hideInfoWindow();
        }
        if (mIds.size() > 1) {
            drawLine();
        }
        if (mIds.size() > 2) {
            drawPolygon();
        } else {
            ((NewEnclosureActivity) mContext).changeNextStep(false);
        }
    }

    private IBaseMarker addMarker(JMLatLng latLng, boolean isFirst) {
        MarkerView markerView = new MarkerView(mContext);
        // Every corner uses the same point icon, and the anchor below centers it on the tapped
        // spot.
        markerView.setIcon(markerView.getPointNormalBitamap());

        if (isFirst) showFirstPoint(latLng);
        BaiduBitmapDescriptor descriptor = new BaiduBitmapDescriptor(markerView);
        MyMarkerOptions myMarkerOpts = new MyMarkerOptions().position(latLng).icon(descriptor);

        IBaseMarker marker = mMap.addMarker(myMarkerOpts);
        marker.setAnchor(0.5f, 0.5f);
        mMarkerList.add(marker);
        return marker;
    }

    private void drawLine() {
        // The line and polygon are rebuilt on every change rather than edited, so the previous
        // overlay is removed first.
        if (mPolyline != null) mPolyline.remove();
        List<JMLatLng> list = new ArrayList<>();
        for (int i = 0; i < mIds.size(); i++) {
            list.add(mLatLngMap.get(mIds.get(i)));
        }
        MyPolylineOptions polylineOptions = new MyPolylineOptions();
        polylineOptions.width(C.attValue.ENC_STROKE_WIDTH);
        polylineOptions.color(mContext.getResources().getColor(R.color.color_enclo_line));
        polylineOptions.addAll(list);
        mPolyline = mMap.addPolyline(polylineOptions);
    }

    private void drawPolygon() {
        if (polygon != null) polygon.remove();
        List<JMLatLng> list = new ArrayList<>();
        for (int i = 0; i < mIds.size(); i++) {
            String d = mIds.get(i);
            JMLatLng l = mLatLngMap.get(d);
            list.add(l);
        }
        MyPolygonOptions options = new MyPolygonOptions()
                .addAll(list)
                .strokeWidth(C.attValue.ENC_STROKE_WIDTH)
                .fillColor(mContext.getResources().getColor(R.color.color_enclo_fill))
                .strokeColor(mContext.getResources().getColor(R.color.color_enclo_line));
        polygon = mMap.addPolygon(options);
        ((NewEnclosureActivity) mContext).changeNextStep(true);
    }

    private void showFirstPoint(JMLatLng latLng) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_point_start_end, null);
        TextView tvPointName = view.findViewById(R.id.tvStart);
        tvPointName.setText(mContext.getString(R.string.str_point_start));
        mMap.showWindowInfo(latLng, view, -20);
    }

    public int getPointCount() {
        return mIds.size();
    }

    /**
     * pos is the tap order, from 0 to getPointCount() - 1; together with getLatLngById, this reads
     * the corners in order.
     */
    public String getIdByPos(int pos) {
        return mIds.get(pos);
    }

    public JMLatLng getLatLngById(String id) {
        return mLatLngMap.get(id);
    }

}
