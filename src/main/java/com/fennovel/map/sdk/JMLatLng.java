package com.fennovel.map.sdk;

import java.io.Serializable;

/**
 * Mutable serializable coordinate. The constructors never set the E6 fields or address, so they
 * stay 0 and null unless assigned.
 */
public class JMLatLng implements Serializable {

    public double latitude;
    public double longitude;
    public String address;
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

    public String showLatLng(){
        return "lat:"+latitude+"  lng:"+longitude;
    }

}
