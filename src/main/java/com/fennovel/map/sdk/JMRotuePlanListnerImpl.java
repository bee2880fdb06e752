package com.fennovel.map.sdk;

/**
 * Navigation engine and route planning results; override what is needed.
 */
public class JMRotuePlanListnerImpl {

    public void engineInitSuccess() {
    }

    public void engineInitFail() {
    }

    public void perssionError() {
    }

    public void onRoutePlanSuccess() {
    }

    public void onRoutePlanFail() {
    }
}
