package com.fennovel.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.fennovel.app.utils.blue.LSSendCmdUtil;
import com.fennovel.app.utils.blue.TBTSendCmdUtil;
import com.fennovel.basesevice.utils.ble.BleDataUtil;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for a collar's Bluetooth side (TBT100, TBT200, LS10X), on Robolectric's Bluetooth
 * shadows. advertise() sends its advert (layout in BleDataUtil) to every LE scan running. It
 * accepts GATT connections to its device: service 0xFEE7 with write characteristic 0x36F5 and
 * notify characteristic 0x36F6 (one notification descriptor). Frames are 16 bytes,
 * AES/ECB/NoPadding with TBTSendCmdUtil.key. It answers, by notification once enabled:
 * token request 06 01 01 01 with 06 02 04 + a fresh 4-byte token; ring FA 05 01 01 + token with
 * FA 06 01 ss; flash FA 07 01 03 + on/off/count with FA 08 01 00; report position (LS10X,
 * LSSendCmdUtil) FA 09 01 01 + token with FA 0A 01 ss; ss = 00, or 01 for a wrong token. What it
 * carried out is listed in done ("ring", "flash 2/3/1", "report").
 */
public class StandInCollar implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String imei;
    public final BluetoothDevice device;
    public final List<String> done = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    private byte[] token;

    public StandInCollar(String imei, String address) {
        this.imei = imei;
        this.device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setGattConnectionInterceptor(this);
    }

    /** One advert, heard by every LE scan running now. */
    public void advertise() {
        BleDataUtil util = new BleDataUtil();
        byte[] record = new byte[31];
        byte[] head = {0x02, 0x01, 0x06, (byte) (1 + BleDataUtil.HEADING_CODE.length + BleDataUtil.IMEI_BYTES),
                (byte) BleDataUtil.AD_TYPE_MANUFACTURER};
        System.arraycopy(head, 0, record, 0, head.length);
        System.arraycopy(BleDataUtil.HEADING_CODE, 0, record, head.length, BleDataUtil.HEADING_CODE.length);
        byte[] bcd = util.hexStringToBytes("0" + imei);
        System.arraycopy(bcd, 0, record, head.length + BleDataUtil.HEADING_CODE.length, bcd.length);
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            // Every advert reaches the scan callbacks with a fixed signal strength of -60, whereas
            // a real Android LE scan reports the strength it measured for each advert.
            scan.onLeScan(device, -60, record);
        }
    }

    @Override
    public void onNewGattConnection(final BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(TBTSendCmdUtil.bltServerUUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(TBTSendCmdUtil.readDataUUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        read.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        final BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(TBTSendCmdUtil.writeDataUUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(read);
        service.addCharacteristic(write);
        final ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        final BluetoothGattCallback app = shadow.getGattCallback();
        final boolean[] notifying = {false};
        final BluetoothGattCallback link = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                if (d.getCharacteristic() == read) {
                    notifying[0] = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                }
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicWrite(g, c, status);
                if (c == write) {
                    final byte[] frame = c.getValue().clone();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            byte[] reply = answer(aes(Cipher.DECRYPT_MODE, frame));
                            if (reply != null && notifying[0] && !shadow.isClosed()) {
                                byte[] value = aes(Cipher.ENCRYPT_MODE, reply);
                                read.setValue(value);
                                // The reply is handed to the app's callback on the main looper;
                                // without a Handler passed to connectGatt, real Android delivers
                                // GATT callbacks on an unspecified background thread.
                                app.onCharacteristicChanged(gatt, read, value);
                            }
                        }
                    });
                }
            }
        };
        shadow.setGattCallback(link);
        // Connected once the app holds its BluetoothGatt, as a real link reports it later.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!shadow.isClosed()) {
                    // The stub always reports a successful connection (GATT_SUCCESS,
                    // STATE_CONNECTED); a real Android connection attempt can instead report a
                    // failure status or a disconnected state.
                    link.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_CONNECTED);
                }
            }
        });
    }

    /** The plain reply to a plain frame, null for a frame the collar doesn't know. */
    private byte[] answer(byte[] f) {
        byte[] reply = new byte[16];
        if (Arrays.equals(Arrays.copyOf(f, 4), Arrays.copyOf(TBTSendCmdUtil.gettoken, 4))) {
            token = new byte[4];
            random.nextBytes(token);
            reply[0] = 0x06;
            reply[1] = 0x02;
            reply[2] = 0x04;
            System.arraycopy(token, 0, reply, 3, 4);
            return reply;
        }
        reply[0] = (byte) 0xFA;
        reply[2] = 0x01;
        boolean tokenOk = token != null && Arrays.equals(Arrays.copyOfRange(f, 4, 8), token);
        if ((f[0] & 0xFF) == 0xFA && f[1] == 0x05 && f[2] == 0x01 && f[3] == 0x01) {
            reply[1] = 0x06;
            reply[3] = (byte) (tokenOk ? 0x00 : 0x01);
            if (tokenOk) {
                done.add("ring");
            }
            return reply;
        }
        if ((f[0] & 0xFF) == 0xFA && f[1] == 0x07 && f[2] == 0x01 && f[3] == 0x03) {
            done.add("flash " + le(f, 4) + "/" + le(f, 6) + "/" + le(f, 8));
            reply[1] = 0x08;
            return reply;
        }
        if (Arrays.equals(Arrays.copyOf(f, 4), LSSendCmdUtil.CMD_REPORT_POSITION)) {
            reply[1] = LSSendCmdUtil.ACK_REPORT_POSITION;
            reply[3] = (byte) (tokenOk ? 0x00 : 0x01);
            if (tokenOk) {
                done.add("report");
            }
            return reply;
        }
        return null;
    }

    private static int le(byte[] f, int at) {
        return (f[at] & 0xFF) | (f[at + 1] & 0xFF) << 8;
    }

    private static byte[] aes(int mode, byte[] value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(TBTSendCmdUtil.key, "AES"));
            return cipher.doFinal(value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
