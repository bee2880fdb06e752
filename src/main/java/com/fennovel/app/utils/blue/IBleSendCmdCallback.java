package com.fennovel.app.utils.blue;

/**
 * Progress of a command sent to a collar over Bluetooth (TBTSendCmdUtil, LSSendCmdUtil), on the
 * main thread.
 */
public interface IBleSendCmdCallback {
    /** Bluetooth is missing or off, nothing is sent. */
    void onConnectionFail();

    /** The scan for the collar started; the send times out 15 s later. */
    void onStartScan();

    void onScanSuccess();

    /** The collar was found, the scan stopped and the connection starts. */
    void onScanStop();

    /** The collar acknowledged the command. */
    void onCmdSendSuccess();

    /** No acknowledgement within 15 s. */
    void timeout();
}
