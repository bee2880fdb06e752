/*
 * Checks system messages on the news screen's system tab. Unread badges per category are read as
 * view visibility. A category's list shows its messages, and opening one marks it read and
 * disables that list's all-read button. Returning to the news screen via pause and resume
 * refreshes the badges. The platform category's all-read marks both its messages, and the tab's
 * own all-read clears every remaining category.
 */
package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.entitys.resp.RespSystemMsg;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.home.activity.main.MyNewsActivity;
import com.fennovel.app.modules.home.activity.main.SysNewsActivity;
import com.fennovel.app.modules.home.activity.main.SysNewsDetailsActivity;
import com.fennovel.basesevice.refresh.RefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** System messages by category with unread marks, a category's list, detail marks read, all read. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessagesJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    /**
     * A badge counts as shown only when VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    private static boolean shown(MyNewsActivity news, int id) {
        return news.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void categoriesShowUnreadAndReadingClearsThem() {
        HomeActivity home = AppRun.signInHome();
        home.findViewById(R.id.rl_message).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The news screen is built from the intent home started, and its controller is kept so
        // pause and resume can refresh the badges.
        ActivityController<MyNewsActivity> screen = Robolectric.buildActivity(MyNewsActivity.class, intent).setup();
        MyNewsActivity news = screen.get();
        ((ViewPager) news.findViewById(R.id.view_pager)).setCurrentItem(MyNewsActivity.TAB_SYSTEM_MSG);
        // The quarantine badge appearing marks the category data as loaded.
        AppRun.await(() -> shown(news, R.id.img_news_quar));
        assertTrue(shown(news, R.id.img_news_fix) && shown(news, R.id.img_news_estrus) && shown(news, R.id.img_news_plate));
        assertFalse("breeding messages are all read", shown(news, R.id.img_news_breed));

        // quarantine: one unread message; opening it shows it and marks it read
        news.findViewById(R.id.quar_layout).performClick();
        SysNewsActivity quar = AppRun.next(news, SysNewsActivity.class);
        assertEquals(news.getString(R.string.msg_quar_str), ((TextView) quar.findViewById(R.id.views_nav_title)).getText().toString());
        RefreshListView<RespSystemMsg.SystemMsg> list = quar.findViewById(R.id.refresh_listView);
        // Lists.await gives back the list's data once it holds exactly one message.
        List<RespSystemMsg.SystemMsg> data = Lists.await(list, l -> l.size() == 1);
        // 0 marks unread and 1 read, as the checks below use.
        assertEquals(0, data.get(0).getIsRead());
        TextView allRead = (TextView) quar.getNavigation().getRightBar();
        // All-read is enabled while the list has an unread message.
        assertTrue(allRead.isEnabled());
        Lists.row(list, 0).performClick();
        SysNewsDetailsActivity detail = AppRun.next(quar, SysNewsDetailsActivity.class);
        assertEquals("Batch Q1 has been approved.", ((TextView) detail.findViewById(R.id.txt_content)).getText().toString());
        // Opening the detail marks the message read, which the list's item then reflects.
        AppRun.await(() -> list.getAdapter().getItem(0).getIsRead() == 1);
        // With nothing unread left in this category, its all-read is disabled.
        assertFalse(allRead.isEnabled());
        // Pausing and resuming the news screen reloads the badges, so the quarantine mark goes
        // away.
        screen.pause().resume();
        AppRun.await(() -> !shown(news, R.id.img_news_quar));

        // the platform category lists notices and update notes; all read there marks both
        news.findViewById(R.id.plate_layout).performClick();
        SysNewsActivity plate = AppRun.next(news, SysNewsActivity.class);
        RefreshListView<RespSystemMsg.SystemMsg> plates = plate.findViewById(R.id.refresh_listView);
        // Two platform messages, expected as one notice and one update note.
        Lists.await(plates, l -> l.size() == 2);
        plate.getNavigation().getRightBar().performClick();
        // One all-read tap marks both platform messages read.
        AppRun.await(() -> plates.getAdapter().getItem(0).getIsRead() == 1 && plates.getAdapter().getItem(1).getIsRead() == 1);
        screen.pause().resume();
        AppRun.await(() -> !shown(news, R.id.img_news_plate));
        // Other categories keep their marks.
        assertTrue(shown(news, R.id.img_news_fix));

        // all read on the tab clears every category
        TextView tabAllRead = (TextView) news.getNavigation().getRightBar();
        assertTrue(tabAllRead.isEnabled());
        tabAllRead.performClick();
        // After the tab-wide all-read, the remaining category badges disappear.
        AppRun.await(() -> !shown(news, R.id.img_news_fix) && !shown(news, R.id.img_news_estrus));
        // With no unread messages anywhere, the tab's all-read is disabled.
        assertFalse(tabAllRead.isEnabled());
    }
}
