/*
 * Feeds advertising records to BlueScanUtil through the LE scan callback it registers on
 * Robolectric's shadow adapter, and parses each record with BleDataUtil.spliteScanData into the
 * heard list. A matching record yields IMEI, heading code and broadcast text; a record that does
 * not match yields null. The test also covers repeated start and stop calls, and checks that
 * stopping drops adverts still waiting on the main looper.
 */
package com.fennovel.basesevice.utils.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.fennovel.basesevice.entitys.MacBean;
import com.fennovel.standin.StandInCollar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlueScanUtilTest {

    @Test
    public void scanParsesTheCollarsAdvertAndIgnoresOthers() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInCollar collar = new StandInCollar("863921034567890", "00:11:22:33:44:55");
        final List<MacBean> heard = new ArrayList<>();
        final BleDataUtil data = new BleDataUtil();
        BlueScanUtil scan = new BlueScanUtil(RuntimeEnvironment.getApplication(),
                (device, rssi, record) -> heard.add(data.spliteScanData(record, rssi)));

        assertTrue(scan.startscan());
        // A second start also reports true, and getSingleLeScanCallback below expects just one
        // registration.
        assertTrue(scan.startscan());
        BluetoothAdapter.LeScanCallback radio = shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback();
        collar.advertise();
        // An iBeacon from something else; a record with the heading code only as service data or
        // before a non-decimal IMEI.
        radio.onLeScan(collar.device, -70, data.hexStringToBytes("0201061AFF4C000215B9407F30F5F8466EAFF925556B57FE6D00010002C5"));
        radio.onLeScan(collar.device, -70, data.hexStringToBytes("0B16FEE70863921034567890" + "0BFFFEE70A63921034567890"));
        // Results only reach heard when the main looper runs, which is why adverts pending at stop
        // time can be dropped.
        shadowOf(Looper.getMainLooper()).idle();

        // heard follows arrival order: the collar's own advert first, then the two rejected
        // records.
        assertEquals(3, heard.size());
        MacBean collarAdvert = heard.get(0);
        assertEquals("863921034567890", collarAdvert.getImei());
        assertEquals("FEE7", collarAdvert.getHeadingCode());
        // The broadcast text is asserted exactly, so any change in how spliteScanData slices the
        // record shows here.
        assertEquals("0201060BFFFEE70863921034567890", collarAdvert.getBroadcast());
        assertNull(heard.get(1));
        assertNull(heard.get(2));

        // Adverts heard but not yet delivered when the scan stops are dropped; no scan, no adverts.
        collar.advertise();
        scan.stopscan();
        scan.stopscan();
        collar.advertise();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, heard.size());
        // After two stops, no scan callback is left, so the last advert had nowhere to go.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }
}
