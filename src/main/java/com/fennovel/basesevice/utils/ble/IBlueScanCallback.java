package com.fennovel.basesevice.utils.ble;

import android.bluetooth.BluetoothDevice;

/**
 * Receives every advert BlueScanUtil hears while scanning, on the main thread.
 */
public interface IBlueScanCallback {
    void onLeScanData(BluetoothDevice device, int rssi, byte[] scanRecord);
}
