package com.fennovel.basesevice.utils.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fennovel.basesevice.utils.LogUtil;

/**
 * Scans for BLE adverts and hands each one to the callback on the main thread.
 */
public class BlueScanUtil {
    /** Request code of the "turn Bluetooth on" screen; the screens restart their send on its RESULT_OK. */
    public static final int REQUEST_ENABLE_BT = 1000;

    private Context mContext;
    private IBlueScanCallback mCallback;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mScanning;

    public BlueScanUtil(Context context, IBlueScanCallback callback) {
        this.mContext = context;
        this.mCallback = callback;
    }

    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Adverts still queued when the scan stopped are dropped.
                    if (mScanning) {
                        mCallback.onLeScanData(device, rssi, scanRecord);
                    }
                }
            });
        }
    };

    /**
     * Starts scanning; true if scanning. False when the phone has no Bluetooth, or when it is off:
     * then an Activity context is asked to turn it on (request code 1000).
     */
    public boolean startscan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        if (!adapter.isEnabled()) {
            if (mContext instanceof Activity) {
                ((Activity) mContext).startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            }
            return false;
        }
        if (!mScanning) {
            mScanning = adapter.startLeScan(mLeScanCallback);
            LogUtil.i("startLeScan:" + mScanning);
        }
        return mScanning;
    }

    public void stopscan() {
        if (mScanning) {
            mScanning = false;
            BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
        }
    }
}
