package com.fennovel.map.sdk.listener;

import com.fennovel.map.sdk.base.IBaseMarker;

/**
 * A tap on a marker; only the top marker under the finger is reported.
 */
public interface IMarkerClickListener {

    void onMarkerClick(IBaseMarker marker);
}
