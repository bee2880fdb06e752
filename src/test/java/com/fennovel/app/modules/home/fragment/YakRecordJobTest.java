/*
 * Takes a signed-in user from the home list tab into one animal's record and on to its photo
 * browser, checking what the record shows along the way. The class-level Config puts in the
 * pasture geocoder shadow, so the address line is fixed text built from the rounded coordinates.
 * The record's fields are read from the right-hand text of LinearItemView rows through right, and
 * the first child of the banner is clicked to start the browser.
 */
package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.yak.BrowseImgActivity;
import com.fennovel.app.modules.home.activity.yak.YakDetailsActivity;
import com.fennovel.basesevice.view.LinearItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** A list row opens the animal's record; its banner opens the photo browser. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = YakListRows.PastureGeocoder.class)
public class YakRecordJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    /**
     * Reads the right-hand text of a LinearItemView row; the cast fails if id names any other kind
     * of view.
     */
    private static String right(YakDetailsActivity a, int id) {
        return ((LinearItemView) a.findViewById(id)).getTvRight().getText().toString();
    }

    @Test
    public void rowOpensRecordAndBannerOpensPhotos() {
        HomeActivity home = YakListRows.openList(run);
        YakListRows.row(home, "Dawa").findViewById(R.id.line_yak_details).performClick();
        YakDetailsActivity details = AppRun.next(home, YakDetailsActivity.class);
        TextView name = details.findViewById(R.id.txt_yak_name);
        // The record fills in after it loads, so the test waits instead of asserting at once; the
        // address is awaited on its own because it comes from the geocoder shadow, which turns
        // coordinates rounding to 31.48 and 92.05 into that exact string.
        AppRun.await(() -> "Dawa".contentEquals(name.getText()));
        AppRun.await(() -> "Pasture 31.48,92.05".contentEquals(((TextView) details.findViewById(R.id.txt_location_address)).getText()));
        assertEquals("861234560000001", right(details, R.id.txt_imei_detail));
        assertEquals("TBT100", right(details, R.id.txt_imei_type));
        assertEquals("78%", right(details, R.id.txt_imei_battery));
        assertEquals("320.00", right(details, R.id.txt_weight));

        ViewGroup banner = details.findViewById(R.id.top_img_banner);
        banner.getChildAt(0).performClick();
        BrowseImgActivity browser = AppRun.next(details, BrowseImgActivity.class);
        assertEquals(details.getString(R.string.edit_yak_img_face), browser.getNavigation().getNavTitleView().getText().toString());
    }
}
