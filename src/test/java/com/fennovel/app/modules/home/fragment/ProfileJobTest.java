/*
 * Edits the user profile end to end under Robolectric. It grants album and camera permissions,
 * opens the profile from the Me tab, changes the name and address, picks a head photo and a front
 * ID photo through the album popup, and saves. It then checks the server's user record: the new
 * texts, two distinct image URLs on the server's image query path, an empty back-photo field, and
 * both URLs answering 200. Reopening the profile must then show the new values.
 */
package com.fennovel.app.modules.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.modules.user.activity.EditUserInfoActivity;
import com.fennovel.app.modules.user.activity.MeInfoActivity;
import com.fennovel.basesevice.comm.BasePermissionConfig;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Me → profile → edit name, address, head and ID photo (uploaded) → the profile and the stand-in show them. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a photo row, chooses the album in the popup and answers with the image file. */
    private static void pick(EditUserInfoActivity edit, int row, File image) {
        edit.findViewById(row).performClick();
        AppRun.idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.select_pop_album).performClick();
        // Choosing the album starts ACTION_GET_CONTENT for a result; answering with RESULT_OK and
        // a file URI acts as the user picking that image.
        ShadowActivity.IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        shadowOf(edit).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        AppRun.idle();
    }

    /**
     * Writes a blank 64x48 RGB PNG into the app's cache dir, so the picker result points at a real
     * file that can be decoded.
     */
    private static File image(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /**
     * Returns the HTTP status of a GET request to url, and disconnects even if reading the code
     * throws.
     */
    private static int status(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            return c.getResponseCode();
        } finally {
            c.disconnect();
        }
    }

    @Test
    public void profileEditedWithUploadedPhotos() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BasePermissionConfig.PERMISSIONS_ALBUM_CAMERA);
        HomeActivity home = MeTab.open(AppRun.PASSWORD);
        MeTab.click(home, R.id.rl_user_info);
        MeInfoActivity info = AppRun.next(home, MeInfoActivity.class);
        // Waits until the loaded name appears before checking the other fields.
        AppRun.await(() -> "Tenzin".equals(text(info, R.id.edit_name)));
        assertEquals("Nagqu", text(info, R.id.edit_address));
        assertEquals("13800000001", text(info, R.id.edit_phone_number));

        // The right button of the navigation bar opens the editor, which starts filled with the
        // current name.
        info.getNavigation().getRightButton().performClick();
        EditUserInfoActivity edit = AppRun.next(info, EditUserInfoActivity.class);
        assertEquals("Tenzin", text(edit, R.id.edit_name));
        ((EditText) edit.findViewById(R.id.edit_name)).setText("Dorje");
        ((EditText) edit.findViewById(R.id.edit_address)).setText("Amdo");
        pick(edit, R.id.head_img, image("head.png"));
        pick(edit, R.id.line_face, image("card-front.png"));
        edit.findViewById(R.id.save).performClick();
        // The save is confirmed through the dialog message once the save has gone through.
        AppRun.await(() -> edit.getString(R.string.save_success_str).equals(AppRun.dialogMessage()));

        JsonObject user = run.server.records("users").get(0);
        assertEquals("Dorje", user.get("name").getAsString());
        assertEquals("Amdo", user.get("address").getAsString());
        // Both photos must be stored as URLs on the server's own image query path; because the two
        // values differ, each photo was uploaded on its own.
        String prefix = run.server.url() + "/mcstorage/fastDFS/queryImg.api?fileId=";
        String head = user.get("headerImage").getAsString(), front = user.get("idCardImg").getAsString();
        assertTrue(head, head.startsWith(prefix));
        assertTrue(front, front.startsWith(prefix) && !front.equals(head));
        // No back photo was picked, so that field stays empty.
        assertEquals("", user.get("idCardImgBak").getAsString());
        // Fetching each URL shows that the uploaded file is actually served, not only recorded.
        assertEquals(200, status(head));
        assertEquals(200, status(front));

        // The editor finishes after saving; the profile is then reopened from Home to check that
        // it loads the new values.
        AppRun.await(edit::isFinishing);
        MeTab.click(home, R.id.rl_user_info);
        MeInfoActivity again = AppRun.next(home, MeInfoActivity.class);
        AppRun.await(() -> "Dorje".equals(text(again, R.id.edit_name)));
        assertEquals("Amdo", text(again, R.id.edit_address));
    }
}
