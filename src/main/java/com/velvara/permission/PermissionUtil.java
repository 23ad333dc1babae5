/*
 * Requests runtime permissions for an activity and reports one of three outcomes to a listener.
 * Permissions that are already granted are dropped first, and if none remain, the grant is
 * reported at once with no request. Otherwise a fragment with no view is added carrying the
 * remaining permissions. It asks for them when it starts, sorts the result into granted, denied or
 * denied for good, and then removes itself.
 */
package com.velvara.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：已全部授予时直接回调 onPermissionGranted；否则由一个无界面的 Fragment 申请，
 * 结果为全部授予、拒绝，或被勾选“不再询问”（需去设置中打开）。
 */
public class PermissionUtil {

    private static final String FRAGMENT_TAG = "PermissionUtil";
    /**
     * This code is matched in onRequestPermissionsResult, so results arriving with any other
     * request code are ignored.
     */
    private static final int REQUEST_CODE = 0x5A;
    private final OnPermissionRequestListener mListener;

    public PermissionUtil(OnPermissionRequestListener listener) {
        mListener = listener;
    }

    public void requestPermissions(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // An empty input array also reaches this branch and is reported as granted.
        if (denied.isEmpty()) {
            mListener.onPermissionGranted();
            return;
        }
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.mListener = mListener;
        fragment.mPermissions = denied.toArray(new String[0]);
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        OnPermissionRequestListener mListener;
        String[] mPermissions;

        @Override
        public void onStart() {
            super.onStart();
            if (mPermissions != null) {
                requestPermissions(mPermissions, REQUEST_CODE);
                // The list is cleared after asking, so a later onStart, such as when the
                // permission dialog closes, does not request again.
                mPermissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || mListener == null) {
                return;
            }
            // This starts false for an empty result, so an interrupted request with no results is
            // reported as denied.
            boolean allGranted = grantResults.length > 0;
            boolean neverAsk = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    // A denied permission with no rationale to show is treated as the user having
                    // chosen not to be asked again, and one such permission is enough.
                    neverAsk |= !shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            if (allGranted) {
                mListener.onPermissionGranted();
            } else if (neverAsk) {
                // This call always passes false.
                mListener.onPermissionSetting(false);
            } else {
                mListener.onPermissionDenied();
            }
            // Removing the fragment ends the request once a result has been reported.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public interface OnPermissionRequestListener {
        void onPermissionGranted();

        void onPermissionDenied();

        void onPermissionSetting(boolean allPermissionGranted);
    }
}
