package com.calvevan.reading;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManagerGlobal;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.function.Function;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The screens the app has opened, newest on top, as the start and the job tests drive them: each
 * screen the app starts is built and shown, finished ones are dropped. Where the app hands over to
 * the system or another app, the host plays the device and its user: permissions asked for are
 * allowed, the system picker and camera answer with the file that {@link #gallery} gives for the
 * asked MIME type (a sample of that kind), anything else is noted in {@link #outside}.
 */
public final class Screens {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** What went outside the app, in order: other apps opened, the picker's and camera's answers. */
    public final List<String> outside = new ArrayList<>();
    /** The file the device's picker and camera hold for a MIME type. */
    public Function<String, File> gallery = type -> AppHost.sample(
            type.startsWith("video") ? "sample.mp4" : type.startsWith("audio") ? "sample.wav" : "sample.png");

    public Activity current() {
        return stack.peek().get();
    }

    public void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        AppHost.settle();
        follow();
    }

    /** The windows over the screen (dialogs, popups), newest first. */
    public List<View> overlays() {
        List<View> windows = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        Collections.reverse(windows);
        windows.removeIf(w -> owner(w) != current() || w == current().getWindow().getDecorView() || !w.isShown());
        return windows;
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
            start(next);
            return;
        }
        if (next != null) {
            answer(next);
        }
        while (stack.size() > 1 && current().isFinishing()) {
            Activity done = stack.pop().pause().stop().destroy().get();
            deliverResult(done);
            stack.peek().resume();
            AppHost.settle();
        }
    }

    /** A finished screen's result goes back to the screen that started it for one (startActivityForResult). */
    private void deliverResult(Activity done) {
        int code = shadowOf(done).getResultCode();
        Intent data = shadowOf(done).getResultIntent();
        if (code == Activity.RESULT_CANCELED && data == null) {
            return;
        }
        try {
            shadowOf(current()).receiveResult(done.getIntent(), code, data);
        } catch (NullPointerException notStartedForAResult) {
            // Robolectric knows no request for this screen: it was started without one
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
}
