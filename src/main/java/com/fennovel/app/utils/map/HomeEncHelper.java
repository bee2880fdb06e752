/*
 * Draws every enclosure returned by the server as map overlays and fits the view to them.
 * startReqAllYaks either requests the enclosures through queryAllEnclosure or, once a result is
 * cached in mReslut, redraws that cached result without a new request. drawEnclosures walks the
 * enclosures, drawSingleEnclosure turns each point list into a polyline or polygon, and
 * setAllinVisibleRange hands all collected points to the map. The control view's enclosure button
 * is enabled only after a non-empty result arrives, and is disabled again when a draw finds no
 * enclosures.
 */
package com.fennovel.app.utils.map;

import android.content.Context;

import com.fennovel.app.R;
import com.fennovel.app.common.C;
import com.fennovel.app.entitys.bean.EnclosurePoint;
import com.fennovel.app.entitys.resp.RespAllEnclosures;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.app.views.map.MapControlView;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.utils.ToastUtil;
import com.fennovel.map.sdk.JMLatLng;
import com.fennovel.map.sdk.MyPolygonOptions;
import com.fennovel.map.sdk.MyPolylineOptions;
import com.fennovel.map.sdk.base.IBaseMap;
import com.fennovel.map.sdk.base.IBasePolygon;
import com.fennovel.map.sdk.base.IBasePolyline;

import java.util.ArrayList;
import java.util.List;

public class HomeEncHelper{

    private IBaseMap mMap;
    private MapControlView mMapControlView;
    private Context mContext;
    /**
     * Cached server result; once it is set, startReqAllYaks no longer queries the server and only
     * redraws it.
     */
    private RespAllEnclosures mReslut;
    private int colorStroke;
    private int colorFill;

    private List<IBasePolyline> myPolylineList;
    private List<IBasePolygon> myPolygonList;
    /**
     * Every point of every enclosure in the current draw, used to fit the map view.
     */
    private List<JMLatLng> myAllLatLngList;
    /**
     * Holds the drawn polyline and polygon objects in the order they were drawn.
     */
    private List<Object> myAllOverlayOptions;

    public HomeEncHelper(IBaseMap map, MapControlView controlView, Context context) {
        mMap = map;
        mMapControlView = controlView;
        // The button stays disabled until enclosures have loaded.
        mMapControlView.getEncBtn().setBtnEnable(false);
        colorStroke = context.getResources().getColor(R.color.color_enclo_line);
        colorFill = context.getResources().getColor(R.color.color_enclo_fill);

        myPolylineList = new ArrayList<>();
        myPolygonList = new ArrayList<>();
        myAllLatLngList = new ArrayList<>();

        myAllOverlayOptions = new ArrayList<>();

        mContext = context;
    }

    /**
     * start request all enclosures
     */
    public void startReqAllYaks() {
        if (mReslut == null){
            mMapControlView.getEncBtn().setBtnEnable(false);
            myAllLatLngList.clear();

            myAllOverlayOptions.clear();
            // Overlays and point lists are cleared before every draw; otherwise a redraw would
            // stack duplicate shapes and fit the view to stale points as well.
            clearEnclosures();
            queryAllEnclosure();
        }else{
            myAllLatLngList.clear();
            myAllOverlayOptions.clear();
            clearEnclosures();
            drawEnclosures(mReslut);
        }
    }

    public void queryAllEnclosure() {
        ServiceApi.getInstance().queryAllEnclosure(new ResponseListener<RespAllEnclosures>() {
            @Override
            public void onResponse(ResponseObject<RespAllEnclosures> responseObject) {
                if (responseObject != null && ResponseObject.isOk(responseObject) && responseObject.getResult() != null) {
                    mReslut = responseObject.getResult();
                    // The button is enabled only for a non-empty list; for an empty one,
                    // drawEnclosures disables it and shows a toast.
                    if (mReslut.getData() != null && mReslut.getData().size() != 0){
                        mMapControlView.getEncBtn().setBtnEnable(true);
                    }
                    // Only the point and overlay lists are reset here; on the startReqAllYaks
                    // path, clearEnclosures has already removed the overlays on the map.
                    myAllLatLngList.clear();
                    myAllOverlayOptions.clear();
                    drawEnclosures(mReslut);
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Only the overlays are removed here. myAllLatLngList and myAllOverlayOptions are cleared
     * separately before each draw.
     */
    public void clearEnclosures() {
        for (int i = 0; i < myPolylineList.size(); i++) {
            myPolylineList.get(i).remove();
        }
        for (int i = 0; i < myPolygonList.size(); i++) {
            myPolygonList.get(i).remove();
        }
        myPolylineList.clear();
        myPolygonList.clear();
    }

    private void drawEnclosures(RespAllEnclosures enclosures) {
        List<RespAllEnclosures.Data> datas = enclosures.getData();
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                // Each enclosure is drawn from its getBd09_points list.
                drawSingleEnclosure(datas.get(i).getBd09_points());
            }
            // Fitting runs once, after all enclosures are drawn, so the view covers every one of
            // them.
            setAllinVisibleRange();
        } else {
            mMapControlView.getEncBtn().setBtnEnable(false);
            ToastUtil.showToast(mContext, R.string.have_no_enclosures);
        }
    }


    private void drawSingleEnclosure(List<EnclosurePoint> datas) {
        List<JMLatLng> jmLatLngs = new ArrayList<>();
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                EnclosurePoint enclosurePoint = datas.get(i);
                jmLatLngs.add(new JMLatLng(enclosurePoint.getPointLat(), enclosurePoint.getPointLng()));

            }
            // Points join the fit list even when the enclosure has too few to draw, so a
            // single-point enclosure still affects the view.
            myAllLatLngList.addAll(jmLatLngs);

            // The shape depends on the point count: one point draws nothing, exactly two draw a
            // line, and three or more draw a filled polygon. Example: 2 points give one polyline;
            // 4 points give one polygon.
            if (datas.size() > 1 && datas.size() < 3) {
                IBasePolyline polyline = drawPolyline(initLineOptions(jmLatLngs));
                myPolylineList.add(polyline);
                myAllOverlayOptions.add(polyline);
            }
            if (datas.size() > 2) {
                IBasePolygon polygon = drawPolygon(initPolygonOptions(jmLatLngs));
                myPolygonList.add(polygon);
                myAllOverlayOptions.add(polygon);
            }
        }
    }


    private MyPolylineOptions initLineOptions(List<JMLatLng> latLngList) {
        return new MyPolylineOptions()
                .addAll(latLngList)
                .width(C.attValue.ENC_STROKE_WIDTH)
                .color(colorStroke);
    }

    private IBasePolyline drawPolyline(MyPolylineOptions myPolylineOptions) {
        return mMap.addPolyline(myPolylineOptions);
    }

    private MyPolygonOptions initPolygonOptions(List<JMLatLng> latLngList) {
        MyPolygonOptions myPolygonOptions = new MyPolygonOptions();
        myPolygonOptions.addAll(latLngList)
                .strokeWidth(C.attValue.ENC_STROKE_WIDTH)
                .fillColor(colorFill)
                .strokeColor(colorStroke);

        return myPolygonOptions;
    }

    private IBasePolygon drawPolygon(MyPolygonOptions myPolygonOptions) {
        return mMap.addPolygon(myPolygonOptions);
    }

    private void setAllinVisibleRange() {
        // With no points nothing is called, and the current view stays as it is.
        if (myAllLatLngList.size() > 0) {
            mMap.setCenter(myAllLatLngList);
            mMap.getLevel(myAllLatLngList);
        }
    }
}
