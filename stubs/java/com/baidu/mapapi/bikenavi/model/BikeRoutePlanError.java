/* Stand-in for the Baidu walk/bike navigation SDK (not served): why a bike route could not be planned. */
package com.baidu.mapapi.bikenavi.model;

public class BikeRoutePlanError {

    private final String mReason;

    public BikeRoutePlanError(String reason) {
        mReason = reason;
    }

    @Override
    public String toString() {
        return mReason;
    }
}
