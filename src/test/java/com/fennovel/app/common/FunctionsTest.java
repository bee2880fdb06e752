/*
 * Checks two Functions helpers under Robolectric: the click throttle, whose time is driven by
 * advancing the paused main looper, and the rewrite that strips a thumbnail size from image URLs.
 */
package com.fennovel.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FunctionsTest {

    @Test
    public void isClickAllowedLetsTheFirstClickThroughAndHoldsRepeatsForASecond() {
        // The clock moves 2 s ahead first, so the first click lies beyond any one-second hold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(Functions.isClickAllowed());
        assertFalse(Functions.isClickAllowed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Only 500 ms have passed since the accepted click, still inside its second.
        assertFalse(Functions.isClickAllowed());
        // Held clicks don't restart the wait: a second after the accepted one, the next goes ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(Functions.isClickAllowed());
    }

    @Test
    public void originalImgUrlDropsTheThumbnailSize() {
        assertEquals("http://h/img/a1.jpg", Functions.getOriginalImgUrl("http://h/img/a1_200x200.jpg"));
        assertEquals("http://h/img/a1.jpg", Functions.getOriginalImgUrl("http://h/img/a1.jpg"));
        // Only a size right before the extension in the file name is removed; one in a directory
        // name stays, and null gives an empty string.
        assertEquals("http://h/img_100x100/a1", Functions.getOriginalImgUrl("http://h/img_100x100/a1"));
        assertEquals("", Functions.getOriginalImgUrl(null));
    }
}
