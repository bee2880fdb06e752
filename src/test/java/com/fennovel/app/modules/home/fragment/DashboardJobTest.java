/*
 * Checks the Home tab's summary against the server's data and its periodic reload. Each test
 * shortens the shared HomeRefreshTask period to 5 s. tearDown cancels the task and restores the
 * period from the saved map refresh time, so later tests start with the normal timer. The two text
 * helpers read a TextView's string by id and are reused by other tests in this package.
 */
package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.app.utils.HomeRefreshTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Home tab shows the stand-in's roll call, fences and tiles, and reloads on its timer. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        HomeRefreshTask.getInstance().cancel();
        // The stored refresh time is multiplied by 60, so a stored 2 becomes a period of 120, the
        // same unit as the 5 set in the tests.
        HomeRefreshTask.getInstance().setPeriod(SharedPre.getInstance(RuntimeEnvironment.getApplication()).getMapRefreshTime() * 60);
        run.close();
    }

    /**
     * Package-visible helper; it fails with ClassCastException if the id is not a TextView, and
     * with NullPointerException if the id is absent.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity a, int id) {
        // Searches from the decor view, so ids in any fragment of the window are found.
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void homeShowsCountsFencesAndTilesThenRefreshes() {
        HomeRefreshTask.getInstance().setPeriod(5); // the user's refresh time, shortened to one 5 s tick
        HomeActivity home = AppRun.signedInHome();
        View root = home.findViewById(R.id.content);
        RecyclerView fences = root.findViewById(R.id.recyclerView);
        // The values arrive at different times, so each group of assertions first waits on its own
        // markers.
        AppRun.await(() -> fences.getAdapter().getItemCount() == 2 && text(root, R.id.video_num).equals("3"));
        AppRun.await(() -> text(root, R.id.txt_reach).equals("3") && text(root, R.id.warn_num).equals("2"));

        assertEquals("Animals: 11", text(root, R.id.txt_all_yaks));
        // 11 animals with 3 arrived leaves 8 not arrived.
        assertEquals("8", text(root, R.id.txt_not_reach));
        assertEquals("20:00", text(root, R.id.txt_clock));
        assertEquals("2", text(root, R.id.enc_pop_num));
        assertEquals("5", text(root, R.id.msg_size)); // unhandled alarms
        assertEquals(View.VISIBLE, root.findViewById(R.id.msg_size).getVisibility());

        // a collar answers a roll call elsewhere; the next tick of the timer shows it
        boolean[] done = {false};
        // Reports a roll call straight to the server, bypassing the screen, so only the timer can
        // bring it onto Home.
        ServiceApi.getInstance().uploadCallYaksUrl("70B3D50000000003", new com.fennovel.basesevice.http.response.ResponseListener<Object>() {
            public void onResponse(com.fennovel.basesevice.http.response.ResponseObject<Object> r) { done[0] = true; }
            public void onError(Exception e) { }
        });
        AppRun.await(() -> done[0]);
        // Right after the upload the count is still 3: Home changes only on its next tick.
        assertEquals("3", text(root, R.id.txt_reach));
        // 12_000 ms covers more than two 5 s ticks; 4 arrived of 11 leaves 7.
        AppRun.await(() -> text(root, R.id.txt_reach).equals("4") && text(root, R.id.txt_not_reach).equals("7"), 12_000);
        assertEquals("4", text(root, R.id.txt_reach));

        // with no roll-call time set, the counts still show and the time says so
        run.server.records("users").get(0).remove("callRollHour");
        AppRun.await(() -> text(root, R.id.txt_clock).equals(home.getString(R.string.home_not_setting)), 12_000);
        assertEquals("4", text(root, R.id.txt_reach));
    }

    @Test
    public void aRecreatedHomeShowsOneHomeTab() {
        HomeRefreshTask.getInstance().setPeriod(5); // the user's refresh time, shortened to one 5 s tick
        run.signIn();
        org.robolectric.android.controller.ActivityController<HomeActivity> controller =
                org.robolectric.Robolectric.buildActivity(HomeActivity.class).setup();
        AppRun.await(() -> text(controller.get(), R.id.txt_all_yaks).equals("Animals: 11"));

        // e.g. the screen turned: the system makes Home anew from its saved state
        HomeActivity home = controller.recreate().get();
        // Exactly one HomeFragment after recreate: a restored fragment plus a freshly added one
        // would give 2.
        assertEquals(1, home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).count());
        // The recreated screen has to load its data again, so the wait allows for a timer tick.
        AppRun.await(() -> text(home, R.id.txt_all_yaks).equals("Animals: 11") && text(home, R.id.txt_reach).equals("3"), 12_000);
        assertEquals("Animals: 11", text(home, R.id.txt_all_yaks));
        assertEquals("3", text(home, R.id.txt_reach));
    }
}
