/*
 * Holds one geographic point, latitude and longitude with an optional address and two E6 fields,
 * and can travel between components as Serializable or as Parcelable.
 */
package com.fennovel.map.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class JMLatLng implements Serializable, Parcelable {

    public double latitude;
    public double longitude;
    public String address;
    /**
     * The E6 fields are doubles that no constructor sets, so they stay 0.0 unless assigned
     * directly.
     */
    public double latitudeE6;
    public double longitudeE6;

    public JMLatLng(){

    }

    /*
    构造函数
    @params lat 纬度
    @params lng 经度
    */
    public JMLatLng(double lat,double lng){
        latitude = lat;
        longitude = lng;
    }

    /**
     * For latitude 39.9 and longitude 116.4 it returns lat:39.9  lng:116.4, with two spaces before
     * lng.
     */
    public String showLatLng(){
        return "lat:"+latitude+"  lng:"+longitude;
    }

    // Parcelable, for the screens that pass point lists as Parcelable extras.
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel exactly: latitude, longitude, address,
        // latitudeE6, longitudeE6.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(address);
        dest.writeDouble(latitudeE6);
        dest.writeDouble(longitudeE6);
    }

    public static final Creator<JMLatLng> CREATOR = new Creator<JMLatLng>() {
        @Override
        public JMLatLng createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readDouble becomes latitude and
            // the second longitude, matching the write order.
            JMLatLng latLng = new JMLatLng(in.readDouble(), in.readDouble());
            latLng.address = in.readString();
            latLng.latitudeE6 = in.readDouble();
            latLng.longitudeE6 = in.readDouble();
            return latLng;
        }

        @Override
        public JMLatLng[] newArray(int size) {
            return new JMLatLng[size];
        }
    };
}
