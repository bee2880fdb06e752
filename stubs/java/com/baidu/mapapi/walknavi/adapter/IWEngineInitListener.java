/* Stand-in for the Baidu walk/bike navigation SDK (not served): walk navigation engine start-up result. */
package com.baidu.mapapi.walknavi.adapter;

public interface IWEngineInitListener {

    void engineInitSuccess();

    void engineInitFail();
}
