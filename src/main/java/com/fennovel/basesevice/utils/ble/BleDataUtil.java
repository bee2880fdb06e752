package com.fennovel.basesevice.utils.ble;

import com.fennovel.basesevice.entitys.MacBean;

import java.util.Arrays;

/**
 * Parses collar adverts and converts bytes to and from hex.
 * <p>
 * The collar's advert (a legacy scan record: AD structures of [length][type][data], length
 * counting type and data) carries one manufacturer-specific AD structure (type 0xFF) whose data
 * is 10 bytes:
 * <pre>
 *   FE E7                      heading code, marks a collar advert
 *   0d dd dd dd dd dd dd dd    IMEI: its 15 decimal digits packed two per byte (BCD), after a 0 nibble
 * </pre>
 * e.g. IMEI 863921034567890 is advertised as 02 01 06 0B FF FE E7 08 63 92 10 34 56 78 90.
 * Any other advert (no such structure, another heading code, a non-decimal IMEI) is not a collar's.
 */
public class BleDataUtil {
    public static final int AD_TYPE_MANUFACTURER = 0xFF;
    public static final byte[] HEADING_CODE = {(byte) 0xFE, (byte) 0xE7};
    public static final int IMEI_BYTES = 8;

    /**
     * The collar advert in the record, or null for any other advert. imei is the 15 digits,
     * headingCode "FEE7" and broadcast the record's AD structures in hex (the zero padding left out).
     */
    public MacBean spliteScanData(byte[] record, int rssi) {
        int used = 0;
        int at = -1;
        while (used < record.length && record[used] != 0) {
            int len = record[used] & 0xFF;
            if (used + 1 + len > record.length) {
                return null;
            }
            if (len == 1 + HEADING_CODE.length + IMEI_BYTES && (record[used + 1] & 0xFF) == AD_TYPE_MANUFACTURER
                    && record[used + 2] == HEADING_CODE[0] && record[used + 3] == HEADING_CODE[1]) {
                at = used;
            }
            used += 1 + len;
        }
        if (at < 0) {
            return null;
        }
        String digits = bytesToHexString(Arrays.copyOfRange(record, at + 4, at + 4 + IMEI_BYTES));
        if (!digits.matches("0[0-9]{15}")) {
            return null;
        }
        return new MacBean(digits.substring(1), bytesToHexString(Arrays.copyOf(record, used)),
                bytesToHexString(HEADING_CODE));
    }

    /**
     * Upper-case hex, two digits a byte.
     */
    public String bytesToHexString(byte[] src) {
        StringBuilder sb = new StringBuilder();
        for (byte b : src) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * The bytes of a hex string (either case, two digits a byte).
     */
    public byte[] hexStringToBytes(String hexString) {
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
