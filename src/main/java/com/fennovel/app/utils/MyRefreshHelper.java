/*
 * Keeps one shared, lazily created registry of refresh listeners keyed by tag and passes yak
 * details to all of them. A new tag adds a listener and a repeated tag replaces the earlier one.
 * notifyAll builds a fresh YakInfo for each listener and calls them in the HashMap's unspecified
 * order.
 */
package com.fennovel.app.utils;

import com.fennovel.basesevice.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class MyRefreshHelper {
    private static MyRefreshHelper mInstance;
    /**
     * Listeners must not be added under a new tag or removed from inside refreshYak. notifyAll is
     * iterating this HashMap at that moment and would throw ConcurrentModificationException.
     */
    private Map<String, RefreshYakListener> mRefreshYakListeners = new HashMap<>();

    private MyRefreshHelper() {
    }

    public static MyRefreshHelper getInstance() {
        if (mInstance == null) {
            mInstance = new MyRefreshHelper();
        }
        return mInstance;
    }

    public void addRefreshYakListener(String tag, RefreshYakListener listener) {
        LogUtil.i("className", tag + "----");
        mRefreshYakListeners.put(tag, listener);
    }

    public void removeRefreshYakListener(String tag) {
        mRefreshYakListeners.remove(tag);
    }

    public void notifyAll(String name, String icon, Integer id) {
        for (RefreshYakListener listener : mRefreshYakListeners.values()) {
            listener.refreshYak(new YakInfo(name, icon, id));
        }
    }

    public static class YakInfo {
        private String icon, name;
        private Integer id;

        public YakInfo(String name, String icon, Integer id) {
            this.name = name;
            this.icon = icon;
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public String getHeadIcon() {
            return icon;
        }

        public Integer getYakId() {
            return id;
        }
    }

    public interface RefreshYakListener {
        void refreshYak(YakInfo info);
    }


}
