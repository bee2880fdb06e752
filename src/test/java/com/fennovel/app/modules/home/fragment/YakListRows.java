package com.fennovel.app.modules.home.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.app.modules.home.activity.main.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Opens the home screen's list tab (signed in) and finds an animal's row there, as a user does. */
public final class YakListRows {
    private YakListRows() {
    }

    public static HomeActivity openList(AppRun run) {
        run.signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppRun.idle();
        home.findViewById(R.id.radio_list).performClick();
        AppRun.idle();
        // the system's permission request started on the way is no screen of the app's
        while (org.robolectric.Shadows.shadowOf(home).getNextStartedActivity() != null) continue;
        return home;
    }

    /** The list row of the animal with this name, once the stand-in's list has arrived. */
    public static View row(HomeActivity home, String name) {
        return row(home.findViewById(R.id.refresh_listView), R.id.home_list_item_caw_name, name);
    }

    /** The row of a screen's RefreshListView whose text view {@code nameId} shows {@code name}. */
    public static View row(View refreshListView, int nameId, String name) {
        RecyclerView list = ((com.fennovel.basesevice.refresh.RefreshListView<?>) refreshListView).getRecyclerView();
        View[] found = new View[1];
        AppRun.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(nameId);
                if (t != null && name.contentEquals(t.getText())) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A geocoder that names the place asked for by its rounded coordinates ("Pasture 31.48,92.05"). */
    @Implements(android.location.Geocoder.class)
    public static class PastureGeocoder {
        @Implementation
        protected List<android.location.Address> getFromLocation(double lat, double lng, int max) {
            android.location.Address a = new android.location.Address(Locale.US);
            a.setAddressLine(0, String.format(Locale.US, "Pasture %.2f,%.2f", lat, lng));
            return Collections.singletonList(a);
        }
    }
}
