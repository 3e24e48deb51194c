/*
 * Asks for runtime permissions and reports a single yes-or-no to a Callback. Missing permissions
 * on API 23 or later are requested through a viewless RequestFragment, which asks in onCreate,
 * removes itself on the answer and forwards it; the callback lives only in that fragment's fields.
 */
package com.daltelor.communityedu.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
    /**
     * The result handler does not compare it, since each RequestFragment sends at most one
     * request.
     */
    private static final int REQUEST_CODE = 1;

    public interface Callback {
        void onResult(boolean granted);
    }

    /**
     * Calls back at once when every permission is held, or below API 23 where nothing can be
     * asked; otherwise asks through a headless fragment, which receives and passes on the answer.
     */
    public static void permission(Activity activity, Callback callback, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            // One missing permission is enough to make granted false; an empty list leaves it
            // true.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        // Below API 23 the computed value is passed on, so a missing permission reports false
        // without any prompt.
        if (granted || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onResult(granted);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.mCallback = callback;
        fragment.mPermissions = permissions;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        Callback mCallback;
        String[] mPermissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated by the system has lost both fields, so it does not ask again.
            if (mPermissions != null) {
                requestPermissions(mPermissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Empty grantResults, which Android delivers when the request is cancelled, count as
            // denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // A fragment restored after recreation has lost the caller's callback.
            if (mCallback != null) {
                mCallback.onResult(granted);
            }
        }
    }
}
