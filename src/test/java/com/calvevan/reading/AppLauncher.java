package com.calvevan.reading;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.project.common.view.TRecyclerView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric for a person to try: the stand-in server runs and the app's
 * domain settings point at it (TestBaseApplication), then it launches the manifest's launcher activity with the real Application,
 * and prints the screen after each command (activity, open dialog, latest toast, view tree).
 * Commands (from -Dapp.commands="a; b" or arguments, then stdin with -Dapp.interactive=true):
 *   type ID TEXT | click ID | item ID N | wait MS | back | tree | quit
 * Not a *Test class, so `mvn test` skips it. Run with tools/run-app.sh.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("app.commands", String.join(" ", args));
        }
        Result r = new JUnitCore().run(AppLauncher.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    private Application app;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void launch() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the test Application (TestBaseApplication) has pointed the app at the stand-in server
        System.out.println("stand-in server: " + AppHost.server().baseUrl());
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        print();
        for (String c : System.getProperty("app.commands", "").split(";")) {
            if (!c.trim().isEmpty()) {
                System.out.println("> " + c.trim());
                if (!run(c.trim())) {
                    return;
                }
            }
        }
        if (Boolean.getBoolean("app.interactive")) {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            System.out.print("> ");
            System.out.flush();
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.trim().isEmpty() && !run(line.trim())) {
                    return;
                }
                System.out.print("> ");
                System.out.flush();
            }
        }
    }

    private Activity current() {
        return stack.peek().get();
    }

    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        AppHost.settle();
        follow();
    }

    /** Starts what the screen started, and drops finished screens. */
    private void follow() throws Exception {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            start(next);
            return;
        }
        while (stack.size() > 1 && current().isFinishing()) {
            stack.pop().pause().stop().destroy();
            stack.peek().resume();
            AppHost.settle();
        }
    }

    private boolean run(String command) throws Exception {
        String[] w = command.split("\\s+", 3);
        switch (w[0]) {
            case "quit":
            case "exit":
                return false;
            case "tree":
                break;
            case "type":
                ((EditText) find(w[1])).setText(w.length > 2 ? w[2] : "");
                break;
            case "click":
                find(w[1]).performClick();
                break;
            case "item":
                clickItem(find(w[1]), Integer.parseInt(w[2]));
                break;
            case "wait":
                AppHost.advance(Long.parseLong(w[1]));
                break;
            case "back":
                current().onBackPressed();
                break;
            default:
                System.out.println("commands: type ID TEXT | click ID | item ID N (a list row or a pager page) | wait MS | back | tree | quit");
                return true;
        }
        AppHost.settle();
        follow();
        print();
        return true;
    }

    private void clickItem(View list, int position) {
        if (list instanceof TRecyclerView) {
            AppHost.tapRow(((TRecyclerView<?>) list).rvRecycler, position);
        } else if (list instanceof RecyclerView) {
            AppHost.tapRow((RecyclerView) list, position);
        } else if (list instanceof ViewPager) {
            ((ViewPager) list).setCurrentItem(position, false);
        } else if (list instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) list;
            av.performItemClick(av.getChildAt(position), position, av.getItemIdAtPosition(position));
        } else {
            throw new IllegalArgumentException("not a list");
        }
    }

    /** A view by id name (the app's, else android's): in the open dialogs, newest first, then on the screen. */
    private View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        View v = null;
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0 && v == null && id != 0; i--) {
            if (dialogs.get(i).isShowing()) {
                v = dialogs.get(i).findViewById(id);
            }
        }
        if (v == null && id != 0) {
            v = shown(current().getWindow().getDecorView(), id);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view with id " + idName);
        }
        return v;
    }

    /** The view with that id that is on screen, else the first one (a pager holds one per page). */
    private static View shown(View root, int id) {
        View first = root.findViewById(id);
        if (first == null || first.isShown() || !(root instanceof ViewGroup)) {
            return first;
        }
        ViewGroup g = (ViewGroup) root;
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = shown(g.getChildAt(i), id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return first;
    }

    private void print() {
        System.out.println("== " + current().getClass().getName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            System.out.println("-- dialog");
            System.out.print(tree(dialog.getWindow().getDecorView(), "  "));
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("-- toast \"" + toast + "\"");
        }
        System.out.print(tree(current().findViewById(android.R.id.content), ""));
    }

    static String tree(View v, String indent) {
        if (v.getVisibility() == View.GONE) {
            return "";
        }
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            sb.append(" \"").append(t.getText()).append('"');
            if (t.getHint() != null && t.getText().length() == 0) {
                sb.append(" hint=\"").append(t.getHint()).append('"');
            }
        }
        if (v.getVisibility() != View.VISIBLE) {
            sb.append(" INVISIBLE");
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                sb.append(tree(g.getChildAt(i), indent + "  "));
            }
        }
        return sb.toString();
    }
}
