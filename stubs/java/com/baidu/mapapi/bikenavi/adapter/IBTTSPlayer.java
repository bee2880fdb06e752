/* Stand-in for the Baidu walk/bike navigation SDK (not served): the voice prompt player of bike guidance. */
package com.baidu.mapapi.bikenavi.adapter;

public interface IBTTSPlayer {

    int playTTSText(String text, boolean flag);
}
