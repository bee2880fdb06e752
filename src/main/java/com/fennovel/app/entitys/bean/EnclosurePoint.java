/*
 * Stores one enclosure vertex, keeping its coordinates as strings and exposing them as doubles.
 */
package com.fennovel.app.entitys.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class EnclosurePoint implements Serializable {
    private int id;
    private String pointLat;
    private String pointLng;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getPointLat() {
        // Null or empty text reads as 0.0; any other text is parsed, and non-numeric text throws
        // NumberFormatException.
        return TextUtils.isEmpty(pointLat) ? 0.0 : Double.valueOf(pointLat);
    }

    public void setPointLat(double pointLat) {
        // The double is stored through string concatenation, so 30.5 becomes "30.5".
        this.pointLat = pointLat + "";
    }

    public double getPointLng() {
        return TextUtils.isEmpty(pointLng) ? 0.0 : Double.valueOf(pointLng);
    }

    public void setPointLng(double pointLng) {
        this.pointLng = pointLng + "";
    }
}
