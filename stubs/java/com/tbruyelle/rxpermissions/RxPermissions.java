/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions, RxJava 1 form): getInstance(context)
 * and request(permissions...), which emits true when every permission is granted. Granted ones are
 * read with ContextCompat.checkSelfPermission; missing ones are asked of the user through a headless
 * fragment of the activity, and the answer is emitted when it arrives.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissionsStandIn";
    private final Context mContext;

    private RxPermissions(Context context) {
        mContext = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public Observable<Boolean> request(final String... permissions) {
        if (allGranted(mContext, permissions)) {
            return Observable.just(true);
        }
        if (!(mContext instanceof Activity)) {
            return Observable.just(false);
        }
        FragmentManager fm = ((Activity) mContext).getFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        final RequestFragment f = fragment;
        return f.result.first().doOnSubscribe(new rx.functions.Action0() {
            @Override
            public void call() {
                f.requestPermissions(permissions, 42);
            }
        });
    }

    static boolean allGranted(Context context, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Receives the user's answer to the permission dialog. */
    public static class RequestFragment extends Fragment {
        final PublishSubject<Boolean> result = PublishSubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            result.onNext(granted);
        }
    }
}
