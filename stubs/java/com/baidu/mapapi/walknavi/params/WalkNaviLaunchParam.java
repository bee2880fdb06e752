/* Stand-in for the Baidu walk/bike navigation SDK (not served): the start and end of a walk route to plan. */
package com.baidu.mapapi.walknavi.params;

import com.baidu.mapapi.model.LatLng;

public class WalkNaviLaunchParam {

    private LatLng mStart;
    private LatLng mEnd;

    public WalkNaviLaunchParam stPt(LatLng start) {
        mStart = start;
        return this;
    }

    public WalkNaviLaunchParam endPt(LatLng end) {
        mEnd = end;
        return this;
    }

    public LatLng getStart() {
        return mStart;
    }

    public LatLng getEnd() {
        return mEnd;
    }
}
