/*
 * Checks the history tab of the messages screen and its "all read" bar button. The button starts
 * hidden on the pending tab. The test switches the pager to the history tab, waits for its two
 * handled alarms to load unread, and waits for the button to become enabled. Tapping the button
 * marks both alarms read on the server. After that the button is disabled and the unread marker on
 * the rows is hidden.
 */
package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.Warn;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.main.MyNewsActivity;
import com.fennovel.app.modules.home.fragment.message.WarnHistoryFragment;
import com.fennovel.basesevice.refresh.RefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The history tab lists handled alarms; "all read" marks them read at the server. */
@RunWith(RobolectricTestRunner.class)
public class AlarmHistoryJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    public void historyListsHandledAlarmsAndAllReadMarksThem() {
        HomeActivity home = AppRun.signInHome();
        home.findViewById(R.id.rl_message).performClick();
        MyNewsActivity news = AppRun.next(home, MyNewsActivity.class);
        TextView allRead = (TextView) news.getNavigation().getRightBar();
        // The button is read from the navigation bar, so its visibility follows the tab that is
        // showing.
        assertEquals("no all-read on the pending tab", View.GONE, allRead.getVisibility());

        ((ViewPager) news.findViewById(R.id.view_pager)).setCurrentItem(MyNewsActivity.TAB_WARN_HISTORY);
        // Lists.in returns the RefreshListView inside the history fragment, and the waits below
        // read its data.
        RefreshListView<Warn> history = Lists.in(news, WarnHistoryFragment.class);
        List<Warn> handled = Lists.await(history, l -> l.size() == 2);
        // HandleAlarmsJobTest.ids joins the alarm ids in list order, so "6,7" also checks the
        // order.
        assertEquals("6,7", HandleAlarmsJobTest.ids(handled));
        assertEquals(0, handled.get(0).getIsRead());
        // The button turns enabled only once the loaded list holds unread alarms, so the test
        // waits for that.
        AppRun.await(allRead::isEnabled);
        assertEquals(View.VISIBLE, allRead.getVisibility());

        allRead.performClick();
        // The list only updates after the server's reply, so the test waits until both rows have
        // isRead equal to 1.
        Lists.await(history, l -> l.get(0).getIsRead() == 1 && l.get(1).getIsRead() == 1);
        assertFalse(allRead.isEnabled());
        // Once a row is read, its unread marker is no longer visible.
        assertTrue(Lists.row(history, 0).findViewById(R.id.img_news).getVisibility() != View.VISIBLE);
    }
}
