/*
 * Builds a NavigationView on the application context and checks three things: the title text is
 * set, showing the back button hides the menu button, and the back listener runs on click.
 */
package com.fennovel.basesevice.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fennovel.basesevice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationViewTest {

    @Test
    public void inflatesItsBarAndRoutesTheBackClick() {
        NavigationView nav = new NavigationView(RuntimeEnvironment.getApplication());
        nav.setNavTitle("Herd");
        assertEquals("Herd", nav.getNavTitleView().getText().toString());

        View back = nav.findViewById(R.id.views_nav_back_btn);
        View menu = nav.findViewById(R.id.views_nav_menu_btn);
        nav.setShowBackButton(true);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(View.GONE, menu.getVisibility());

        final boolean[] clicked = {false};
        nav.setOnBackClickListener(v -> clicked[0] = true);
        // performClick returns true only when a click listener ran, so this also proves that
        // setOnBackClickListener reached the back button.
        assertTrue(back.performClick());
        assertTrue(clicked[0]);
    }
}
