/*
 * Works through the pending-alarm list reached from Home's message icon. Opening an alarm marks it
 * read, and ignoring it moves it to the history. Tracking keeps it in the list with a different
 * set of actions, and stopping tracking removes it. The helpers format alarm ids as a comma list,
 * add a nameless alarm to the server's warnings, and find an alarm's position by id. Positions are
 * looked up again after each change, because rows shift as alarms leave.
 */
package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.Warn;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.main.MyNewsActivity;
import com.fennovel.app.modules.home.activity.warn.WarnDetailsActivity;
import com.fennovel.app.modules.home.fragment.message.WarnHandleFragment;
import com.fennovel.app.modules.home.fragment.message.WarnHistoryFragment;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The message icon opens the pending alarms; ignore, track, stop tracking; opening one marks it read. */
@RunWith(RobolectricTestRunner.class)
public class HandleAlarmsJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    /**
     * Joins ids with commas and no spaces; an empty list gives an empty string.
     */
    public static String ids(List<Warn> l) {
        StringBuilder sb = new StringBuilder();
        for (Warn w : l) sb.append(sb.length() == 0 ? "" : ",").append(w.getId());
        return sb.toString();
    }

    /** Adds alarm 8, from a collar not yet given to an animal: the server sends it with no yakName. */
    static void addAlarmWithoutName(AppRun run) {
        // deepCopy, so removing yakName from the copy leaves the first alarm's record intact.
        JsonObject nameless = run.server.records("warnings").get(0).deepCopy();
        nameless.addProperty("id", 8);
        nameless.remove("yakName");
        // The test below calls this before sign-in, so the first load of the list already includes
        // alarm 8.
        run.server.records("warnings").add(nameless);
    }

    static int at(List<Warn> l, String id) {
        for (int k = 0; k < l.size(); k++) if (l.get(k).getId().equals(id)) return k;
        // Failing with the ids that are present makes a missing alarm easy to read in the test
        // report.
        throw new AssertionError("no alarm " + id + " in " + ids(l));
    }

    @Test
    public void pendingAlarmsAreIgnoredTrackedAndStoppedAndReadWhenOpened() {
        HomeActivity home = AppRun.signInHome();
        home.findViewById(R.id.rl_message).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The started Intent is built into a controller, so the screen can be paused and resumed
        // below.
        ActivityController<MyNewsActivity> screen = Robolectric.buildActivity(MyNewsActivity.class, intent).setup();
        MyNewsActivity news = screen.get();
        RefreshListView<Warn> list = Lists.in(news, WarnHandleFragment.class);
        List<Warn> data = Lists.await(list, l -> l.size() == 5);
        assertEquals("1,2,3,4,5", ids(data));
        assertEquals(0, data.get(0).getIsRead());

        // opening an unread alarm shows its details and marks it read at the server
        Lists.row(list, 0).performClick();
        Intent details = shadowOf(news).getNextStartedActivity();
        assertEquals(WarnDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", ((Warn) details.getSerializableExtra("warn")).getId());
        // A wait that never succeeds gives the read request up to 500 ms; the pause and resume
        // then make the list load again.
        AppRun.await(() -> false, 500);
        screen.pause().resume();
        Lists.await(list, l -> l.size() == 5 && l.get(0).getIsRead() == 1);

        // ignore: the row leaves the pending list and turns up in the history
        View row = Lists.row(list, at(list.getAdapter().getDataList(), "2"));
        row.findViewById(R.id.txt_opera).performClick();
        // Looked up again, since the click changed the row's visible actions.
        row = Lists.row(list, at(list.getAdapter().getDataList(), "2"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_warn_action_1).getVisibility());
        row.findViewById(R.id.warn_ignore).performClick();
        AppRun.await(() -> news.getString(R.string.warn_ignore_tips).equals(AppRun.dialogMessage()));
        // Ignoring alarm 2 leaves 1,3,4,5.
        assertEquals("1,3,4,5", ids(Lists.await(list, l -> l.size() == 4)));
        Lists.await(Lists.<Warn>in(news, WarnHistoryFragment.class), l -> ids(l).contains("2"));

        // track: the row stays, now offering to stop tracking
        row = Lists.row(list, at(list.getAdapter().getDataList(), "4"));
        row.findViewById(R.id.txt_opera).performClick();
        Lists.row(list, at(list.getAdapter().getDataList(), "4")).findViewById(R.id.warn_track_model).performClick();
        AppRun.await(() -> news.getString(R.string.order_send_success_tips).equals(AppRun.dialogMessage()));
        // disposeType "1" marks alarm 4 as tracked, and the list keeps its 4 rows.
        data = Lists.await(list, l -> "1".equals(l.get(at(l, "4")).getDisposeType()));
        assertEquals(4, data.size());
        row = Lists.row(list, at(data, "4"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_warn_action_2).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_warn_action_1).getVisibility());

        // stop tracking: the row leaves the list
        row.findViewById(R.id.warn_cancel).performClick();
        AppRun.await(() -> news.getString(R.string.order_send_cancel_tips).equals(AppRun.dialogMessage()));
        // Alarm 4 leaves as well, so 1,3,5 remain, and the history grows to 4 entries including
        // it.
        assertEquals("1,3,5", ids(Lists.await(list, l -> l.size() == 3)));
        assertTrue(ids(Lists.await(Lists.<Warn>in(news, WarnHistoryFragment.class), l -> l.size() == 4)).contains("4"));
    }

    @Test
    public void alarmWithoutAnimalNameShowsUnknownAnimal() {
        addAlarmWithoutName(run);

        HomeActivity home = AppRun.signInHome();
        home.findViewById(R.id.rl_message).performClick();
        MyNewsActivity news = AppRun.next(home, MyNewsActivity.class);
        RefreshListView<Warn> list = Lists.in(news, WarnHandleFragment.class);
        // Six pending: the five from before plus alarm 8.
        List<Warn> data = Lists.await(list, l -> l.size() == 6);
        View row = Lists.row(list, at(data, "8"));
        // With no yakName, the row shows the unknown-animal string instead of staying empty.
        assertEquals(news.getString(R.string.yak_state_unknow), ((TextView) row.findViewById(R.id.txt_yak_name)).getText().toString());
    }
}
