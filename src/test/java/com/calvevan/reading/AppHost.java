package com.calvevan.reading;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.calvevan.reading.activity.LoginActivity;
import com.calvevan.reading.shadows.ShadowPageWebView;
import com.ixdetia.educationroom.constant.Constant;
import com.ixdetia.educationroom.room.socket.WebSocketService;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.liulishuo.filedownloader.FileDownloader;
import com.project.common.utils.SpUtil;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import standin.StandInServer;

/**
 * The host's part for the start and the tests: one stand-in server per JVM, the app's domain
 * settings pointed at it, and a wait that lets the main looper and the background calls settle.
 */
public final class AppHost {

    private static StandInServer server;

    private AppHost() {
    }

    public static synchronized StandInServer server() throws IOException {
        if (server == null) {
            server = StandInServer.start();
        }
        return server;
    }

    /**
     * The settings ConfigActivity writes and com.project.common.api.Api reads, the live-class platform's
     * address ("liveDomain", LiveServiceImpl) and HeEdu's sign-in address (thirdparty Constant); the
     * server starts from its data file.
     * The device's media player plays whatever it is given (Robolectric decodes nothing): 10 s each.
     * Its animations are off (as the developer setting does), so that an endless one (a turning
     * cover) doesn't move the app's clock on while the main looper runs; each of its folders has 2 GB free.
     * It has a back camera, with no code held in front of it (the QR scanner stand-in's "standin.qrcode").
     */
    public static void pointAppAtServer(Application app) throws IOException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        microphone(sample("sample.wav"), 100);
        // downloads report to the main thread at once, not in 10 ms batches that the host's clock
        // (moved on only by advance) would hold back
        FileDownloader.disableAvoidDropFrame();
        ValueAnimator.setDurationScale(0f);
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        System.clearProperty(QRCodeView.HELD_CODE);
        server().state.reset();
        SpUtil.init(app);
        SpUtil.setData("appDomain", server().baseUrl());
        SpUtil.setData("h5Domain", server().baseUrl() + "h5");
        SpUtil.setData("heEduDomain", server().baseUrl() + "heedu/");
        SpUtil.setData("liveDomain", server().liveRooms.baseUrl());
        prepareSocketService(app);
    }

    /**
     * The service a screen binds (the live room's socket service), as BIND_AUTO_CREATE runs it:
     * built beforehand so that a bind gets its binder, created once a screen has bound it (settle),
     * destroyed when no screen holds it any more, then built afresh for the next room.
     */
    private static ServiceController<WebSocketService> socketService;
    private static boolean socketServiceCreated;

    private static void prepareSocketService(Application app) {
        // one that a room left running (a test's last room) closes, and the room module forgets it as
        // leaving the room does: its socket would go on acting for that room in the next one
        if (socketServiceCreated) {
            socketService.destroy();
        }
        Constant.wsService = null;
        socketService = Robolectric.buildService(WebSocketService.class);
        socketServiceCreated = false;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WebSocketService.class),
                socketService.get().onBind(null));
    }

    private static boolean runBoundService() {
        Application app = RuntimeEnvironment.getApplication();
        boolean bound = !shadowOf(app).getBoundServiceConnections().isEmpty();
        if (bound == socketServiceCreated || socketService == null) {
            return false;
        }
        if (bound) {
            socketService.create();
            socketServiceCreated = true;
        } else {
            prepareSocketService(app);
        }
        return true;
    }

    /**
     * What the device's microphone hears, over and over: the samples of a WAV file (16-bit mono,
     * the user reading aloud) followed by pauseMillis of silence at 16 kHz (a breath); silence
     * throughout for null. By default it hears sample.wav with pauses of 100 ms.
     */
    public static void microphone(File wav, int pauseMillis) throws IOException {
        if (wav == null) {
            ShadowAudioRecord.clearSource();
            return;
        }
        byte[] file = Files.readAllBytes(wav.toPath());
        byte[] sound = Arrays.copyOf(Arrays.copyOfRange(file, 44, file.length), file.length - 44 + pauseMillis * 32);
        AtomicLong heard = new AtomicLong();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                long from = heard.getAndAdd(size);
                for (int i = 0; i < size; i++) {
                    data[offset + i] = sound[(int) ((from + i) % sound.length)];
                }
                return size;
            }
        });
    }

    /** Logs in on the log-in screen with consent given; the data file's password for these users is abc123. */
    public static void logIn(String account) {
        SpUtil.setBoolean("protocol", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText("abc123");
        login.findViewById(R.id.btn_login).performClick();
        settle();
    }

    /** Runs the main looper until nothing has happened for a while (calls to the stand-in server and the services the app starts included). */
    public static void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 10_000;
        while (System.currentTimeMillis() < end) {
            boolean ran = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            ran |= startNextService();
            ran |= runBoundService();
            // a call the app made to the stand-in server and the answer on its way back
            ran |= server != null && server.answeredWithin(100);
            if (ran) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    private static Application servicesOf;

    /** Runs a service the app started (on any thread), as the device does: created once, then each start delivered. */
    private static boolean startNextService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent == null || intent.getComponent() == null) {
            return false;
        }
        if (servicesOf != app) {
            services.clear();
            servicesOf = app;
        }
        ServiceController<? extends Service> service = services.get(intent.getComponent());
        if (service == null) {
            try {
                service = Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(intent.getComponent(), service);
        }
        service.withIntent(intent).startCommand(0, services.size());
        return true;
    }

    /** Lays a list out on a phone-sized screen, so that its rows exist. */
    public static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Taps row N of a list, as a finger would (down, then up). */
    public static void tapRow(RecyclerView list, int position) {
        layOut(list).scrollToPosition(position);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        if (row == null) {
            throw new IllegalArgumentException("no row " + position);
        }
        float x = row.itemView.getLeft() + row.itemView.getWidth() / 2f;
        float y = row.itemView.getTop() + row.itemView.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /**
     * Draws a finger from the middle of one view to the middle of another, as on the screen (down,
     * a few moves, up), through the window that holds them, laid out first; then settles.
     */
    public static void drag(View from, View to) {
        View root = from.getRootView();
        DisplayMetrics screen = root.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, screen.widthPixels, screen.heightPixels);
        int[] start = new int[2];
        int[] end = new int[2];
        from.getLocationInWindow(start);
        to.getLocationInWindow(end);
        float x0 = start[0] + from.getWidth() / 2f;
        float y0 = start[1] + from.getHeight() / 2f;
        float x1 = end[0] + to.getWidth() / 2f;
        float y1 = end[1] + to.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 5; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x1, y1, 0));
        settle();
    }

    /** Taps the middle of a view as a finger would, through its window (the views under it that handle touches get it). */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /**
     * A finger held on the middle of a view for millis (a long press from 500), through the group
     * that holds it (its list, or its window).
     */
    public static void press(ViewGroup through, View v, long millis) {
        Rect at = new Rect(0, 0, v.getWidth(), v.getHeight());
        through.offsetDescendantRectToMyCoords(v, at);
        long now = SystemClock.uptimeMillis();
        through.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY(), 0));
        advance(millis);
        through.dispatchTouchEvent(MotionEvent.obtain(now, now + millis, MotionEvent.ACTION_UP, at.exactCenterX(), at.exactCenterY(), 0));
    }

    /** Moves the app's clock on (delayed posts run), then settles. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /**
     * Lets time pass as on a device: the app's clock and the wall clock move on together (timers
     * on threads of their own and the microphone go by the wall clock), then settles.
     */
    public static void pass(long millis) {
        for (long left = millis; left > 0; left -= 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, left)));
            while (startNextService()) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            try {
                Thread.sleep(Math.min(50, left));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        settle();
    }

    private static int bridgeCalls;

    /** The system WebView inside a screen (X5's WebView wraps one when it has no core of its own), or null. */
    public static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = webView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Calls the native bridge of the page on screen as the page's dsbridge.js does:
     * window._dsbridge.call(name, {"data": data, "_dscbstub": "dscbN"}), on the main thread; then
     * settles. Returns what DSBridge returns to the page ({"code":0,"data":...} or {"code":-1}).
     */
    public static String callBridge(Activity page, String name, String dataJson) throws ReflectiveOperationException {
        WebView web = webView(page.getWindow().getDecorView());
        if (web == null) {
            throw new IllegalStateException("no web page on " + page.getClass().getSimpleName());
        }
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        String args = "{\"data\":" + dataJson + ",\"_dscbstub\":\"dscb" + (++bridgeCalls) + "\"}";
        Object reply;
        try {
            reply = call.invoke(bridge, name, args);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(name + " failed", e.getCause());
        }
        settle();
        return (String) reply;
    }

    private static final Pattern CALLBACK = Pattern.compile("(?s)(dscb\\d+)\\((.*)\\.data\\);(delete window\\.dscb\\d+)?");

    /**
     * What the app has handed the pages since the last look, oldest first: "dscbN: data" for the
     * DSBridge callbacks of async bridge methods ("(progress)" when the callback stays open), the
     * script itself for anything else.
     */
    public static List<String> pageCallbacks() {
        List<String> seen = new ArrayList<>();
        for (String script : ShadowPageWebView.takeScripts()) {
            Matcher m = CALLBACK.matcher(script);
            if (m.matches()) {
                JsonElement data = new JsonParser().parse(m.group(2)).getAsJsonObject().get("data");
                String text = data == null ? "null" : data.isJsonPrimitive() ? data.getAsString() : data.toString();
                seen.add(m.group(1) + (m.group(3) == null ? " (progress)" : "") + ": " + text);
            } else {
                seen.add(script);
            }
        }
        return seen;
    }

    /**
     * Sends the form of the web page on screen as its user would: the page the app posted to, with
     * the app's form data and the fields typed ("name=value&..."). A redirect is handed to the page's
     * WebViewClient, which may take it over (else the view loads it); another answer is shown.
     */
    public static void submitPage(Activity page, String fields) throws IOException {
        WebView web = webView(page.getWindow().getDecorView());
        ShadowPageWebView shadow = (ShadowPageWebView) shadowOf(web);
        if (shadow.getPostedUrl() == null) {
            throw new IllegalStateException("no posted page on " + page.getClass().getSimpleName());
        }
        HttpURLConnection c = (HttpURLConnection) new URL(shadow.getPostedUrl()).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write((new String(shadow.getPostData(), StandardCharsets.UTF_8) + "&" + fields).getBytes(StandardCharsets.UTF_8));
        }
        String location = c.getHeaderField("Location");
        if (location != null) {
            if (!shadow.getWebViewClient().shouldOverrideUrlLoading(web, location)) {
                web.loadUrl(location);
            }
        } else {
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                web.loadUrl("data:text/html," + URLEncoder.encode(html, "UTF-8").replace("+", "%20"));
            }
        }
        settle();
    }

    /** A sample file the stand-in server serves (stubs/server/files): what the device's gallery, camera and documents hold. */
    public static File sample(String name) {
        return new File("stubs/server/files", name);
    }
}
