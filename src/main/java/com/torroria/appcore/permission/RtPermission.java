/*
 * Checks runtime permissions for a FragmentActivity and routes the outcome to the caller's
 * callbacks. start() splits the wanted permissions into granted and missing. Missing ones are
 * asked through a RequestFragment that is attached without a view, makes the system request, and
 * hands the answer back to onResult. The requested field carries the missing list across that
 * round trip, so one instance handles one request at a time.
 */
package com.torroria.appcore.permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: granted ones go straight to onGranted; the others are asked of the system
 * (after the rationale, when the user refused them before), and the answer goes to onGranted or
 * onDenied.
 */
public final class RtPermission {
    private static final String TAG = "RtPermission";
    private final FragmentActivity activity;
    /**
     * Empty by default, so start() without runtime() reports granted with an empty list.
     */
    private String[] permissions = new String[0];
    private Action<List<String>> granted;
    private Action<List<String>> denied;
    private Rationale<List<String>> rationale;
    private List<String> requested;

    private RtPermission(FragmentActivity activity) {
        this.activity = activity;
    }

    public static RtPermission with(FragmentActivity activity) {
        return new RtPermission(activity);
    }

    public RtPermission runtime(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public RtPermission onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public RtPermission onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public RtPermission rationale(Rationale<List<String>> rationale) {
        this.rationale = rationale;
        return this;
    }

    public void start() {
        List<String> missing = new ArrayList<>();
        boolean refusedBefore = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                // One permission whose rationale should be shown is enough to send all missing
                // ones down the rationale path.
                refusedBefore |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (missing.isEmpty()) {
            // Success hands on the full list given to runtime(), not only the part that was
            // checked.
            deliver(granted, Arrays.asList(permissions));
        } else if (refusedBefore && rationale != null) {
            rationale.showRationale(activity, missing, new Executor() {
                @Override
                public void execute() {
                    request(missing);
                }

                @Override
                public void cancel() {
                    deliver(denied, missing);
                }
            });
        } else {
            request(missing);
        }
    }

    private void request(List<String> missing) {
        // Kept so that onResult knows which permissions this request covered.
        requested = missing;
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        // commitNow attaches the fragment synchronously, so the requestPermissions call below runs
        // on an added fragment.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        fragment.requestPermissions(missing.toArray(new String[0]), 1);
    }

    private void onResult(String[] asked, int[] results) {
        // A permission asked and not granted (a cancelled prompt answers with no results) is refused.
        List<String> refused = new ArrayList<>(requested);
        // The loop is bounded by both arrays. For example, asked [CAMERA, LOCATION] with results
        // [GRANTED, DENIED] leaves only LOCATION refused.
        for (int i = 0; i < asked.length && i < results.length; i++) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                refused.remove(asked[i]);
            }
        }
        if (refused.isEmpty()) {
            // As on the already-granted path, success reports every permission given to runtime().
            deliver(granted, Arrays.asList(permissions));
        } else {
            deliver(denied, refused);
        }
    }

    private static void deliver(Action<List<String>> action, List<String> data) {
        if (action != null) {
            action.onAction(data);
        }
    }

    /**
     * Receives the system's answer for one request, then removes itself.
     */
    public static final class RequestFragment extends Fragment {
        private RtPermission request;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // The fragment removes itself before the callbacks run. commitAllowingStateLoss lets
            // the removal go through even after the activity has saved its state.
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // request is set only by request(), so a fragment the system recreated has none, and
            // its result is dropped.
            if (request != null) {
                request.onResult(permissions, grantResults);
            }
        }
    }
}
