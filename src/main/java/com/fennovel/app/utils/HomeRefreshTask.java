/*
 * Runs a process-wide countdown on a java.util.Timer that ticks every offset seconds and calls
 * each registered listener every PERIOD ticks, with the first call made at once. Listeners are
 * kept by string tag. start and cancel control the timer, and cancel also drops every listener, so
 * listeners must be added again after a restart.
 */
package com.fennovel.app.utils;

import com.fennovel.app.MainApplication;
import com.fennovel.app.common.SharedPre;
import com.fennovel.basesevice.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HomeRefreshTask {

    private static HomeRefreshTask mInstance;
    private int timeCount;
    private boolean isRunning;
    private int offset = 5;//refresh time unit:s
    /**
     * PERIOD is counted in ticks, not seconds: the stored map refresh time in minutes, times 60,
     * divided by the 5-second tick, so 2 minutes gives 24. It is read once, when the singleton is
     * created.
     */
    private int PERIOD = SharedPre.getInstance(MainApplication.getInstance()).getMapRefreshTime() * 60 / offset;
    private MyTimerTask myTimerTask;
    private Timer mTimer;
    private Map<String, OnTimeCountListener> mOnTimeCountListeners = Collections.synchronizedMap(new HashMap<String, OnTimeCountListener>());

    public interface OnTimeCountListener {
        void onTimeReached();
    }

    private HomeRefreshTask() {
    }

    public static HomeRefreshTask getInstance() {
        if (mInstance == null) {
            mInstance = new HomeRefreshTask();
        }
        return mInstance;
    }

    /**
     * Takes seconds and converts them to ticks with integer division: 60 gives 12 and 4 gives 0. A
     * value of 0 or 1 makes listeners fire on every tick. The new value applies from the next
     * countdown reset.
     */
    public HomeRefreshTask setPeriod(int period) {
        PERIOD = period / offset;
        return this;
    }

    /**
     * A second start while the task is running is ignored. The delay of 0, together with timeCount
     * reset to 0, makes the first tick fire the listeners at once.
     */
    public void start() {
        if (isRunning) {
            return;
        }
        isRunning = true;
        timeCount = 0;
        myTimerTask = new MyTimerTask();
        mTimer = new Timer();
        mTimer.schedule(myTimerTask, 0, offset * 1000);
    }

    public void cancel() {
        isRunning = false;
        if (myTimerTask != null) {
            myTimerTask.cancel();
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            mOnTimeCountListeners.clear();
            LogUtil.i("RefreshTask", "cancel...");
        }
    }

    /**
     * Calls every listener at once on the caller's thread; the countdown is not reset.
     */
    public void refreshTime() {
        if (!mOnTimeCountListeners.isEmpty()) {
            for (OnTimeCountListener onTimeCountListener : mOnTimeCountListeners.values()) {
                onTimeCountListener.onTimeReached();
            }
        }
    }

    /**
     * A listener added under an existing tag replaces the previous one.
     */
    public HomeRefreshTask addOnTimeCountListener(String tag, OnTimeCountListener onTimeCountListener) {
        mOnTimeCountListeners.put(tag, onTimeCountListener);
        return this;
    }

    public void removeOnTimeCountListener(String tag) {
        mOnTimeCountListeners.remove(tag);
    }

    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {

            // Trace with PERIOD 24: a firing sets timeCount to 24, the next 23 ticks lower it to
            // 1, and the 24th tick fires again, so calls come every 120 seconds. Listeners are
            // copied under the map's lock, so a callback can add or remove listeners; callbacks
            // run on the Timer thread.
            if (timeCount > 1) {
                timeCount--;
            } else {
                timeCount = PERIOD;
                if (!mOnTimeCountListeners.isEmpty()) {
                    List<OnTimeCountListener> listeners;
                    synchronized (mOnTimeCountListeners) {
                        listeners = new ArrayList<>(mOnTimeCountListeners.values());
                    }
                    for (OnTimeCountListener onTimeCountListener : listeners) {
                        onTimeCountListener.onTimeReached();
                    }
                }
            }
        }
    }
}
