/* Stand-in for the Baidu walk/bike navigation SDK (not served): the start and end of a bike route to plan. */
package com.baidu.mapapi.bikenavi.params;

import com.baidu.mapapi.model.LatLng;

public class BikeNaviLaunchParam {

    private LatLng mStart;
    private LatLng mEnd;

    public BikeNaviLaunchParam stPt(LatLng start) {
        mStart = start;
        return this;
    }

    public BikeNaviLaunchParam endPt(LatLng end) {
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
