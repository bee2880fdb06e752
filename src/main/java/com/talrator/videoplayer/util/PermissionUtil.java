/*
 * Requests runtime permissions through a headless PermissionFragment attached to the activity. The
 * constructor finds the fragment by TAG or adds a new one, and requestPermissions hands the
 * listener and the permission array to that fragment.
 */
package com.talrator.videoplayer.util;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class PermissionUtil {

    private static final String TAG = PermissionUtil.class.getSimpleName();

    private PermissionFragment fragment;

    public PermissionUtil(@NonNull FragmentActivity activity) {
        this.fragment = getRxPermissionsFragment(activity);
    }

    private PermissionFragment getRxPermissionsFragment(FragmentActivity activity) {
        // Reusing the tagged fragment keeps one per activity across repeated PermissionUtil
        // instances.
        PermissionFragment fragment = (PermissionFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
        boolean isNewInstance = fragment == null;
        if (isNewInstance) {
            fragment = new PermissionFragment();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager
                    .beginTransaction()
                    .add(fragment, TAG)
                    .commit();
            // Runs the commit now so the fragment is added before the constructor returns.
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    public void requestPermissions(String[] permission, PermissionListener listener) {
        // The listener is set before the request so the fragment already holds it when results
        // arrive.
        fragment.setListener(listener);
        fragment.requestPermissions(permission);
    }
}
