package com.calvevan.reading;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import com.project.common.utils.DoubleClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

/**
 * The screens the app has opened, newest on top, as the start and the job tests drive them: each
 * screen the app starts is built and shown, finished ones are dropped. Where the app hands over to
 * the system or another app, the host plays the device and its user: permissions asked for are
 * allowed (drawing over other apps too), the system picker and camera answer with the file that
 * {@link #gallery} gives for the asked MIME type (a sample of that kind), the photo gallery
 * (MediaStore) holds the image sample, anything else is noted in {@link #outside}. A screen started
 * for a result hands it back when it finishes.
 */
public final class Screens {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The screens started for a result, with the intent that started them. */
    private final Map<ActivityController<? extends Activity>, Intent> askedForResult = new HashMap<>();
    /** The screens the user left with the home key (stopped, not finished). */
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    /** What went outside the app, in order: other apps opened, the picker's and camera's answers. */
    public final List<String> outside = new ArrayList<>();
    /** The file the device's picker and camera hold for a MIME type. */
    public Function<String, File> gallery = type -> AppHost.sample(
            type.startsWith("video") ? "sample.mp4" : type.startsWith("audio") ? "sample.wav" : "sample.png");

    public Screens() {
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    public Activity current() {
        return stack.peek().get();
    }

    public void start(Intent intent) throws Exception {
        start(intent, false);
    }

    private void start(Intent intent, boolean forResult) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> running = singleTask(intent);
        if (running != null) {
            // a single-task screen that is open comes back to the front with the new intent
            while (stack.peek() != running) {
                stack.pop().pause().stop().destroy();
            }
            running.newIntent(intent);
            if (stopped.remove(running)) {
                running.restart();
            }
            running.resume();
            AppHost.settle();
            follow();
            return;
        }
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        if (forResult) {
            askedForResult.put(stack.peek(), intent);
        }
        AppHost.settle();
        follow();
    }

    /** The open screen of a single-task activity that the intent starts, or null. */
    private ActivityController<? extends Activity> singleTask(Intent intent) {
        try {
            if (app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // a screen of a library's that the manifest does not declare (the e-book reader's)
            return null;
        }
        for (ActivityController<? extends Activity> screen : stack) {
            if (screen.get().getComponentName().equals(intent.getComponent()) && !screen.get().isFinishing()) {
                return screen;
            }
        }
        return null;
    }

    /** The user leaves the app (the home key): the screen on top is paused and stopped, not finished. */
    public void home() {
        stopped.add(stack.peek().pause().stop());
        AppHost.settle();
    }

    /** The device's configuration changes (its font size or night mode): the top screen is built again, not finished. */
    public void recreate() {
        stack.peek().recreate();
        AppHost.settle();
    }

    /**
     * The phone's back key, down then up, through the top screen's window: the screen's onKeyDown
     * sees it first and, where the screen leaves the key alone, onBackPressed follows on its release.
     */
    public void back() throws Exception {
        View window = current().getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        window.dispatchKeyEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        AppHost.settle();
        follow();
    }

    /** The app's last screen has finished (every screen killed, or backed out of the last one). */
    public boolean ended() {
        return current().isFinishing();
    }

    /** The screen's fragment of that type, or one inside its fragments. */
    public static <T extends Fragment> T fragment(Activity screen, Class<T> type) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return type.cast(child);
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Taps a view and follows what it opens. The clock moves on first: screens take a second tap
     * within DoubleClick.INTERVAL for a double click, and so do the lists.
     */
    public void click(View v) throws Exception {
        AppHost.advance(DoubleClick.INTERVAL);
        v.performClick();
        AppHost.settle();
        follow();
    }

    public void click(int id) throws Exception {
        click(current().findViewById(id));
    }

    /** Taps row N of a list and follows what it opens, the clock moved on first as for click. */
    public void tap(RecyclerView list, int position) throws Exception {
        AppHost.advance(DoubleClick.INTERVAL);
        AppHost.tapRow(list, position);
        follow();
    }

    /**
     * The user holds a code with that text in front of the camera while a frame goes by, for the
     * scanning view on screen to read (the QR scanner stand-in), and follows what it opens; false
     * when nothing read it.
     */
    public boolean scan(String text) throws Exception {
        System.setProperty(QRCodeView.HELD_CODE, text);
        AppHost.advance(200);
        boolean read = System.clearProperty(QRCodeView.HELD_CODE) == null;
        follow();
        return read;
    }

    /** The windows over the screen (dialogs, popups), newest first. */
    public List<View> overlays() {
        List<View> windows = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        Collections.reverse(windows);
        // the app's windows over other apps (a floating player) lie over every screen
        windows.removeIf(w -> owner(w) != current() && !overApps(w) && !onScreen(w) || w == current().getWindow().getDecorView() || !w.isShown());
        return windows;
    }

    /** A popup made with the application's context that the app put over the screen (anchored to one of its views). */
    private boolean onScreen(View window) {
        return window.getLayoutParams() instanceof WindowManager.LayoutParams
                && ((WindowManager.LayoutParams) window.getLayoutParams()).token == current().getWindow().getDecorView().getWindowToken();
    }

    private static boolean overApps(View window) {
        return window.getLayoutParams() instanceof WindowManager.LayoutParams
                && ((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }

    /** The activity a window belongs to. */
    private static Activity owner(View root) {
        Context c = root.getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** Starts what the screen started, answers what it asked of other apps, and drops finished screens. */
    public void follow() throws Exception {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            ShadowActivity.IntentForResult asked = stack.isEmpty() ? null : shadowOf(current()).peekNextStartedActivityForResult();
            boolean forResult = asked != null && asked.requestCode >= 0 && asked.intent.filterEquals(next);
            start(next, forResult);
            return;
        }
        if (next != null) {
            answer(next);
        }
        if (stack.size() > 1 && current().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            done.pause().stop().destroy();
            Intent asked = askedForResult.remove(done);
            if (asked != null) {
                shadowOf(current()).receiveResult(asked, shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
            }
            stack.peek().resume();
            AppHost.settle();
            // what the screen starts on the result (the page of a scanned address), or the next finished one
            follow();
        }
        // a screen under the top one that finished (killed by another) goes too
        for (ActivityController<? extends Activity> below : new ArrayList<>(stack)) {
            if (below != stack.peek() && below.get().isFinishing()) {
                stack.remove(below);
                below.pause().stop().destroy();
                AppHost.settle();
            }
        }
    }

    /** The user allows what the app asks; the system picker or camera hands back the gallery's file; any other app is only noted. */
    private void answer(Intent intent) throws Exception {
        String action = String.valueOf(intent.getAction());
        if (action.equals(PackageManager.ACTION_REQUEST_PERMISSIONS)) {
            String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] granted = new int[names.length];
            shadowOf(app).grantPermissions(names);
            outside.add("the user allows " + String.join(", ", names));
            shadowOf(current()).receiveResult(intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, granted));
            AppHost.settle();
            follow();
            return;
        }
        if (action.equals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
            ShadowSettings.setCanDrawOverlays(true);
            outside.add("the user allows the app to draw over other apps");
            shadowOf(current()).receiveResult(intent, Activity.RESULT_OK, null);
            AppHost.settle();
            follow();
            return;
        }
        boolean capture = action.equals(MediaStore.ACTION_IMAGE_CAPTURE) || action.equals(MediaStore.ACTION_VIDEO_CAPTURE);
        if (!capture && !action.equals(Intent.ACTION_GET_CONTENT) && !action.equals(Intent.ACTION_PICK)) {
            outside.add("opens outside the app: " + action + " " + intent.getDataString());
            return;
        }
        String type = capture ? action.equals(MediaStore.ACTION_VIDEO_CAPTURE) ? "video/mp4" : "image/jpeg"
                : intent.getType() != null ? intent.getType() : String.valueOf(app.getContentResolver().getType(intent.getData()));
        File file = gallery.apply(type);
        Intent result = new Intent();
        if (capture) {
            Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                Files.copy(file.toPath(), out);
            }
        } else {
            File picked = new File(app.getCacheDir(), file.getName());
            Files.copy(file.toPath(), picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
            result.setData(Uri.fromFile(picked));
        }
        outside.add("the system " + (capture ? "camera" : "picker") + " hands back " + file.getName());
        shadowOf(current()).receiveResult(intent, Activity.RESULT_OK, result);
        AppHost.settle();
        follow();
    }

    /** The device's photo gallery (MediaStore's images): the image sample, for the MIME types asked. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_MODIFIED});
            File picture = AppHost.sample("sample.png").getAbsoluteFile();
            if (selectionArgs == null || Arrays.asList(selectionArgs).contains("image/png")) {
                rows.addRow(new Object[] {1, picture.getPath(), "image/png", picture.lastModified() / 1000});
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
