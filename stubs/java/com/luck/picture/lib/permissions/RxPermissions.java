// Stand-in for PictureSelector 2.x (com.luck.picture.lib.permissions.RxPermissions): asks for runtime
// permissions and reports the outcome as an Observable. A permission counts as granted when
// ContextCompat.checkSelfPermission says so; the missing ones are asked for through the framework
// (a headless fragment receives onRequestPermissionsResult) and reported from the user's answer.
package com.luck.picture.lib.permissions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Each subscription to requestEach re-checks the permissions on the main thread and, when any is
 * missing on API 23+, adds a fresh headless fragment that asks and then removes itself; its
 * answers, or the current check for names not asked, become the emitted Permission values.
 * Requests are not shared, so two overlapping subscriptions each prompt separately.
 */
public class RxPermissions {
    private static final String FRAGMENT_TAG = "RxPermissions.request";
    private static final int REQUEST_CODE = 0x2A;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits true once when every permission is granted (after asking for the missing ones), false otherwise. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().map(list -> {
            for (Permission permission : list) {
                if (!permission.granted) {
                    return false;
                }
            }
            return true;
        }).toObservable();
    }

    /** Emits one Permission per name, in the order given, then completes. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(emitter -> {
            Runnable ask = () -> ask(permissions, emitter);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ask.run();
            } else {
                new Handler(Looper.getMainLooper()).post(ask);
            }
        });
    }

    private void ask(final String[] permissions, final ObservableEmitter<Permission> emitter) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // A name listed twice is asked once, but emit still reports it twice, once per
            // occurrence.
            if (!isGranted(permission) && !missing.contains(permission)) {
                missing.add(permission);
            }
        }
        // A finishing activity gets no prompt; the current check is reported instead, so a
        // permission not yet granted comes out denied.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.isFinishing()) {
            emit(permissions, null, emitter);
            return;
        }
        String[] asked = missing.toArray(new String[0]);
        ResultCallback callback = (names, results) -> {
            Map<String, Boolean> answers = new HashMap<>();
            for (int i = 0; i < names.length && i < results.length; i++) {
                answers.put(names[i], results[i] == PackageManager.PERMISSION_GRANTED);
            }
            emit(permissions, answers, emitter);
        };
        if (activity instanceof FragmentActivity) {
            SupportRequestFragment.start((FragmentActivity) activity, asked, callback);
        } else {
            FrameworkRequestFragment.start(activity, asked, callback);
        }
    }

    private void emit(String[] permissions, Map<String, Boolean> answers, ObservableEmitter<Permission> emitter) {
        if (emitter.isDisposed()) {
            return;
        }
        for (String name : permissions) {
            boolean granted;
            if (answers != null && answers.containsKey(name)) {
                granted = answers.get(name);
            } else {
                granted = isGranted(name);
            }
            boolean rationale = !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, name);
            emitter.onNext(new Permission(name, granted, rationale));
        }
        emitter.onComplete();
    }

    interface ResultCallback {
        void onResult(String[] permissions, int[] grantResults);
    }

    /** Headless support fragment that asks once and hands the answer back, then removes itself. */
    public static class SupportRequestFragment extends android.support.v4.app.Fragment {
        private String[] permissions;
        private ResultCallback callback;
        private boolean asked;

        static void start(FragmentActivity activity, String[] permissions, ResultCallback callback) {
            SupportRequestFragment fragment = new SupportRequestFragment();
            fragment.permissions = permissions;
            fragment.callback = callback;
            android.support.v4.app.FragmentManager manager = activity.getSupportFragmentManager();
            try {
                manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
            } catch (IllegalStateException busy) {
                // Already inside a transaction: the fragment is created (and asks) when it runs.
                manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions != null && !asked) {
                asked = true;
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            ResultCallback pending = callback;
            callback = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (pending != null) {
                pending.onResult(names, grantResults);
            }
        }
    }

    /** The same for an Activity that is not a FragmentActivity (framework fragments, API 23+). */
    @TargetApi(Build.VERSION_CODES.M)
    public static class FrameworkRequestFragment extends android.app.Fragment {
        private String[] permissions;
        private ResultCallback callback;
        private boolean asked;

        static void start(Activity activity, String[] permissions, ResultCallback callback) {
            FrameworkRequestFragment fragment = new FrameworkRequestFragment();
            fragment.permissions = permissions;
            fragment.callback = callback;
            android.app.FragmentManager manager = activity.getFragmentManager();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            try {
                manager.executePendingTransactions();
            } catch (IllegalStateException busy) {
                // Runs with the transaction already in progress.
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions != null && !asked) {
                asked = true;
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            ResultCallback pending = callback;
            callback = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (pending != null) {
                pending.onResult(names, grantResults);
            }
        }
    }
}
