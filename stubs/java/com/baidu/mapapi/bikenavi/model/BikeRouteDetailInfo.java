/* Stand-in for the Baidu walk/bike navigation SDK (not served): details of the current bike route. */
package com.baidu.mapapi.bikenavi.model;

public class BikeRouteDetailInfo {
}
