/*
 * Finds a Bluetooth LE device by the IMEI in its advertisement and sends it an AES-encrypted
 * ring-and-flash or flash-only command, reporting progress through IBleSendCmdCallback. A start
 * call first stops any earlier run, then scans, connects to the matching device, discovers the
 * service, enables notifications and, once a descriptor write completes while no token is held,
 * requests a four-byte token. The token reply drives a ring or flash command through mHandler; the
 * device's acknowledgements arrive as notifications and end the run. One 15-second timer covers
 * the whole sequence, and mIsStopGat decides both whether a dropped link is reconnected and
 * whether that timer may report a timeout.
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
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.fennovel.basesevice.entitys.MacBean;
import com.fennovel.basesevice.utils.LogUtil;
import com.fennovel.basesevice.utils.ble.BleDataUtil;
import com.fennovel.basesevice.utils.ble.BlueScanUtil;
import com.fennovel.basesevice.utils.ble.IBlueScanCallback;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 蓝牙发送指令类
 * 包括 响铃，闪光
 *
 */
@SuppressLint("NewApi")
public class TBTSendCmdUtil implements IBlueScanCallback {


    public static final int MODE_RING_FLASH = 1;    //响闪模式
    public static final int MODE_FLASH = 2;         //闪光模式
    /**
     * Set by the two start methods; it picks which command the token reply triggers and whether a
     * flash acknowledgement is reported as success.
     */
    private int mCurrenCmdMode;

    private Context mContext;   //上下文
    private BlueScanUtil mScanUtil; //蓝牙扫描功能类
    private BleDataUtil mScanDataUtil;  //过滤扫描数据类

    /**
     * Cleared when a scan starts and set by either acknowledgement branch in
     * onCharacteristicChanged, even one whose status byte is non-zero; the timeout checks it.
     */
    private boolean mCmdSuccess;//命令是否发送成功

    /**
     * The 15-second run timer; it is replaced on each scan start and cancelled by stop() or by a
     * zero-status acknowledgement.
     */
    private Subscription mTimer;

    private IBleSendCmdCallback mSendCmdCallback;


    /**
     * 服务通道通道UUID
     * 刷token 就是读写的通道
     */
    public final static UUID bltServerUUID = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    /**
     * 读数据通道UUID
     */
    public final static UUID readDataUUID = UUID.fromString("000036f6-0000-1000-8000-00805f9b34fb");
    /**
     * 写数据通道UUID
     */
    public final static UUID writeDataUUID = UUID.fromString("000036f5-0000-1000-8000-00805f9b34fb");
    /**
     * Only one connection is kept: stop() closes it, and a disconnect callback clears it only when
     * it reports this same object.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * 读特征值
     */
    private BluetoothGattCharacteristic readCharacteristic;
    /**
     * 写特征值
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Compared with the IMEI parsed from each scan record; it has to be non-empty, because both
     * start methods return before storing an empty value.
     */
    private String mImei;
    private BluetoothDevice mBluetoothDevice;
    /**
     * True after stop(); false again when a scan starts or a connection is opened. While true,
     * disconnects are not reconnected and the timer does nothing.
     */
    private boolean mIsStopGat;
    /**
     * Four bytes taken from the token reply; null means none yet, so a completed descriptor write
     * sends the token request again, and the timeout fires.
     */
    byte token[];

    /**
     * Sixteen bytes, so Encrypt and Decrypt run AES with a 128-bit key.
     */
    public static final byte[] key = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    /**
     * A 16-byte plaintext block, one AES block, so it encrypts without padding; its reply is
     * recognised by leading bytes 6 and 2.
     */
    public static final byte[] gettoken = {0x06, 0x01, 0x01, 0x01, 0x00, 0x00, 0x00, 0X00, 0X00, 0X00, 0X00, 0X00, 0X00, 0X00, 0X00, 0X00};


    /**
     * The instance registers itself as the scan callback, so scan results come back through
     * onLeScanData.
     */
    public TBTSendCmdUtil(Context context, IBleSendCmdCallback sendCmdCallback) {
        this.mContext = context;
        this.mSendCmdCallback = sendCmdCallback;
        mScanUtil = new BlueScanUtil(mContext, this);
        mScanDataUtil = new BleDataUtil();
    }

    /**
     * 开始发送响闪指令
     */
    public void startRingAndFlash(String imei) {
        // An empty IMEI is ignored without any callback, leaving a run already in progress
        // untouched.
        if (TextUtils.isEmpty(imei)) {
            return;
        }
        mCurrenCmdMode = MODE_RING_FLASH;
        mImei = imei;
        // stop() runs before scanning so the old connection, token and timer from a previous run
        // cannot leak into the new one.
        stop();
        startScanCmd();
    }

    /**
     * 开始发送闪光指令
     */
    public void startFlash(String imei) {
        if (TextUtils.isEmpty(imei)) {
            return;
        }
        mCurrenCmdMode = MODE_FLASH;
        mImei = imei;
        stop();
        startScanCmd();
    }

    /**
     * 开始扫描设备，并启动15秒超时计时
     */
    private void startScanCmd() {
        if (mScanUtil != null) {
            // If the scan cannot start, only onConnectionFail is called; no flags are reset and no
            // timer is started.
            if (!mScanUtil.startscan()) {
                if (mSendCmdCallback != null) {
                    mSendCmdCallback.onConnectionFail();
                }
            } else {
                LogUtil.i("开始蓝牙设备:" + mImei);
                if (mSendCmdCallback != null) {
                    mSendCmdCallback.onStartScan();    //开始扫描蓝牙设备回调
                }
                mIsStopGat = false;
                mCmdSuccess = false;
                if (mTimer != null) {
                    mTimer.unsubscribe();
                }
                // The timer is not cancelled when the scan ends, so it also bounds connecting, the
                // token exchange and the command; it fires on the main thread.
                mTimer = Observable.timer(15, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                if (!mIsStopGat) {
                                    // A timeout is reported when no token arrived, or a token
                                    // arrived but no acknowledgement set mCmdSuccess within the 15
                                    // seconds.
                                    if (token == null || !mCmdSuccess) {
                                        stop();
                                        if (mSendCmdCallback != null) {
                                            mSendCmdCallback.timeout();
                                        }
                                        LogUtil.i("扫描蓝牙设备超时");
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * 停止发送指令
     */
    public void stop() {
        // Set before disconnecting so the resulting disconnect callback does not start a
        // reconnect.
        mIsStopGat = true;
        // Clearing the token makes the next connection request a fresh one; mCmdSuccess is reset
        // only when a scan starts.
        token = null;
        mScanUtil.stopscan();
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        if (mTimer != null && !mTimer.isUnsubscribed()) {
            mTimer.unsubscribe();
        }
        LogUtil.i("停止扫描设备:");
    }

    @Override
    public void onLeScanData(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // spliteScanData returns null for records it cannot parse; those, and records without an
        // IMEI, are skipped.
        MacBean macBean = mScanDataUtil.spliteScanData(scanRecord, rssi);
        if (macBean != null) {
            if (macBean.getImei() != null) {
                if (macBean.getImei().equals(mImei)) {
                    // The scan stops on the first match, and the matched device is kept for
                    // reconnects.
                    mScanUtil.stopscan();
                    mBluetoothDevice = device;
                    connectionDevice();
                    if (mSendCmdCallback != null) {
                        mSendCmdCallback.onScanStop();
                    }
                }
            }
        }
    }

    /**
     * 连接设备
     */
    private void connectionDevice() {
        LogUtil.i("正在连接设备:" + mImei);
        mIsStopGat = false;
        // With autoConnect true, Android connects whenever the device becomes reachable instead of
        // failing at once if it is out of range.
        mBluetoothGatt = mBluetoothDevice.connectGatt(mContext, true, mGattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    /**
     * 蓝牙连接回调
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {


        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // The status argument is not checked; only the new state decides between discovering
            // services and the disconnect path.
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                LogUtil.i("连接状态：STATE_CONNECTED");
                gatt.discoverServices();
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                LogUtil.i("连接断开：STATE_DISCONNECTED");
                gatt.disconnect();
                gatt.close();
                // The field is cleared only when it still refers to this object, so a newer
                // connection opened in between is kept.
                if (mBluetoothGatt == gatt) {
                    mBluetoothGatt = null;
                }
                // Unless stop() ran, each drop opens a fresh connection to the same device, which
                // repeats discovery and the token request.
                if (!mIsStopGat) {
                    LogUtil.i("重连......");
                    connectionDevice();
                }
            }
        }


        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            LogUtil.i("onCharacteristicChanged");
            byte[] value = characteristic.getValue();
            byte[] temp = new byte[16];
            // Only the first 16 bytes, one AES block, are decrypted; anything after them is
            // ignored.
            System.arraycopy(value, 0, temp, 0, 16);
            temp = Decrypt(temp, key);
            LogUtil.i("收到蓝牙返回byte数据:" + mScanDataUtil.bytesToHexString(temp));

            if (temp.length > 3) {
                // A reply with bytes 6, 2 carries the token in bytes 3 to 6; for example decrypted
                // bytes 06 02 xx A B C D give token {A, B, C, D}.
                if (temp[0] == 6 && temp[1] == 2) {
                    if (temp[0] == 0x06 && temp[1] == 0x02) {
                        token = new byte[4];
                        token[0] = temp[3];
                        token[1] = temp[4];
                        token[2] = temp[5];
                        token[3] = temp[6];
                        LogUtil.i("token:" + Arrays.toString(token));

                        // The send goes through mHandler so ring() or flash() runs on the
                        // handler's looper and not on the Bluetooth callback thread.
                        if (mCurrenCmdMode == MODE_FLASH) {
                            mHandler.sendEmptyMessage(MODE_FLASH);
                        } else {
                            mHandler.sendEmptyMessage(MODE_RING_FLASH);
                        }
                    }
                } else if ((temp[0] & 0XFF) == 0XFA && temp[1] == 0X06) {
                    mCmdSuccess = true;
                    LogUtil.i("响铃成功");
                    if ((temp[3] & 0XFF) == 0X00) {
                        mTimer.unsubscribe();
                        if (mSendCmdCallback != null) {
                            mSendCmdCallback.onCmdSendSuccess();
                        }
                    }
                    // Whatever the status byte, a flash command follows two seconds after the ring
                    // acknowledgement.
                    Observable.timer(2, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    mHandler.sendEmptyMessage(MODE_FLASH);
                                }
                            });

                } else if ((temp[0] & 0XFF) == 0XFA && temp[1] == 0X08) {
                    mCmdSuccess = true;
                    if ((temp[3] & 0XFF) == 0X00) {
                        LogUtil.i("闪光成功:");
                        mTimer.unsubscribe();
                        if (mSendCmdCallback != null && mCurrenCmdMode == MODE_FLASH) { // ring+flash already reported at the ring ack
                            mSendCmdCallback.onCmdSendSuccess();
                        }
                    } else {
                        LogUtil.i("闪光失败:");
                    }
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // Any status other than GATT_SUCCESS, or a missing service, stops the sequence here
            // and leaves it to the timeout.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogUtil.i("服务状态：GATT_SUCCESS");
                BluetoothGattService service = gatt.getService(bltServerUUID);
                if (service != null) {

                    for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                        Log.i("TAG", "----" + characteristic.getUuid());
                    }

                    readCharacteristic = service.getCharacteristic(readDataUUID);
                    LogUtil.i("设置读特征值 :" + readDataUUID.toString());
                    writeCharacteristic = service.getCharacteristic(writeDataUUID);
                    LogUtil.i("设置写特征值 :" + writeDataUUID.toString());
                    // Notifications are enabled locally on both characteristics, but descriptor
                    // writes go only to the read characteristic, so replies arrive through that
                    // one.
                    gatt.setCharacteristicNotification(readCharacteristic, true);
                    gatt.setCharacteristicNotification(writeCharacteristic, true);
                    for (BluetoothGattDescriptor dp : readCharacteristic.getDescriptors()) {
                        dp.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(dp);
                    }
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            // Each completed descriptor write requests a token while none is held; once one is
            // stored, later writes send nothing.
            if (token == null) {
                LogUtil.i("获取token....");
                sendData(gettoken);
            }
        }


    };

    /**
     * Created during construction, so it uses the looper of the constructing thread; message codes
     * are the mode constants, and returning false leaves Handler's own handleMessage to run as
     * well.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MODE_FLASH:
                    flash();
                    break;
                case MODE_RING_FLASH:
                    ring();
                    break;
            }
            return false;
        }
    });

    /**
     * 发送数据
     */
    private void sendData(byte[] ring) {
        byte[] cmd;
        // Encrypt returns null when the input is not a whole number of 16-byte blocks; then, as
        // when the write characteristic is missing, nothing is sent.
        cmd = Encrypt(ring, key);
        if (cmd != null) {
            if (writeCharacteristic != null) {
                writeCharacteristic.setValue(cmd);
                mBluetoothGatt.writeCharacteristic(writeCharacteristic);
                LogUtil.i("发送指令:" + mScanDataUtil.bytesToHexString(cmd));
            }
        }
    }

    /**
     * 发送响铃指令
     */
    private void ring() {
        // Both checks return with only a log line; the timer stays running and reports the timeout
        // later.
        if (mBluetoothGatt == null) {
            LogUtil.e("mBluetoothGatt == null");
            return;
        }
        if (writeCharacteristic == null) {
            LogUtil.e("writeCharacteristic == null");
            return;
        }
        // The frame is the four bytes of this hex prefix, then the four token bytes in positions 4
        // to 7, then eight zero bytes, making one 16-byte block; token must therefore be set
        // before this runs.
        byte[] temp = mScanDataUtil.hexStringToBytes("FA050101");
        LogUtil.i("temp:" + Arrays.toString(temp));
        byte[] ring = new byte[16];
        ring[0] = temp[0];
        ring[1] = temp[1];
        ring[2] = temp[2];
        ring[3] = temp[3];
        ring[4] = token[0];
        ring[5] = token[1];
        ring[6] = token[2];
        ring[7] = token[3];
        ring[8] = 0x00;
        ring[9] = 0x00;
        ring[10] = 0x00;
        ring[11] = 0x00;
        ring[12] = 0x00;
        ring[13] = 0x00;
        ring[14] = 0x00;
        ring[15] = 0x00;
        LogUtil.i("发送响铃指令");
        sendData(ring);
    }

    /**
     * 发送闪光指令
     */
    private void flash() {
        if (mBluetoothGatt == null) {
            LogUtil.e("mBluetoothGatt == null");
            return;
        }
        if (writeCharacteristic == null) {
            LogUtil.e("writeCharacteristic == null");
            return;
        }
        // Each value becomes two little-endian bytes: openTime 2 gives 02 00, closeTime 3 gives 03
        // 00 and num 1 gives 01 00, placed after the four-byte prefix, with six zero bytes padding
        // the frame to 16.
        byte[] openTime = intToBytesLittle(2);
        byte[] closeTime = intToBytesLittle(3);
        byte[] num = intToBytesLittle(1);

        byte[] temp = mScanDataUtil.hexStringToBytes("FA070103");
        byte[] ring = new byte[]{
                temp[0], temp[1], temp[2], temp[3],
                openTime[0], openTime[1],
                closeTime[0], closeTime[1],
                num[0], num[1],
                0x00, 0x00,
                0x00, 0x00,
                0x00, 0x00};
        LogUtil.i("发送闪光指令");
        sendData(ring);
    }

    /**
     * 小端转换
     */
    public static byte[] intToBytesLittle(int value) {
        // Only the low 16 bits are kept; for example 258 gives {0x02, 0x01} and 65537 gives {0x01,
        // 0x00}.
        byte[] result = new byte[2];
        result[1] = (byte) ((value >> 8) & 0xFF);
        result[0] = (byte) (value & 0xFF);
        return result;
    }


    /**
     * 加密
     */
    public byte[] Encrypt(byte[] value, byte[] key) {
        Cipher cipher;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            // ECB without padding encrypts each 16-byte block separately and needs the input
            // length to be a multiple of 16; any exception, including a wrong length, yields null.
            cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            return cipher.doFinal(value);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 解密
     */
    public byte[] Decrypt(byte[] value, byte[] key) {
        Cipher cipher;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            // The same mode as Encrypt, so a 16-byte block decrypts to 16 bytes; any exception
            // yields null.
            cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            return cipher.doFinal(value);
        } catch (Exception e) {
            return null;
        }
    }
}
