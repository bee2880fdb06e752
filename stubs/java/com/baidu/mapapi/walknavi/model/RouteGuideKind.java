/* Stand-in for the Baidu walk/bike navigation SDK (not served): the kind of a guidance step. */
package com.baidu.mapapi.walknavi.model;

public enum RouteGuideKind {
    NONE
}
