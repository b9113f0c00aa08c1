package com.calvevan.reading;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdetia.educationroom.room.global.GlobalParams;
import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.common.res.view.WheelView;
import com.project.common.utils.DoubleClick;
import com.project.common.view.TRecyclerView;
import com.yyydjk.library.DropDownMenu;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.RoomApiHandler;

/**
 * Starts the app under Robolectric for a person to try: the stand-in server runs and the app's
 * domain settings point at it (TestBaseApplication), then it launches the manifest's launcher activity with the real Application,
 * and prints the screen after each command (activity, open dialog, latest toast, a web page's
 * address, view tree).
 * Commands (from -Dapp.commands="a; b" or arguments, then stdin with -Dapp.interactive=true):
 *   type ID TEXT | click ID | item ID N | key ID | hold ID [N] | drag ID N ID M | wait MS | back
 *   | home | js NAME JSON | submit FIELDS | route PATH | open ACTIVITY | scan TEXT | hear silence|NAME
 *   | oauth UID NAME | room ... | tree | quit
 * item also picks tab N of a tab bar (TabLayout, MagicIndicator, DropDownMenu) and turns a wheel
 * to its item N. key is the keyboard's action key on a field (search, done, ...), hold a long
 * press on row N of a list or on the view. ID#N is the Nth view with that id where one stands
 * more than once. After each step the scrolls the app set going (a page turn) end, as drawing
 * ends them on a device. click and hold refuse a view laid out with no size: a finger can't touch it.
 * back is the phone's back key on the screen on top (its onKeyDown first). When the app's last
 * screen finishes, the start prints "-- the app has ended" and ends as quit does.
 * drag draws a finger from child N of the view ID to child M of the other (lines, dragged items).
 * js calls the bridge of the page on screen as its script would ("$SERVER/" in the JSON is the
 * stand-in server's address). submit sends the form of the web page on screen with the fields
 * ("account=...&password=...") as its user would. route opens a screen by its ARouter path, as the
 * app's RouterUtil does. open starts a screen the manifest declares (class or simple name) as an
 * outside caller's startActivity does. scan holds a code with TEXT in front of the camera while a
 * frame goes by, for the scanning view on screen to read (the QR scanner stand-in). hear sets
 * what the microphone hears: silence, or the WAV sample NAME (sample, at the start). oauth sets the
 * QQ or WeChat account that the next sign-in grants (the Umeng stand-in's user id and name).
 * A command the screen can't take is reported in one line and the session goes on. Where the app
 * hands over to another app, the host plays the device (Screens): the system picker and camera
 * answer with a sample file of the asked kind (stubs/server/files), other apps opened are printed.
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
    private Screens screens;
    private int outsideSeen;

    @Test
    public void launch() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the test Application (TestBaseApplication) has pointed the app at the stand-in server
        System.out.println("stand-in server: " + AppHost.server().baseUrl());
        screens = new Screens();
        screens.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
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
        return screens.current();
    }

    private boolean run(String command) throws Exception {
        try {
            return runOrFail(command);
        } catch (Exception | LinkageError e) {
            System.out.println("! " + command + ": " + e);
            return true;
        }
    }

    private boolean runOrFail(String command) throws Exception {
        String[] w = command.split("\\s+", 3);
        switch (w[0]) {
            case "quit":
            case "exit":
                return false;
            case "tree":
                break;
            case "type":
                field(find(w[1])).setText(w.length > 2 ? w[2] : "");
                break;
            case "click":
                click(reachable(find(w[1])));
                break;
            case "item":
                clickItem(find(w[1]), Integer.parseInt(w[2]));
                break;
            case "key":
                actionKey(field(find(w[1])));
                break;
            case "hold":
                hold(reachable(find(w[1])), w.length > 2 ? Integer.parseInt(w[2]) : -1);
                break;
            case "drag":
                String[] d = command.split("\\s+");
                AppHost.drag(child(d[1], d[2]), child(d[3], d[4]));
                break;
            case "wait":
                AppHost.pass(Long.parseLong(w[1]));
                break;
            case "back":
                screens.back();
                break;
            case "js":
                js(w[1], w.length > 2 ? w[2] : "null");
                break;
            case "home":
                screens.home();
                break;
            case "room":
                room(w[1], w.length > 2 ? w[2] : "");
                break;
            case "submit":
                AppHost.submitPage(current(), w.length > 2 ? w[1] + " " + w[2] : w[1]);
                break;
            case "oauth":
                System.setProperty("standin.oauth.uid", w[1]);
                System.setProperty("standin.oauth.name", w.length > 2 ? w[2] : w[1]);
                break;
            case "route":
                // as the app's RouterUtil.navigation(context, path) does
                RouterUtil.navigation(current(), w[1]);
                break;
            case "open":
                open(w[1]);
                break;
            case "scan":
                if (w.length < 2) {
                    throw new IllegalArgumentException("scan TEXT");
                }
                if (!screens.scan(command.substring(4).trim())) {
                    throw new IllegalStateException("no view on screen is scanning");
                }
                break;
            case "hear":
                // what the device's microphone hears from now on: silence, or a WAV sample of stubs/server/files
                AppHost.microphone(w[1].equals("silence") ? null : AppHost.sample(w[1] + ".wav"), 100);
                break;
            default:
                System.out.println("commands (ID#N: the Nth view with that id): type ID TEXT | click ID | item ID N (a list row, a pager page, a tab, a wheel's item, or what takes a tap in row N of another group) | key ID (the keyboard's action key) | hold ID [N] (a long press on row N, or on the view) | drag ID N ID M | wait MS | back | home | js NAME JSON | submit FIELDS | route PATH | open ACTIVITY | scan TEXT | hear silence|NAME | oauth UID NAME | room answer OPTIONS RIGHT | room answer end | room page N/TOTAL | room mic [USERID] | room whiteboard [USERID] | tree | quit");
                return true;
        }
        AppHost.settle();
        screens.follow();
        if (screens.ended()) {
            System.out.println("-- the app has ended");
            return false;
        }
        scrollsEnd();
        print();
        return true;
    }

    /**
     * The scrolls the app set going (a pager's page turn, a wheel) end, as the frames a device draws
     * run them (here nothing draws): each view's computeScroll, twice, on an animation clock a second on.
     */
    private void scrollsEnd() {
        AnimationUtils.lockAnimationClock(SystemClock.uptimeMillis() + 1000);
        List<View> windows = new ArrayList<>(screens.overlays());
        windows.add(current().getWindow().getDecorView());
        for (int pass = 0; pass < 2; pass++) {
            windows.forEach(AppLauncher::computeScroll);
        }
        AnimationUtils.unlockAnimationClock();
        AppHost.settle();
    }

    private static void computeScroll(View v) {
        v.computeScroll();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            computeScroll(((ViewGroup) v).getChildAt(i));
        }
    }

    /**
     * A control is clicked; a view that takes no clicks itself is tapped, so that what lies under it
     * gets the touch, and so is a control in a list's row (a list may see its rows' taps through a
     * touch listener alone): through the window where it is on screen, else through its list.
     */
    private static void click(View v) {
        RecyclerView list = null;
        for (ViewParent p = v.getParent(); p != null; p = p.getParent()) {
            list = list == null && p instanceof RecyclerView ? (RecyclerView) p : list;
        }
        if (list != null) {
            press(v.getGlobalVisibleRect(new Rect()) ? (ViewGroup) v.getRootView() : list, v, 50);
        } else if (v.hasOnClickListeners() || v.isClickable()) {
            v.performClick();
        } else {
            AppHost.tap(v);
        }
    }

    /**
     * A finger on a view, through the group that holds it (its list, or its window), held for millis
     * (a long press from 500); the clock moves on first, as between a person's taps (not a double tap).
     */
    private static void press(ViewGroup through, View v, long millis) {
        AppHost.advance(DoubleClick.INTERVAL);
        AppHost.press(through, v, millis);
    }

    /** A view a finger can reach: one the screen lays out with no width or no height is refused. */
    private static View reachable(View v) {
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            throw new IllegalStateException(v.getResources().getResourceEntryName(v.getId()) + " has no size");
        }
        return v;
    }

    /** A long press on row N of a list, or on the view itself (N < 0). */
    private static void hold(View v, int row) {
        RecyclerView list = v instanceof TRecyclerView ? ((TRecyclerView<?>) v).rvRecycler : v instanceof RecyclerView ? (RecyclerView) v : null;
        if (row >= 0 && list != null) {
            AppHost.layOut(list).scrollToPosition(row);
            RecyclerView.ViewHolder h = AppHost.layOut(list).findViewHolderForAdapterPosition(row);
            v = h == null ? null : h.itemView;
        }
        if (v == null || row >= 0 && list == null) {
            throw new IllegalArgumentException("not a list, or no row " + row + " to hold");
        }
        press(row < 0 ? (ViewGroup) v.getRootView() : list, v, 1000);
    }

    /** The keyboard's action key on a field: the action its imeOptions ask for (search, done, ...), else done. */
    private static void actionKey(EditText f) {
        if (f == null) {
            throw new IllegalArgumentException("not a text field");
        }
        int action = f.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        f.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
    }

    private void clickItem(View list, int position) {
        if (list instanceof RecyclerView || list instanceof TRecyclerView || list instanceof AdapterView) {
            // the clock moves on first, as between a person's taps (not a double tap)
            AppHost.advance(DoubleClick.INTERVAL);
        }
        if (list instanceof TRecyclerView) {
            AppHost.tapRow(((TRecyclerView<?>) list).rvRecycler, position);
        } else if (list instanceof RecyclerView) {
            AppHost.tapRow((RecyclerView) list, position);
        } else if (list instanceof ViewPager) {
            ((ViewPager) list).setCurrentItem(position, false);
        } else if (list instanceof TabLayout) {
            ((TabLayout) list).getTabAt(position).select();
        } else if (list instanceof MagicIndicator) {
            tappable((View) ((CommonNavigator) ((MagicIndicator) list).getNavigator()).getPagerTitleView(position)).performClick();
        } else if (list instanceof DropDownMenu) {
            // its tab row holds a divider after each tab
            ((ViewGroup) ((ViewGroup) list).getChildAt(0)).getChildAt(2 * position).performClick();
        } else if (list instanceof WheelView) {
            // turned until item N is in the middle (row N, a blank row above the first, at the top), then let go
            list.scrollTo(0, ((ViewGroup) ((ViewGroup) list).getChildAt(0)).getChildAt(position).getTop());
            long now = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
            AppHost.advance(200);
        } else if (list instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) list;
            av.performItemClick(av.getChildAt(position), position, av.getItemIdAtPosition(position));
        } else if (list instanceof ViewGroup && ((ViewGroup) list).getChildAt(position) != null
                && tappable(((ViewGroup) list).getChildAt(position)) != null) {
            tappable(((ViewGroup) list).getChildAt(position)).performClick();
        } else {
            throw new IllegalArgumentException("not a list, or no row " + position + " to tap");
        }
    }

    /** The text field itself, or inside a view made of several (a field with its counter, an editor) the one with focus, else the first. */
    private static EditText field(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v.findFocus() instanceof EditText) {
            return (EditText) v.findFocus();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText f = field(((ViewGroup) v).getChildAt(i));
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Child N of the view with that id. */
    private View child(String idName, String n) {
        return ((ViewGroup) find(idName)).getChildAt(Integer.parseInt(n));
    }

    /**
     * Calls the bridge as the page on screen would, and prints what it returns (and DSBridge's
     * complaint, if any). "$SERVER/" in the JSON stands for the stand-in server's address.
     */
    private void js(String name, String dataJson) throws Exception {
        ShadowLog.clear();
        String data = dataJson.replace("$SERVER/", AppHost.server().baseUrl());
        System.out.println("<- " + AppHost.callBridge(current(), name, data));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("agentweb-BaseDWebView")) {
            System.out.println("-- DSBridge: " + item.msg);
        }
    }

    /**
     * What the teacher's side of the open live lesson sends into its room, through the stand-in room
     * server: an answer card (its options, the right ones) and its end, a courseware page, a
     * microphone invitation or the whiteboard (to the app's user unless another member is named). The courseware page
     * itself (the platform's H5 page, not served) tells the app its page as the page's script does:
     * window.android.parameterStrChange(json).
     */
    private void room(String what, String arg) throws Exception {
        RoomApiHandler rooms = AppHost.server().liveRooms;
        String roomId = GlobalParams.getInstance().getRoomId();
        String[] a = arg.split("[\\s/]+");
        switch (what) {
            case "answer":
                if (a[0].equals("end")) {
                    rooms.teacherEndAnswerCard(roomId);
                } else {
                    rooms.teacherAnswerCard(roomId, a[0], a[1]);
                }
                break;
            case "page":
                rooms.teacherCoursewarePage(roomId, Integer.parseInt(a[0]), Integer.parseInt(a[1]));
                String page = "{\"currentPage\":" + a[0] + ",\"totalPage\":" + a[1] + ",\"slideId\":" + a[0] + "}";
                Object script = shadowOf(AppHost.webView(current().getWindow().getDecorView())).getJavascriptInterface("android");
                Method change = script.getClass().getMethod("parameterStrChange", String.class);
                change.setAccessible(true);
                change.invoke(script, page);
                break;
            case "mic":
                rooms.teacherInvitesToMic(roomId, arg.isEmpty() ? GlobalParams.getInstance().getUID() : arg);
                break;
            case "whiteboard":
                rooms.teacherGrantsWhiteboard(roomId, arg.isEmpty() ? GlobalParams.getInstance().getUID() : arg);
                break;
            default:
                throw new IllegalArgumentException("room answer OPTIONS RIGHT | room answer end | room page N/TOTAL | room mic [USERID] | room whiteboard [USERID]");
        }
        // the room's messages come over the socket
        Thread.sleep(200);
    }

    /** Starts a screen the manifest declares, by its class name or simple name, as an outside caller's startActivity does. */
    private void open(String name) throws Exception {
        for (ActivityInfo a : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (a.name.equals(name) || a.name.endsWith("." + name)) {
                current().startActivity(new Intent().setClassName(current(), a.name));
                return;
            }
        }
        throw new IllegalArgumentException("no activity " + name + " in the manifest");
    }

    /**
     * A view by id name (the app's, else android's): in the open dialogs and popups, newest first, then on the screen.
     * ID#N is the Nth view with that id where it stands more than once (of those on screen, if there are N).
     */
    private View find(String idName) {
        String[] name = idName.split("#");
        int nth = name.length > 1 ? Integer.parseInt(name[1]) : 0;
        int id = app.getResources().getIdentifier(name[0], "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(name[0], "id", "android");
        }
        View v = null;
        List<View> windows = new ArrayList<>(screens.overlays());
        windows.add(current().getWindow().getDecorView());
        for (View window : windows) {
            if (v == null && id != 0) {
                v = nth > 0 ? nth(window, id, nth) : shown(window, id);
            }
        }
        if (v == null) {
            throw new IllegalArgumentException("no view with id " + idName);
        }
        return v;
    }

    /** The Nth view with that id in the window, in the order of the tree: of those on screen if there are N, else of all. */
    private static View nth(View window, int id, int n) {
        List<View> all = new ArrayList<>();
        withId(window, id, all);
        List<View> seen = new ArrayList<>(all);
        seen.removeIf(v -> !onScreen(v));
        List<View> from = seen.size() >= n ? seen : all;
        return from.size() >= n ? from.get(n - 1) : null;
    }

    private static void withId(View v, int id, List<View> found) {
        if (v.getId() == id) {
            found.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            withId(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    /** The view with that id that is on screen, else the first one (a pager holds one per page). */
    private static View shown(View root, int id) {
        View first = root.findViewById(id);
        if (first == null || onScreen(first) || !(root instanceof ViewGroup)) {
            return first;
        }
        ViewGroup g = (ViewGroup) root;
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = shown(g.getChildAt(i), id);
            if (v != null && onScreen(v)) {
                return v;
            }
        }
        return first;
    }

    /** Shown, and not scrolled out of sight (the pages of a pager beside the current one are). */
    private static boolean onScreen(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    /** The first view in a row that takes a tap: the row itself, else the first of its views that does. */
    private static View tappable(View row) {
        if (row.hasOnClickListeners()) {
            return row;
        }
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                View v = tappable(((ViewGroup) row).getChildAt(i));
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private void print() {
        System.out.println("== " + current().getClass().getName());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (View window : screens.overlays()) {
            boolean dialog = dialogs.stream().anyMatch(d -> d.getWindow() != null && d.getWindow().getDecorView() == window);
            System.out.println(dialog ? "-- dialog" : "-- popup");
            System.out.print(tree(window, "  "));
        }
        for (; outsideSeen < screens.outside.size(); outsideSeen++) {
            System.out.println("-- " + screens.outside.get(outsideSeen));
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("-- toast \"" + toast + "\"");
        }
        for (String callback : AppHost.pageCallbacks()) {
            System.out.println("-- page callback " + callback);
        }
        System.out.print(tree(current().findViewById(android.R.id.content), ""));
    }

    /** What a web view shows: the text of a data: page, else its address. */
    private static String page(String url) {
        if (!url.startsWith("data:")) {
            return url;
        }
        try {
            return URLDecoder.decode(url.substring(url.indexOf(',') + 1), "UTF-8").replaceAll("<[^>]*>", "");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String tree(View v, String indent) {
        if (v.getVisibility() == View.GONE) {
            return "";
        }
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #" + v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof WebView && shadowOf((WebView) v).getLastLoadedUrl() != null) {
            sb.append(" page \"").append(page(shadowOf((WebView) v).getLastLoadedUrl())).append('"');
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
