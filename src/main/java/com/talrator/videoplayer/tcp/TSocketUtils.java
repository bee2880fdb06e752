/*
 * Builds outgoing packets as hex strings and converts them to bytes. encodeUpdata appends the type
 * byte, a payload for type 0x04 (appkey bytes, token length and bytes, imei length and bytes) and
 * a two-byte serial number. It then computes a length and a Crc16 checksum over the length plus
 * that body, appends the checksum and the bytes 0x0D 0x0A, and prefixes 7878 and the length. The
 * static hex helpers do the string and byte conversions along the way and are public for other
 * callers. Callers get the shared instance through getInstance.
 */
package com.talrator.videoplayer.tcp;

import android.util.Log;

import com.talrator.videoplayer.util.LogUtil;

public class TSocketUtils {

    private static String TAG = TSocketUtils.class.getName();

    private static TSocketUtils mInstance;

    static {
        // A failed load is logged and swallowed, so the class still initializes.
        try {
            System.loadLibrary("talratorVideoPlayer");
        }catch (Throwable e){
            LogUtil.e(TAG,"loadLibrary talratorVideoPlayer"+e.getMessage());
            e.printStackTrace();

        }
    }

    private TSocketUtils(){}

    /*
    单例
     */
    public static TSocketUtils getInstance(){
        // Created on the first call; the instance has no fields and serves only as the lock in
        // encodeUpdata.
        if(mInstance == null){
            mInstance = new TSocketUtils();
        }
        return mInstance;
    }

    //需要传入类型，appkey 如果传的时0x04 ， imei 不能为空
    public byte[] encodeUpdata(int type,String appkey, String token, String imei,int mSerialNumber) {
        // Serializes packet building on the shared instance.
        synchronized (this) {
            // Serial numbers wrap, so 9999 or more becomes 1; the change only affects this packet
            // because the parameter is a local copy.
            if(mSerialNumber>=9999){
                mSerialNumber =1;
            }
            // token and appkey are secrets and are not written to the log
            LogUtil.e(TAG, "protocol" + type + " \nimei " + imei + " \n token ***\n appkey ***"
                    + "\nserialNumber" + mSerialNumber);
            StringBuffer sb = new StringBuffer();
            sb.append(toHexString(type));
            LogUtil.e(TAG,"protocol :"+toHexString(type));
            switch (type){
                case 0X04:
                    // bytesToHexString returns null for an empty array, which append would write
                    // as the text null, so an empty appkey adds nothing instead.
                    sb.append(appkey.isEmpty() ? "" : bytesToHexString(appkey.getBytes()));
                    LogUtil.e(TAG," appkey : ***");
                    // This is a one-byte length field while the token is under 256 bytes;
                    // toHexString gives more than two digits above 0xFF.
                    sb.append(toHexString(token.getBytes().length));
                    LogUtil.e(TAG," token lenth :" + toHexString(token.getBytes().length));
                    sb.append(token.isEmpty() ? "" : bytesToHexString(token.getBytes()));
                    LogUtil.e(TAG," token  : ***");
                    sb.append(toHexString(imei.getBytes().length));//imei 长度，单字节byte
                    LogUtil.e(TAG," imei lenth  :" + toHexString(imei.getBytes().length));
                    sb.append(bytesToHexString(imei.getBytes()));
                    LogUtil.e(TAG," imei   :" + bytesToHexString(imei.getBytes()));
                    break;
            }

            // Types other than 0x04 reach here with no payload, so their body is only the type
            // byte and the serial.
            sb.append(toFourHexDigits(mSerialNumber));
            LogUtil.e(TAG,"serialNumber :"+ toFourHexDigits(mSerialNumber));
            //00+real data,不包含报头 包长
            int idLength = hexStringToBytes(sb.toString()).length;
            int Length = idLength+2;//包长
            short crc16 = Crc16.crc16(hexStringToBytes(toFourHexDigits(Length) + sb.toString()));
            sb.append(bytesToHexString(getShort216(crc16)));
            LogUtil.e(TAG," crc16 code   :" + bytesToHexString(getShort216(crc16)));
            // The trailer bytes 0x0D 0x0A follow the CRC and are not covered by it.
            sb.append("0D");
            sb.append("0A");
            //都是两个字节
            String lengthHex = toHexString(Length);
            LogUtil.e(TAG," packet lenth   :" + toHexString(Length));
            // Pads the length to four hex digits, the same result as toFourHexDigits.
            int i = lengthHex.length();
            while (i < 4) {
                lengthHex = "0" + lengthHex;
                i++;
            }
            // Continuing the example, the packet is 7878, 0005, 050001, the two CRC bytes, then
            // 0D0A, eleven bytes in all.
            lengthHex = "7878" + lengthHex + sb.toString();

            // packets of type 0x04 carry the appkey and token, so their content is not logged
            Log.e(TAG, "send data :" + (type == 0X04 ? "***" : Bytes2HexString(hexStringToBytes(lengthHex))));

            return hexStringToBytes(lengthHex);
        }
    }

    private String toHexString(int i){
        // Gives at least two lowercase digits: 5 gives 05, 0xAB gives ab and 0x1234 gives 1234.
        return Integer.toHexString(i).length() < 2 ? "0" + Integer.toHexString(i) : Integer.toHexString(i);
    }

    // Hex form of the value, padded with leading zeros to four digits (two bytes)
    private String toFourHexDigits(int i) {
        String hex = toHexString(i);
        while (hex.length() < 4) {
            hex = "0" + hex;
        }
        return hex;
    }

    /**
     * Big-endian split, so 0x1234 becomes {0x12, 0x34}.
     */
    private byte[] getShort216(short val) {
        byte[] b = new byte[2];
        b[0] = (byte) (val >> 8);
        b[1] = (byte) (val & 0xff);
        return b;
    }

    public static String bytesToHexString(byte[] src){
        StringBuilder stringBuilder = new StringBuilder("");
        // Returns null rather than an empty string for null or empty input.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Uppercase with a space after every byte, for logs: {0x0A, 0xFF} gives 0A FF with a trailing
     * space.
     */
    public static String Bytes2HexString(byte[] b) {
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += hex.toUpperCase();
            ret += " ";
        }
        return ret;
    }

    public static byte[] hexStringToBytes(String hexString) {
        // Returns null for null or empty input, like bytesToHexString.
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Uppercased because charToByte looks digits up in an uppercase string; each pair of
        // characters forms one byte, high nibble first, and the division drops an odd trailing
        // character.
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }


    public static byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bs = new byte[count];
        // System.arraycopy throws if begin plus count runs past the end of src.
        System.arraycopy(src, begin, bs, 0, count);
        return bs;
    }

    private static byte charToByte(char c) {
        // The position in the digit string is the nibble value; a character outside it gives -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }
}
