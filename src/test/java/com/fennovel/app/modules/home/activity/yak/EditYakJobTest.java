/*
 * Drives the animal edit flow under Robolectric against the test server held by AppRun. Each test
 * signs in, opens the details screen for animal id 1, and reaches the edit screen through the
 * navigation bar's right button. The first test covers several steps in order: a refused weight,
 * new text fields, a value picked on a popup wheel, and a photo picked from the album. It then
 * hands the edit screen's result back to the details screen and checks what the details show on
 * reload. The second test checks that typing over the whole weight text keeps only the new value.
 */
package com.fennovel.app.modules.home.activity.yak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.basesevice.view.LinearItemView;
import com.fennovel.basesevice.view.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Edit an animal from its record: name, weight (checked), neutered flag, a side photo. */
@RunWith(RobolectricTestRunner.class)
public class EditYakJobTest {
    /**
     * Each test instance gets its own AppRun, which owns the test server used below and is closed
     * after every test.
     */
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    public void editSavesFieldsAndUploadedPhotoThenRecordReloads() throws Exception {
        run.signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), YakDetailsActivity.class).putExtra("id", 1);
        YakDetailsActivity details = Robolectric.buildActivity(YakDetailsActivity.class, open).setup().get();
        TextView name = details.findViewById(R.id.txt_yak_name);
        // The record loads asynchronously, so the test waits until the name shows before it taps
        // anything on this screen.
        AppRun.await(() -> "Dawa".contentEquals(name.getText()));

        details.getNavigation().getRightButton().performClick();
        AppRun.idle();
        // The request is peeked rather than taken and kept, because the edit result is later
        // delivered against this same intent in receiveResult.
        Intent editIntent = shadowOf(details).peekNextStartedActivity();
        EditYakDetailActivity edit = AppRun.next(details, EditYakDetailActivity.class);
        EditText weight = edit.findViewById(R.id.txt_yak_weight);
        // The form is prefilled from the record, with the weight shown to one decimal place.
        assertEquals("320.0", weight.getText().toString());

        // a weight of 0 is refused before anything is sent
        weight.setText("0");
        edit.findViewById(R.id.btn_save).performClick();
        AppRun.idle();
        // The warning toast shows, and the screen still being open proves the save went no
        // further.
        assertEquals(edit.getString(R.string.yak_weight_not_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.txt_yak_name)).setText("Dawa2");
        weight.setText("335.5");
        // Tapping the neutered field opens a popup wheel; picking index 1 and confirming is what
        // later shows as "Yes" on the details screen.
        edit.findViewById(R.id.txt_yak_isneuter).performClick();
        AppRun.idle();
        View selector = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) selector.findViewById(R.id.whv_selector)).setSeletion(1);
        selector.findViewById(R.id.txt_confirm).performClick();
        AppRun.idle();

        // left side photo from the album
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Camera and storage permissions are granted just before this tap, as the photo picker
        // asks for them.
        edit.findViewById(R.id.txt_select_left).performClick();
        AppRun.idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.select_pop_album).performClick();
        AppRun.idle();
        // The album choice starts a GET_CONTENT request for a result, which the test answers below
        // with a real 40 by 30 PNG so the picked file can be decoded.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(Environment.getExternalStorageDirectory(), "left.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        edit.findViewById(R.id.btn_save).performClick();
        AppRun.idle();
        // Saving includes the upload, so the wait allows up to 10 seconds; if the screen never
        // finishes, the assertion reports the latest toast text.
        AppRun.await(edit::isFinishing, 10_000);
        assertTrue(ShadowToast.getTextOfLatestToast(), edit.isFinishing());
        // The edit screen finishes with result code 2, which is the code delivered to the details
        // screen below.
        assertEquals(2, shadowOf(edit).getResultCode());

        // Robolectric does not pass results between activities, so the edit screen's result intent
        // is handed to the details screen against the request kept earlier.
        shadowOf(details).receiveResult(editIntent, 2, shadowOf(edit).getResultIntent());
        AppRun.await(() -> "Dawa2".contentEquals(name.getText()));
        // The details screen shows the weight to two decimal places, so 335.5 is read back as
        // "335.50".
        assertEquals("335.50", ((LinearItemView) details.findViewById(R.id.txt_weight)).getTvRight().getText().toString());
        assertEquals("Yes", ((LinearItemView) details.findViewById(R.id.txt_isneuter)).getTvRight().getText().toString());
        ViewGroup banner = details.findViewById(R.id.top_img_banner);
        assertEquals("front and the new left photo", 2, banner.getChildCount());
        banner.getChildAt(1).performClick();
        AppRun.idle();
        BrowseImgActivity browser = AppRun.next(details, BrowseImgActivity.class);
        assertEquals(details.getString(R.string.edit_yak_img_left), browser.getNavigation().getNavTitleView().getText().toString());
        java.util.List<?> imgs = (java.util.List<?>) browser.getIntent().getSerializableExtra("imgList");
        String leftUrl = ((com.fennovel.basesevice.entitys.BrowsImg) imgs.get(1)).getImgPath();
        // The left image URL must point at the test server and end in "_upload.jpg", which ties it
        // to the uploaded file and not to a local path.
        assertTrue(leftUrl, leftUrl.startsWith(run.server.url()) && leftUrl.endsWith("_upload.jpg"));
    }

    @Test
    public void typingOverTheWholeWeightLeavesTheNewValue() {
        run.signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), YakDetailsActivity.class).putExtra("id", 1);
        YakDetailsActivity details = Robolectric.buildActivity(YakDetailsActivity.class, open).setup().get();
        AppRun.await(() -> "Dawa".contentEquals(((TextView) details.findViewById(R.id.txt_yak_name)).getText()));
        details.getNavigation().getRightButton().performClick();
        AppRun.idle();
        EditText weight = AppRun.next(details, EditYakDetailActivity.class).findViewById(R.id.txt_yak_weight);
        assertEquals("320.0", weight.getText().toString());

        // all of it selected, then 9 typed
        weight.getText().replace(0, weight.length(), "9");
        // Replacing the whole range stands in for select-all then typing; if any of the old
        // "320.0" stayed in the field, this would fail.
        assertEquals("9", weight.getText().toString());
    }
}
