package com.fennovel.basesevice.view.wheelview.views;

/** Told when a wheel starts and stops moving. */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
