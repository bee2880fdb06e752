/*
 * Lets the user reshape an enclosure on a map by selecting markers and tapping, and keeps an undo
 * history of those edits. initMapData must run first: it stores the map, the starting points and
 * the control view, registers the listeners, and draws one marker per point plus the polygon.
 * Boundary order lives in mIds, while mLatLngs and mMarkers map each marker id to its coordinate
 * and marker. These three must change together, since drawing, undo and export all look points up
 * by id.
 */
package com.fennovel.app.mvp.presenter;

import android.content.Context;

import com.fennovel.app.R;
import com.fennovel.app.common.C;
import com.fennovel.app.entitys.bean.EnclosureEntity;
import com.fennovel.app.entitys.req.ReqNewEnclosure;
import com.fennovel.app.mvp.base.BasePresenter;
import com.fennovel.app.mvp.contract.EditEnclosureContract;
import com.fennovel.app.views.map.MapControlView;
import com.fennovel.app.views.map.MarkerView;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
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
import com.fennovel.map.sdk.listener.IMarkerClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditEnclosurePresenter extends BasePresenter<EditEnclosureContract.EditEnclosureModel, EditEnclosureContract.EditEnclosureView> implements IMarkerClickListener {
    private Context mContext;
    private IBaseMap mMap;
    private List<JMLatLng> mLatLngList;
    /**
     * Open line shown while exactly two points exist; drawLine replaces it, and a tap that brings
     * the count above two removes it before the polygon is drawn.
     */
    private IBasePolyline mPolyline;
    /**
     * Current filled shape, replaced by drawPolygon. Alongside it, mIds holds marker ids in
     * boundary order, mLatLngs and mMarkers are keyed by those ids, mStrEditIds holds at most two
     * selected ids, and mEncEditHistory is the undo list with the newest entry last.
     */
    private IBasePolygon polygon;
    //所有坐标点collection
    private Map<String, JMLatLng> mLatLngs = new HashMap<>();
    //维护位置数据的id
    private List<String> mIds = new ArrayList<>();
    //记录所有的Marker
    private Map<String, IBaseMarker> mMarkers = new HashMap<>();
    //处理Marker的id集合
    private List<String> mStrEditIds = new ArrayList<>();
    //百度地图操作记录
    private List<EnclosureEntity> mEncEditHistory = new ArrayList<>();

    /**
     * True only while two markers are selected, as set at the end of onMarkerClick; a map tap then
     * inserts a point between them, while with one selected a tap moves that point instead.
     */
    private boolean isBaiEditing = false;//判断该次操作是否为编辑

    /**
     * Set from outside through setGoogleReslut and read only by getLatLngList when the map is not
     * Baidu; its coordinates are strings parsed there.
     */
    private List<ReqNewEnclosure.Point> mGoogleReslut;

    private MapControlView mMapControlView;

    public EditEnclosurePresenter(Context context) {
        mContext = context;
    }

    @Override
    protected void onViewDestroy() {

    }

    /**
     * Must be called before any marker or map click arrives, since the listeners and every drawing
     * step use mMap.
     */
    public void initMapData(IBaseMap imap, List<JMLatLng> latLngList, MapControlView controlView) {
        mMap = imap;
        mLatLngList = latLngList;
        mMapControlView = controlView;

        initMapListener();
        initEditPoints();
    }

    /**
     * 初始化编辑点
     */
    private void initEditPoints() {
        // A null list leaves the map empty; taps then create nothing, because a tap only adds a
        // point when a marker is selected.
        if (mLatLngList != null) {
            IBaseMarker marker;
            for (JMLatLng latLng : mLatLngList) {
                // Each starting point becomes a marker whose id is both the key in mLatLngs and an
                // entry in mIds, so the given list order becomes the boundary order.
                marker = addMarker(latLng);
                mLatLngs.put(marker.getId(), latLng);
                mIds.add(marker.getId());
            }
            //绘制面
            drawPolygon();
            mMap.getCenter(mLatLngList);
            setAllinVisibleRange();
        }
    }

    /**
     * 设置围栏在屏幕中的可视化范围
     */
    private void setAllinVisibleRange() {
        // getLevel is skipped when there are no points.
        if (mLatLngList.size() > 0) {
            mMap.getLevel(mLatLngList);
        }
    }

    private IBaseMarker addMarker(JMLatLng latLng) {
        // Every call builds a fresh MarkerView for the icon and registers the marker in mMarkers
        // under its own id; callers put the coordinate into mLatLngs themselves.
        MarkerView markerView = new MarkerView(mContext);
        markerView.setIcon(markerView.getPointNormalBitamap());
        BaiduBitmapDescriptor descriptor = new BaiduBitmapDescriptor(markerView);

        MyMarkerOptions markerOptions = new MyMarkerOptions().position(latLng).icon(descriptor);
        IBaseMarker marker = mMap.addMarker(markerOptions);
        marker.setAnchor(0.5f, 0.5f);

        mMarkers.put(marker.getId(), marker);
        return marker;
    }

    /**
     * 绘制线
     */
    private void drawLine() {
        if (mPolyline != null) {
            mPolyline.remove();
        }
        // Points are read in mIds order, so the line follows the boundary order rather than the
        // order in which points were created.
        List<JMLatLng> tempList = new ArrayList<>();
        for (int i = 0; i < mIds.size(); i++) {
            tempList.add(mLatLngs.get(mIds.get(i)));
        }
        MyPolylineOptions polylineOptions = new MyPolylineOptions();
        polylineOptions.width(C.attValue.ENC_STROKE_WIDTH);
        polylineOptions.color(mContext.getResources().getColor(R.color.color_enclo_line));
        polylineOptions.addAll(tempList);

        mPolyline = mMap.addPolyline(polylineOptions);
    }

    /**
     * 绘制面
     */
    private void drawPolygon() {
        // Fewer than three points cannot form an area, so the method returns before touching the
        // existing polygon.
        if (mIds.size() < 3) {
            return;
        }
        if (polygon != null) {
            polygon.remove();
        }

        IBasePolygon polygon1;
        List<JMLatLng> tempList = new ArrayList<>();
        for (int i = 0; i < mIds.size(); i++) {
            String key = mIds.get(i);
            tempList.add(mLatLngs.get(key));
        }
        MyPolygonOptions polygonOptions = new MyPolygonOptions()
                .addAll(tempList)
                .strokeWidth(C.attValue.ENC_STROKE_WIDTH)
                .fillColor(mContext.getResources().getColor(R.color.color_enclo_fill))
                .strokeColor(mContext.getResources().getColor(R.color.color_enclo_line));
        polygon1 = mMap.addPolygon(polygonOptions);
        polygon = polygon1;
    }

    private void initMapListener() {
        mMap.setOnMarkerClickListener(this);
        mMap.setMapEventListener(new JMMapEventImpl(){
            @Override
            public void setOnMapClickListener(JMLatLng latLng) {
                super.setOnMapClickListener(latLng);
                // A tap only creates a point when at least one marker is selected; otherwise it
                // falls through to the redraw checks.
                if (mStrEditIds.size() > 0) {
                    //1、插入一个新点
                    IBaseMarker newMarker = addMarker(latLng);
                    mLatLngs.put(newMarker.getId(), latLng);
                    // Two selections mean insert. The history entry gets no old marker, which is
                    // how revokeBaiduProcess later tells an insert from a move.
                    if (isBaiEditing) {
                        addMarkerAndId(newMarker.getId());
                        //设置百度编辑状态
                        EnclosureEntity entity = new EnclosureEntity();
                        entity.setNewMarker(newMarker);
                        entity.setOldMarker(null);
                        entity.setUpdateTime(System.currentTimeMillis());
                        mEncEditHistory.add(entity);
                    } else {
                        // One selection means move: the new point replaces the selected one at the
                        // same boundary position.
                        updateMarkerAndId(newMarker);
                    }
                    //修改按钮状态
                    getView().changeBtnSaveEnable();
                }
                // Two points give a line, and three or more replace the line with a polygon; the
                // tap that adds a third point removes the line and draws a triangle.
                if (mIds.size() > 1 && mIds.size() < 3) {
                    drawLine();
                }
                if (mIds.size() > 2) {
                    if (mPolyline != null) {
                        mPolyline.remove();
                    }
                    drawPolygon();
                }
            }
        });
    }

    /**
     * 更新Marker和Ids
     *
     * @param newMarker
     */
    private void updateMarkerAndId(IBaseMarker newMarker) {
        // Example with mIds [a, b, c] and b selected: new id n is inserted at index 2, giving [a,
        // b, n, c], then index 1 is removed, giving [a, n, c], so n takes b's place. b's
        // coordinate is kept in the history entry so undo can restore it, and the selection is
        // cleared afterwards.
        int beginIndex = -1;
        String key = mStrEditIds.get(0);
        if (mIds.contains(key)) {
            beginIndex = mIds.indexOf(key);
        }
        if (beginIndex >= 0) {
            mIds.add(beginIndex + 1, newMarker.getId());
            //移除旧点
            mIds.remove(beginIndex);

            IBaseMarker oldMarker = mMarkers.get(key);
            EnclosureEntity entity = new EnclosureEntity();
            entity.setNewMarker(newMarker);
            entity.setOldMarker(oldMarker);
            entity.setMyLatLng(mLatLngs.get(key));
            entity.setUpdateTime(System.currentTimeMillis());
            mEncEditHistory.add(entity);

            oldMarker.remove();
            mMarkers.remove(key);
            mLatLngs.remove(key);

            mStrEditIds.clear();
        }
    }

    /**
     * Puts the new id between the two selected neighbours. With mIds [a, b, c, d], selecting c
     * then b gives left 2 and right 1, so n goes in at index 2: [a, b, n, c, d]. Selecting a and d
     * is the closing edge, so n is appended: [a, b, c, d, n], between d and a when the ring wraps.
     */
    private void addMarkerAndId(String id) {
        int leftIndex = -1;
        int rightIndex = -1;
        if (mIds.contains(mStrEditIds.get(0))) {
            leftIndex = mIds.indexOf(mStrEditIds.get(0));// 获取到 选中点的位置
        }
        if (mIds.contains(mStrEditIds.get(1))) {
            rightIndex = mIds.indexOf(mStrEditIds.get(1));// 获取到 选中点的位置
        }
        if ((leftIndex >= 0) && (rightIndex >= 0)) {
            //判断是否为首尾结对
            if ((leftIndex == 0 && rightIndex == mIds.size() - 1)
                    || (rightIndex == 0 && leftIndex == mIds.size() - 1)) {
                mIds.add(id);
            } else if (leftIndex > rightIndex) {
                mIds.add(rightIndex + 1, id);
            } else {
                mIds.add(leftIndex + 1, id);
            }
            // Both selected markers go back to the normal icon and the selection is cleared, so
            // the next tap needs a new selection.
            setMarkerIcon(mMarkers.get(mStrEditIds.get(0)), false);
            setMarkerIcon(mMarkers.get(mStrEditIds.get(1)), false);
            mStrEditIds.clear();
        }
    }

    /**
     * 更换点击选中的点的图片
     *
     * @param marker
     */
    private void setMarkerIcon(IBaseMarker marker, boolean isSelected) {
        // A new MarkerView is built for every icon change; the selected and normal states differ
        // only in the bitmap used.
        MarkerView markerView = new MarkerView(mContext);
        markerView.setIcon(isSelected ? markerView.getPointSelectedBitamap() : markerView.getPointNormalBitamap());
        marker.setIcon(new BaiduBitmapDescriptor(markerView));
    }

    /**
     * 修改围栏
     *
     * @param id
     * @param name
     * @param remark
     * @param points
     */
    public void updateEnclosure(int id, String name, String remark, List<ReqNewEnclosure.Point> points) {
        if (model != null) {
            model.updateEnclosure(id, name, remark, points, new ResponseListener<Object>() {
                @Override
                public void onResponse(ResponseObject<Object> responseObject) {
                    // Same reply handling as the other requests: the reply is dropped if the view
                    // is gone, then it is routed to success, to login on a token error, or to a
                    // toast with the server message.
                    if (getView() == null) {
                        return;
                    }
                    if (ResponseObject.isOk(responseObject)) {
                        getView().updateEnclosureSuccess();
                    } else if (ResponseObject.isTokenError(responseObject)) {
                        getView().toLogin();
                    } else {
                        getView().showToast(responseObject.getMessage());
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (getView() != null) {
                        getView().networkError();
                    }
                }
            });
        }
    }

    @Override
    public void onMarkerClick(IBaseMarker marker) {
        // Clicking an unselected marker selects it only if it neighbours the last selection;
        // clicking a selected one deselects it. When a third marker is selected, the oldest is
        // dropped and reset, so at most two stay selected: selecting a, then b, then c leaves [b,
        // c].
        if (!mStrEditIds.contains(marker.getId())) {
            if(checkSelMarker(marker.getId())){
                setMarkerIcon(marker, true);
                mStrEditIds.add(marker.getId());
                if (mStrEditIds.size() > 2) {
                    IBaseMarker firstMarker = mMarkers.get(mStrEditIds.get(0));
                    setMarkerIcon(firstMarker, false);
                    mStrEditIds.remove(0);
                }
            }
        } else {
            setMarkerIcon(marker, false);
            mStrEditIds.remove(marker.getId());
        }
        // Recomputed after every click: two selections turn insert mode on, and zero or one turn
        // it off.
        isBaiEditing = mStrEditIds.size() <= 1 ? false : true;
    }

    /**
     * 检查选中的点是否可用
     * @param id
     * @return
     */
    private boolean checkSelMarker(String id){
        // Adjacency is checked only against the most recent selection, including the wrap between
        // the first and last points. With mIds [a, b, c, d] and d last selected, a (index 0) and c
        // pass, but b is two places away, so the tip toast is shown and false returned.
        if(mStrEditIds.size() > 0){
            int nowIndex = mIds.indexOf(id);
            int lastIndex = mIds.indexOf(mStrEditIds.get(mStrEditIds.size() - 1));
            if(nowIndex==0 && lastIndex==mIds.size()-1){//首尾结对
                return true;
            }else if(lastIndex==0 && nowIndex==mIds.size()-1){//尾首结对
                return true;
            }else if(Math.abs(nowIndex - lastIndex)==1){//临近两点
                return true;
            }else {
                getView().showToast(mContext.getString(R.string.enclosure_tip));
                return false;
            }
        }else {
            return true;
        }

    }

    /**
     * 百度地图操作回退
     */
    public void revokeBaiduProcess() {
        // Reads the newest history entry, so at least one edit must have been recorded;
        // getEncHistory shows whether any exist.
        int lastIndex = mEncEditHistory.size() - 1;
        //获取最新一条历史,回退
        EnclosureEntity tempEnclo = mEncEditHistory.get(lastIndex);
        String newId = tempEnclo.getNewMarker().getId();
        // An entry with an old marker is a move. A marker is recreated at the saved coordinate and
        // inserted right after the moved point, then removeHistory deletes the moved point. With
        // [a, n, c] and n at index 1, the list becomes [a, b', n, c] and then [a, b', c].
        if (tempEnclo.getOldMarker() != null) {//如果不是添加点
            if (mIds.contains(newId)) {
                int newIndex = mIds.indexOf(newId);//获取新点在集合中的位置
                if (newIndex >= 0) {
                    IBaseMarker newMarker = addMarker(tempEnclo.getMyLatLng());
                    // tempList is the history list itself. Older entries whose new marker was the
                    // one just replaced are pointed at the recreated marker, so undoing those
                    // steps later finds an id that is still in mIds.
                    List<EnclosureEntity> tempList = mEncEditHistory;
                    //更改修改后的nowMarker为重新创建的noewMarker
                    for (EnclosureEntity item : tempList) {
                        if (item.getNewMarker().getId().equals(tempEnclo.getOldMarker().getId())) {
                            item.setNewMarker(newMarker);
                        }
                    }
                    //记录重新创建的marker的坐标
                    mLatLngs.put(newMarker.getId(), tempEnclo.getMyLatLng());
                    mIds.add(newIndex + 1, newMarker.getId());
                    //移除，并在集合中记录
                    removeHistory(newIndex, newId, lastIndex);
                }
            }
        } else {
            //实现对新建点的删除
            if (mIds.contains(newId)) {
                int newIndex = mIds.indexOf(newId);//获取新点在集合中的位置
                // An inserted point is removed only when it is not at index 0; otherwise both the
                // point and its history entry stay.
                if (newIndex > 0) {//如果不是第一个点
                    //移除，并在集合中记录
                    removeHistory(newIndex, newId, lastIndex);
                }
            }
        }
        //检查点的数量，重新判断是否绘制线面
        if (mIds.size() > 1) {
            drawLine();
        }
        if (mIds.size() > 2) {
            drawPolygon();
        }
        //更新保存按钮状态
        getView().changeBtnSaveEnable();
    }

    /**
     * 删除历史记录
     *
     * @param index
     * @param startId
     * @param lastIndex
     */
    private void removeHistory(int index, String startId, int lastIndex) {
        // Removes the point from mIds, the map, mMarkers and mLatLngs together so they stay in
        // step. It then clears the selection, resets every icon to normal and drops the history
        // entry at lastIndex, the newest one.
        mIds.remove(index);
        IBaseMarker tempMarker = mMarkers.get(startId);
        tempMarker.remove();
        mMarkers.remove(startId);
        mLatLngs.remove(startId);
        mStrEditIds.clear();
        resetAllPoints();
        mEncEditHistory.remove(lastIndex);
    }

    private void resetAllPoints() {
        for (IBaseMarker item : mMarkers.values()) {
            setMarkerIcon(item, false);
        }
    }

    /**
     * 组装
     */
    public List<ReqNewEnclosure.Point> getEnclosurePoints() {
        // Builds one request point per id in mIds order, so the saved boundary follows the edited
        // order; the ReqNewEnclosure instance is used only to create the points.
        List<ReqNewEnclosure.Point> tmpPoints = new ArrayList<>();
        ReqNewEnclosure newEnclosure = new ReqNewEnclosure();
        for (int i = 0; i < mIds.size(); i++) {
            String key = mIds.get(i);
            JMLatLng tempLat = mLatLngs.get(key);
            tmpPoints.add(newEnclosure.getNewPoint(tempLat.latitude, tempLat.longitude));
        }
        return tmpPoints;
    }

    /**
     * 设置谷歌地图结果
     */
    public void setGoogleReslut(List<ReqNewEnclosure.Point> point) {
        mGoogleReslut = point;
    }

    /**
     * 获取最新围栏点
     * @return
     */
    public List<JMLatLng> getLatLngList() {
        // On the Baidu map the edited points are returned in boundary order. Otherwise the list
        // from setGoogleReslut is parsed with Double.parseDouble, which throws on a non-numeric
        // string. If no list was set, the starting list from initMapData is returned itself rather
        // than a copy.
        List<JMLatLng> jmLatLngs = new ArrayList<>();
        //判断谷歌地图还是百度地图
        if (mMapControlView.isBaiDuMap()) {
            for (String item : mIds) {
                jmLatLngs.add(mLatLngs.get(item));
            }
        } else {
            if (mGoogleReslut == null) {
                return mLatLngList;
            } else {
                for (ReqNewEnclosure.Point point : mGoogleReslut) {
                    JMLatLng latLng = new JMLatLng(Double.parseDouble(point.getLat()), Double.parseDouble(point.getLng()));
                    jmLatLngs.add(latLng);
                }
            }
        }
        return jmLatLngs;
    }

    /**
     * Returns the live history list, so changes made through it affect later undo steps.
     */
    public List<EnclosureEntity> getEncHistory() {
        return mEncEditHistory;
    }
}
