/*
 * Runs one position-report send over BLE. startCmd scans, and a matching advert starts a
 * connection. Each GATT event is posted to the main thread through post, which drops it unless a
 * send is running on the current connection. After the notification descriptor is written, the
 * token request goes out; the token reply produces the command, and the ack or the 15 s timeout
 * calls stop. stop clears the running flag, the timeout, the scan and the connection, so any later
 * GATT event is ignored.
 */
package com.fennovel.app.utils.blue;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fennovel.basesevice.entitys.MacBean;
import com.fennovel.basesevice.utils.LogUtil;
import com.fennovel.basesevice.utils.ble.BleDataUtil;
import com.fennovel.basesevice.utils.ble.BlueScanUtil;
import com.fennovel.basesevice.utils.ble.IBlueScanCallback;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Asks an LS10X collar over Bluetooth to report its position now.
 * <p>
 * Same link as TBTSendCmdUtil: scan for the collar's advert, connect, GATT service 0xFEE7, write
 * characteristic 0x36F5, notifications on 0x36F6 (its one descriptor set to enable them), every
 * frame 16 bytes AES/ECB/NoPadding with TBTSendCmdUtil.key, the token fetched with
 * TBTSendCmdUtil.gettoken (reply 06 02 xx t0 t1 t2 t3 ...). Then the command, plain:
 * <pre>
 *   FA 09 01 01 t0 t1 t2 t3 00 00 00 00 00 00 00 00     report position now, with the token
 *   FA 0A 01 ss ...                                     the collar's ack, ss = 00 done
 * </pre>
 * Exactly one of onCmdSendSuccess (ack 00) or timeout (15 s after the start, also after any other
 * ack) ends each startCmd that could scan; with Bluetooth missing or off only onConnectionFail.
 */
@SuppressLint("NewApi")
public class LSSendCmdUtil implements IBlueScanCallback {
    /**
     * The first four bytes of every report command; send pads it to a 16-byte frame with the token
     * and zeros.
     */
    public static final byte[] CMD_REPORT_POSITION = {(byte) 0xFA, 0x09, 0x01, 0x01};
    public static final byte ACK_REPORT_POSITION = 0x0A;
    /**
     * Counted from startCmd, this one limit covers scanning, connecting and the whole token and
     * command exchange.
     */
    private static final long TIMEOUT_MS = 15 * 1000;

    private Context mContext;
    private IBleSendCmdCallback mSendCmdCallback;
    private BlueScanUtil mScanUtil;
    private BleDataUtil mScanDataUtil = new BleDataUtil();
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private String mImei;
    /**
     * True from a successful scan start until stop; post checks it before running any GATT event.
     */
    private boolean mRunning;
    private BluetoothDevice mDevice;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic mWriteCharacteristic;

    public LSSendCmdUtil(Context context, IBleSendCmdCallback sendCmdCallback) {
        this.mContext = context;
        this.mSendCmdCallback = sendCmdCallback;
        mScanUtil = new BlueScanUtil(context, this);
    }

    public void startCmd(String imei) {
        if (TextUtils.isEmpty(imei)) {
            return;
        }
        // Stopping first cancels a previous send's timeout, scan and connection, so an old timeout
        // cannot end this send. An empty imei returns without any callback.
        stop();
        mImei = imei;
        if (!mScanUtil.startscan()) {
            mSendCmdCallback.onConnectionFail();
            return;
        }
        LogUtil.i("LS10X scan for " + imei);
        mRunning = true;
        mSendCmdCallback.onStartScan();
        mHandler.postDelayed(mTimeout, TIMEOUT_MS);
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTimeout);
        mScanUtil.stopscan();
        closeGatt();
    }

    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            LogUtil.i("LS10X send timed out: " + mImei);
            // stop runs before the callback, so the callback sees the scan and connection already
            // closed.
            stop();
            mSendCmdCallback.timeout();
        }
    };

    private void closeGatt() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            // The connection is disconnected, then closed. Its write characteristic belongs to it,
            // so it is dropped too.
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        mWriteCharacteristic = null;
    }

    @Override
    public void onLeScanData(BluetoothDevice device, int rssi, byte[] scanRecord) {
        MacBean macBean = mScanDataUtil.spliteScanData(scanRecord, rssi);
        // Adverts that don't parse, or that carry another IMEI, are ignored, so the scan continues
        // until the right collar or the timeout.
        if (macBean != null && macBean.getImei().equals(mImei)) {
            mScanUtil.stopscan();
            mDevice = device;
            mSendCmdCallback.onScanStop();
            connect();
        }
    }

    private void connect() {
        // autoConnect is true, and TRANSPORT_LE forces an LE link on dual-mode devices. The
        // returned connection becomes the only one post accepts events from.
        mBluetoothGatt = mDevice.connectGatt(mContext, true, mGattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    /**
     * GATT events arrive on a Bluetooth thread: each is handled on the main thread, and only
     * while this send is running on this connection.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, final int newState) {
            post(gatt, new Runnable() {
                @Override
                public void run() {
                    if (newState == BluetoothGatt.STATE_CONNECTED) {
                        gatt.discoverServices();
                    } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                        // A drop during a running send closes the link and reconnects to the same
                        // device. The new connection replaces mBluetoothGatt, so events from the
                        // old one are filtered out by post.
                        closeGatt();
                        connect();
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            post(gatt, new Runnable() {
                @Override
                public void run() {
                    BluetoothGattService service = gatt.getService(TBTSendCmdUtil.bltServerUUID);
                    // A failed discovery, or a device without the service, sends nothing more; the
                    // send then ends by timeout.
                    if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
                        return;
                    }
                    BluetoothGattCharacteristic read = service.getCharacteristic(TBTSendCmdUtil.readDataUUID);
                    mWriteCharacteristic = service.getCharacteristic(TBTSendCmdUtil.writeDataUUID);
                    gatt.setCharacteristicNotification(read, true);
                    for (BluetoothGattDescriptor dp : read.getDescriptors()) {
                        dp.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        // Each descriptor write completes in onDescriptorWrite, which sends the
                        // token request.
                        gatt.writeDescriptor(dp);
                    }
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            post(gatt, new Runnable() {
                @Override
                public void run() {
                    send(TBTSendCmdUtil.gettoken);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The value is read and decrypted on the callback's own thread, before posting, so the
            // frame is captured as it arrived.
            final byte[] frame = aes(Cipher.DECRYPT_MODE, characteristic.getValue());
            post(gatt, new Runnable() {
                @Override
                public void run() {
                    LogUtil.i("LS10X reply: " + mScanDataUtil.bytesToHexString(frame));
                    if (frame[0] == 0x06 && frame[1] == 0x02) {
                        byte[] cmd = new byte[16];
                        System.arraycopy(CMD_REPORT_POSITION, 0, cmd, 0, 4);
                        // Token bytes 3..6 of the reply become command bytes 4..7: reply 06 02 04
                        // A1 B2 C3 D4 ... gives FA 09 01 01 A1 B2 C3 D4 00 ... 00.
                        System.arraycopy(frame, 3, cmd, 4, 4);
                        send(cmd);
                    } else if ((frame[0] & 0xFF) == 0xFA && frame[1] == ACK_REPORT_POSITION && frame[3] == 0x00) {
                        stop();
                        mSendCmdCallback.onCmdSendSuccess();
                    }
                }
            });
        }
    };

    private void post(final BluetoothGatt gatt, final Runnable event) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Events that arrive after stop, or from a connection that has since been
                // replaced, are dropped.
                if (mRunning && gatt == mBluetoothGatt) {
                    event.run();
                }
            }
        });
    }

    private void send(byte[] frame) {
        // Every outgoing frame is encrypted with the same key and mode as incoming frames are
        // decrypted.
        mWriteCharacteristic.setValue(aes(Cipher.ENCRYPT_MODE, frame));
        mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
    }

    private static byte[] aes(int mode, byte[] value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(TBTSendCmdUtil.key, "AES"));
            // Only the first 16 bytes are processed as a single AES block with no padding. Crypto
            // errors are rethrown unchecked.
            return cipher.doFinal(value, 0, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
