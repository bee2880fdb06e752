/*
 * Opens feedback from the Me tab. It checks the text field's length cap and that whitespace-only
 * text keeps the save button disabled. It then saves a message and reads it back from the server's
 * feedback records.
 */
package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.user.activity.FeedbackActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Me → feedback (empty text refused) → stored by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    public void feedbackIsStoredAndBlankTextRefused() {
        HomeActivity home = MeTab.open(AppRun.PASSWORD);
        MeTab.click(home, R.id.user_feedback);
        FeedbackActivity feedback = AppRun.next(home, FeedbackActivity.class);
        EditText text = feedback.findViewById(R.id.edit_edit_remark);

        text.setText("a".repeat(100));
        // 100 characters set, 80 kept: the field enforces its limit even on programmatic text.
        assertEquals("the counter's limit", 80, text.length());
        text.setText("   ");
        // The button state follows text changes, so the looper runs before the button is read.
        AppRun.idle();
        assertFalse(feedback.findViewById(R.id.save).isEnabled());

        text.setText("Collar of Pema loses charge in two days");
        AppRun.idle();
        assertTrue(feedback.findViewById(R.id.save).isEnabled());
        feedback.findViewById(R.id.save).performClick();
        AppRun.await(() -> feedback.getString(R.string.feedback_success).equals(AppRun.dialogMessage()));
        // Exactly one record, since the whitespace text was never sent.
        assertEquals(1, run.server.records("feedback").size());
        assertEquals("Collar of Pema loses charge in two days", run.server.records("feedback").get(0).get("content").getAsString());
    }
}
