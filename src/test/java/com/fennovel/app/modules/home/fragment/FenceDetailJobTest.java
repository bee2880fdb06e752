/*
 * Opens each fence's detail screen from its row on Home and checks the name, counts, area,
 * perimeter and map overlays. The first fence has roll call on, so its counts show, and every
 * animal marker must lie inside the bounding box of the fence's first drawn line. The second fence
 * has roll call off, so only the closed text and a single polygon overlay appear.
 */
package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.modules.home.activity.enclo.EnclosureDetailActivity;
import com.fennovel.app.modules.home.activity.enclo.FenceRun;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.map.sdk.JMLatLng;
import com.fennovel.map.sdk.JMMapView;
import com.fennovel.map.sdk.MapTaps;

import java.util.DoubleSummaryStatistics;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A fence's detail opened from its row on Home. */
@RunWith(RobolectricTestRunner.class)
public class FenceDetailJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    public void detailShowsShapeSizeCountsAndTheAnimalsOnlyWhenRollCallIsOn() {
        HomeActivity home = FenceRun.signIn().get();
        RecyclerView rows = home.findViewById(R.id.recyclerView);

        // Summer pasture: roll call on, four animals of which three have arrived
        EnclosureDetailActivity detail = open(home, rows, 0);
        AppRun.await(() -> text(detail, R.id.txt_inside).equals("Arrived: 3"));
        assertEquals("Summer pasture", text(detail, R.id.txt_enclosure_name));
        assertEquals("Not arrived: 1", text(detail, R.id.txt_outside));
        // 0.006° square at 31.48° N: 668 m by 570 m, shown as 571 mu (m² / 666.67) and 2 km (2475 m)
        assertEquals("Area 571 mu · Perimeter 2 km", text(detail, R.id.tv_area));
        // Five overlays: the polygon plus one marker for each of the four animals.
        AppRun.await(() -> FenceRun.overlays(detail) == 5);
        // its animals are drawn within its lines
        JMMapView map = detail.findViewById(R.id.map);
        // The first line's minimum and maximum coordinates form a bounding box; the strict
        // inequalities below keep markers off its edge.
        DoubleSummaryStatistics lat = MapTaps.lines(map).get(0).stream().mapToDouble(p -> p.latitude).summaryStatistics();
        DoubleSummaryStatistics lng = MapTaps.lines(map).get(0).stream().mapToDouble(p -> p.longitude).summaryStatistics();
        for (Map.Entry<JMLatLng, ?> m : MapTaps.markers(map))
            assertTrue(m.getKey().showLatLng(), m.getKey().latitude > lat.getMin() && m.getKey().latitude < lat.getMax()
                    && m.getKey().longitude > lng.getMin() && m.getKey().longitude < lng.getMax());
        // Finished so that the next open starts a new detail screen.
        detail.finish();

        // River meadow: roll call off, so no counts and no animals on the map
        EnclosureDetailActivity closed = open(home, rows, 1);
        AppRun.await(() -> text(closed, R.id.txt_enclosure_name).equals("River meadow")
                && text(closed, R.id.txt_inside).equals(closed.getString(R.string.has_closed_str)));
        assertEquals(View.GONE, closed.findViewById(R.id.txt_outside).getVisibility());
        assertEquals("Area 254 mu · Perimeter 2 km", text(closed, R.id.tv_area));
        // A wait that never succeeds, giving late markers up to a second to appear before the
        // overlays are counted.
        AppRun.await(() -> false, 1000);
        assertEquals("the polygon alone", 1, FenceRun.overlays(closed));
    }

    private static EnclosureDetailActivity open(HomeActivity home, RecyclerView rows, int row) {
        // The row may be off screen; scrolling and then waiting for its holder makes the click
        // land on a bound view.
        rows.scrollToPosition(row);
        AppRun.await(() -> rows.findViewHolderForAdapterPosition(row) != null);
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.line_main).performClick();
        return AppRun.next(home, EnclosureDetailActivity.class);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
