/*
 * Checks each requested permission, asks the system only for the ones not yet granted, and reports
 * the outcome to the listener. setListener must be called before requestPermissions; with no
 * listener set, neither path reports anything.
 */
package com.talrator.videoplayer.util;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 无界面的 Fragment，代为申请运行时权限并把结果交给 PermissionListener
 */
public class PermissionFragment extends Fragment {

    /**
     * Tags this fragment's own request, so results carrying any other request code are ignored.
     */
    private static final int REQUEST_CODE = 0x2a;
    private PermissionListener mListener;

    public void setListener(PermissionListener listener) {
        mListener = listener;
    }

    public void requestPermissions(String[] permissions) {
        // The check uses getActivity, so the fragment must already be attached when this is
        // called.
        List<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        if (needed.isEmpty()) {
            if (mListener != null) {
                mListener.onGranted();
            }
        } else {
            // Calls the two-argument Fragment overload; the system's answer comes back in
            // onRequestPermissionsResult.
            requestPermissions(needed.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE || mListener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty result, as when the request is interrupted, counts as a denial, so onDenied can
        // receive an empty list.
        if (denied.isEmpty() && grantResults.length > 0) {
            mListener.onGranted();
        } else {
            mListener.onDenied(denied);
        }
    }
}
