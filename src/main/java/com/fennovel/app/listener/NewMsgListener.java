/*
 * A single callback invoked when a new-message element is clicked.
 */
package com.fennovel.app.listener;

public interface NewMsgListener {

    void newMsgClick();
}
