/* Stand-in for the Baidu walk/bike navigation SDK (not served): the listener the engine hands over with a mode switch; callers only pass it back. */
package com.baidu.platform.comapi.walknavi;

public interface WalkNaviModeSwitchListener {
}
