package com.talrator.videoplayer.tcp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TSocketUtilsTest {

    @Test
    public void crcIsX25() {
        // CRC-16/X-25 check value of "123456789", worked out bit by bit (poly 0x8408, init and xorout 0xFFFF).
        assertEquals((short) 0x906E, Crc16.crc16("123456789".getBytes()));
    }

    @Test
    public void frameCarriesLengthSerialCrcAndTrailer() {
        // type 0x01, serial 1: length 5 counts type, serial and CRC; CRC over 00 05 01 00 01 is 0xEA75.
        byte[] frame = TSocketUtils.getInstance().encodeUpdata(0x01, null, null, null, 1);
        assertArrayEquals(TSocketUtils.hexStringToBytes("78780005010001EA750D0A"), frame);
        // a serial past 9998 starts again at 1
        assertArrayEquals(frame, TSocketUtils.getInstance().encodeUpdata(0x01, null, null, null, 9999));
    }

    @Test
    public void loginFrameCarriesKeyTokenAndImei() {
        byte[] frame = TSocketUtils.getInstance().encodeUpdata(0x04, "K", "tk", "86", 2);
        // 04 'K' | 02 't' 'k' | 02 '8' '6' | serial 0002
        String body = "04" + "4b" + "02" + "746b" + "02" + "3836" + "0002";
        String hex = TSocketUtils.bytesToHexString(frame);
        assertEquals("7878000c" + body, hex.substring(0, 8 + body.length()));
        assertEquals("0d0a", hex.substring(hex.length() - 4));
    }
}
