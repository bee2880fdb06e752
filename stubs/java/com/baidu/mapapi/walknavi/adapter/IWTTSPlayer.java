/* Stand-in for the Baidu walk/bike navigation SDK (not served): the voice prompt player of walk guidance. */
package com.baidu.mapapi.walknavi.adapter;

public interface IWTTSPlayer {

    int playTTSText(String text, boolean flag);
}
