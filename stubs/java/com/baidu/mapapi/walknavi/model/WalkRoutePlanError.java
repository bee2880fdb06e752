/* Stand-in for the Baidu walk/bike navigation SDK (not served): why a walk route could not be planned. */
package com.baidu.mapapi.walknavi.model;

public class WalkRoutePlanError {

    private final String mReason;

    public WalkRoutePlanError(String reason) {
        mReason = reason;
    }

    @Override
    public String toString() {
        return mReason;
    }
}
