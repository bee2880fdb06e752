/*
 * Checks BatteryViewIn's static helpers. toLevel parses a charge string, caps it at 100, and gives
 * -1 for "-1", empty, null or non-numeric text. fillColor gives RED for 1 to 20, GREEN above 20,
 * and 0 for a level of 0 or -1.
 */
package com.fennovel.app.views;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BatteryViewInTest {

    @Test
    public void chargeMapsToLevelAndColour() {
        assertEquals(85, BatteryViewIn.toLevel("85"));
        assertEquals(100, BatteryViewIn.toLevel("130"));
        assertEquals(-1, BatteryViewIn.toLevel("-1"));
        assertEquals(-1, BatteryViewIn.toLevel(""));
        assertEquals(-1, BatteryViewIn.toLevel(null));
        assertEquals(-1, BatteryViewIn.toLevel("n/a"));

        assertEquals(BatteryViewIn.GREEN, BatteryViewIn.fillColor(21));
        assertEquals(BatteryViewIn.RED, BatteryViewIn.fillColor(20));
        assertEquals(BatteryViewIn.RED, BatteryViewIn.fillColor(1));
        assertEquals(0, BatteryViewIn.fillColor(0));
        assertEquals(0, BatteryViewIn.fillColor(-1));
    }
}
