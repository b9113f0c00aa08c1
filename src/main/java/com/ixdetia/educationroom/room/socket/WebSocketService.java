/*
 * Owns one okhttp websocket at a time. onCreate builds a client with a 10-second ping and
 * connects. Each connect creates a new SocketConnection and makes it the current webSocket before
 * okhttp starts it. Socket callbacks arrive on okhttp threads and are reposted to the main
 * handler, where listeners receive first-open, reopen, message and drop events. A drop of the
 * current connection schedules another connect after RECONNECT_DELAY_MS. After prepareShutdown,
 * connect and onDrop both return early.
 */
package com.ixdetia.educationroom.room.socket;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdetia.educationroom.constant.Constant;
import com.ixdetia.educationroom.util.LogAarUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Bound service that keeps the websocket to the room server (Constant.SOCKET_URL) open while a
 * room screen is bound to it. A dropped socket is reopened every few seconds until
 * prepareShutdown; every event reaches the registered listeners on the main thread.
 */
public class WebSocketService extends Service {
    private static final String TAG_CLASS = "WebSocketService";
    /**
     * Wait between a drop and the next attempt.
     */
    private static final long RECONNECT_DELAY_MS = 3000;

    /** The current connection; replaced on every reconnect. */
    public SocketConnection webSocket;

    /**
     * Copy-on-write lets the main-thread loops iterate while listeners are added or cleared,
     * without ConcurrentModificationException.
     */
    private final List<WsListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Every listener call and every reconnect timer runs through this handler, so prepareShutdown
     * can cancel them all at once.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ServiceBinder mBinder = new ServiceBinder();
    private OkHttpClient mClient;
    /**
     * Never reset, so once shut down the service does not connect again.
     */
    private boolean mShutdown = false;
    /** Set on the first open, so every later open is reported as a reconnect. */
    private boolean mOpenedOnce = false;

    public static Intent createIntent(Context context) {
        return new Intent(context, WebSocketService.class);
    }

    public class ServiceBinder extends Binder {
        public WebSocketService getService() {
            return WebSocketService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mClient = new OkHttpClient.Builder()
                .pingInterval(10, TimeUnit.SECONDS)
                .build();
        // The first connection starts as soon as the service is created.
        connect();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        prepareShutdown();
        if (mClient != null) {
            // Stops okhttp's dispatcher threads; after this the client cannot start calls, which
            // is why it runs after prepareShutdown.
            mClient.dispatcher().executorService().shutdown();
        }
        super.onDestroy();
    }

    public void registerListener(WsListener listener) {
        // Null and duplicate registrations are ignored, so each listener hears each event once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Events still arrive afterwards but reach no one.
     */
    public void removeAllListeners() {
        mListeners.clear();
    }

    /**
     * Stops reconnecting and closes the socket; called when the room closes.
     */
    public void prepareShutdown() {
        mShutdown = true;
        // Drops pending listener posts and a queued reconnect; a connect already on its way stops
        // at the mShutdown check.
        mMainHandler.removeCallbacksAndMessages(null);
        if (webSocket != null) {
            webSocket.close();
        }
    }

    private void connect() {
        // Also covers a delayed connect that fires after shutdown.
        if (mShutdown) {
            return;
        }
        // With no URL, no socket is made and nothing calls onDrop, so no retry is scheduled; the
        // same holds for an unparsable URL below.
        if (TextUtils.isEmpty(Constant.SOCKET_URL)) {
            LogAarUtil.e(TAG_CLASS, " connect : no socket url");
            return;
        }
        Request request;
        try {
            request = new Request.Builder().url(Constant.SOCKET_URL).build();
        } catch (IllegalArgumentException e) {
            LogAarUtil.e(TAG_CLASS, " connect : bad socket url " + Constant.SOCKET_URL);
            return;
        }
        SocketConnection connection = new SocketConnection();
        // Made current before okhttp starts it, so its callbacks pass the identity check in
        // onDrop.
        webSocket = connection;
        connection.socket = mClient.newWebSocket(request, connection);
    }

    private void onDrop(SocketConnection connection) {
        // Only the current connection counts; a replaced one may still report its end.
        if (connection != webSocket || mShutdown) {
            return;
        }
        mMainHandler.post(() -> {
            // Catches a shutdown that happens between the post and its run.
            if (mShutdown) {
                return;
            }
            for (WsListener listener : mListeners) {
                listener.webSocketDisIng();
            }
            // Example: a drop at time t brings an attempt at t+3 s; if that attempt fails,
            // onFailure leads back here, so listeners hear webSocketDisIng again and the next try
            // comes at t+6 s plus connect time.
            mMainHandler.postDelayed(this::connect, RECONNECT_DELAY_MS);
        });
    }

    /**
     * The "type" field of a message, or "" when the text is no JSON object or has none.
     */
    private static String typeOf(String text) {
        try {
            // Gson throws a RuntimeException such as JsonSyntaxException on malformed text, which
            // the catch turns into "".
            JsonElement element = new JsonParser().parse(text);
            if (element.isJsonObject()) {
                JsonElement type = ((JsonObject) element).get("type");
                if (type != null && type.isJsonPrimitive()) {
                    // A primitive is returned as text, so a numeric type 5 comes back as "5".
                    return type.getAsString();
                }
            }
        } catch (RuntimeException e) {
            LogAarUtil.e(TAG_CLASS, " typeOf : " + e);
        }
        return "";
    }

    /**
     * One okhttp websocket with its open state.
     */
    public class SocketConnection extends WebSocketListener {
        /**
         * volatile because connect, send and close may run on a different thread from the okhttp
         * callbacks that update these fields.
         */
        private volatile WebSocket socket;
        private volatile boolean open = false;

        public boolean isOpen() {
            return open;
        }

        /**
         * Queues a text message; false when the socket is not open.
         */
        public boolean send(String text) {
            // okhttp's send also returns false when it refuses the message, for example once the
            // socket is closing.
            return open && socket != null && socket.send(text);
        }

        void close() {
            open = false;
            if (socket != null) {
                // 1000 is the websocket normal-closure code.
                socket.close(1000, "close");
            }
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            // Set on the okhttp thread straight away, so send works before the listeners are told.
            open = true;
            LogAarUtil.i(TAG_CLASS, " onOpen : " + Constant.SOCKET_URL);
            mMainHandler.post(() -> {
                // Read and set only on the main thread, so the first open and the reopens are told
                // apart in the order they were posted.
                boolean reconnected = mOpenedOnce;
                mOpenedOnce = true;
                for (WsListener listener : mListeners) {
                    if (reconnected) {
                        listener.webSocketDiSuccessful();
                    } else {
                        listener.onSocketConnected();
                    }
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // Parsed once, on the okhttp thread, and the result is shared by all listeners.
            String type = typeOf(text);
            mMainHandler.post(() -> {
                for (WsListener listener : mListeners) {
                    listener.handleData(type, text);
                }
            });
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Answers the server's close so the handshake completes; onClosed follows.
            webSocket.close(code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            open = false;
            onDrop(this);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            open = false;
            LogAarUtil.e(TAG_CLASS, " onFailure : " + t);
            // A failure of a replaced connection is ignored in onDrop.
            onDrop(this);
        }
    }
}
