package com.fennovel.map.sdk.base;

import android.os.Bundle;

import com.fennovel.map.sdk.BaiduBitmapDescriptor;
import com.fennovel.map.sdk.JMLatLng;

/**
 * A marker on the map.
 */
public interface IBaseMarker {

    /** Unique among the markers of its map. */
    String getId();

    void setExtraInfo(Bundle extraInfo);

    Bundle getExtraInfo();

    void setIcon(BaiduBitmapDescriptor icon);

    void setPosition(JMLatLng position);

    /** Which point of the icon sits on the position, as fractions of its width and height. */
    void setAnchor(float anchorX, float anchorY);

    /** Draws the marker above every other overlay until removeToTop. */
    void setToTop();

    /** Puts the marker back at its own z-order. */
    void removeToTop();

    /** Takes the marker off its map; calling it again does nothing. */
    void remove();
}
