/*
 * Exercises HttpManager.doHttpRequest against a local HTTP server on a free loopback port, so
 * Retrofit, Gson and the RxJava adapter all run for real. Each test hands a Result listener to the
 * manager and then polls until onNext or onError records an outcome, idling the main looper
 * between polls. The server sends HTTP 200 for every request and puts the outcome only in the JSON
 * code field. That field is therefore the only thing that separates success, failure and expired
 * login.
 */
package com.project.common.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.project.common.base.entity.ResultEntity;
import com.project.common.base.entity.UserEntity;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.network.listener.LogoutListener;
import com.project.common.utils.SpUtil;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    /**
     * Only the path segment varies, and it picks which fixed body the server sends.
     */
    interface TestApi {
        @GET("reply/{name}")
        Observable<ResultEntity<UserEntity>> reply(@Path("name") String name);
    }

    /** A screen that handles an expired login itself. */
    public static class LogoutActivity extends Activity implements LogoutListener {
        /**
         * Read by the expired-login test to confirm that the manager reached the LogoutListener
         * through the Activity it was given.
         */
        boolean loggedOut;

        @Override
        public void onLogout() {
            loggedOut = true;
        }
    }

    private HttpServer server;
    private TestApi api;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which the Retrofit base URL reads back from
        // getAddress. A backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/reply/", exchange -> {
            // For /reply/ok the name is "ok". Any name other than "ok" or "expired", such as
            // "wrong", gets the code 500 body.
            String name = exchange.getRequestURI().getPath().substring("/reply/".length());
            String body = "ok".equals(name) ? "{\"code\":200,\"data\":{\"userId\":\"7\",\"fullName\":\"张三\"}}"
                    : "expired".equals(name) ? "{\"code\":401,\"message\":\"登录已失效\"}"
                    : "{\"code\":500,\"message\":\"密码错误\"}";
            // The length is counted after UTF-8 encoding because each Chinese character takes
            // three bytes. Passing the char count to sendResponseHeaders would give a wrong
            // Content-Length.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The HTTP status is always 200, so every failure the tests expect comes from the
            // body's code field.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            // Closing the exchange ends the response. Without it, the client would keep waiting
            // for the rest of the body.
            exchange.close();
        });
        server.start();
        api = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(TestApi.class);
        // The expired-login test stores, clears and reads the user and token through SpUtil, so
        // SpUtil must be initialised on this Application first.
        SpUtil.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // stop(0) shuts the server down at once without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Holds whichever of onNext or onError ran last. The AtomicReference makes a write from a
     * callback thread visible to the polling test thread.
     */
    private static class Result extends HttpOnNextListener<UserEntity> {
        final AtomicReference<Object> outcome = new AtomicReference<>();

        @Override
        public void onNext(UserEntity user) {
            outcome.set(user);
        }

        @Override
        public void onError(Throwable e) {
            outcome.set(e);
        }
    }

    /**
     * Gives up after 500 rounds of 10 ms, about 5 s, and returns null. The destroyed-screen test
     * relies on that null, so it always waits the full time.
     */
    private static Object await(Result result) throws InterruptedException {
        for (int i = 0; i < 500 && result.outcome.get() == null; i++) {
            Thread.sleep(10);
            // Idling runs work posted to the main looper, which a paused Robolectric looper
            // otherwise leaves queued, so callbacks delivered there reach the listener between
            // sleeps.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.outcome.get();
    }

    @Test
    public void successHandsTheUnwrappedDataToOnNext() throws Exception {
        Result result = new Result();
        // The ok body's userId and fullName fill a UserEntity. onNext receives that data, not the
        // ResultEntity wrapper.
        HttpManager.getInstance().doHttpRequest(RuntimeEnvironment.getApplication(), api.reply("ok"), result);
        UserEntity user = (UserEntity) await(result);
        assertEquals("7", user.getUserId());
        assertEquals("张三", user.getFullName());
    }

    @Test
    public void failureShowsTheServersMessageAndReachesOnError() throws Exception {
        Result result = new Result();
        HttpManager.getInstance().doHttpRequest(RuntimeEnvironment.getApplication(), api.reply("wrong"), result);
        Throwable e = (Throwable) await(result);
        // The server's message field becomes both the exception message and the latest toast text.
        assertEquals("密码错误", e.getMessage());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReplyForADestroyedScreenIsDropped() throws Exception {
        // The Activity is created and then destroyed before the request is made. Neither a
        // listener call nor a toast is expected for it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().destroy().get();
        Result result = new Result();
        HttpManager.getInstance().doHttpRequest(activity, api.reply("wrong"), result);
        assertNull(await(result));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredLoginClearsTheStoredUserAndTellsTheScreen() throws Exception {
        UserEntity stored = new UserEntity();
        stored.setUserId("7");
        // A stored user and token give the 401 reply something to clear.
        SpUtil.setUser(stored);
        SpUtil.setToken("t-1");
        LogoutActivity activity = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        Result result = new Result();
        HttpManager.getInstance().doHttpRequest(activity, api.reply("expired"), result);
        // onError still runs after the logout handling. Afterwards the user reads back as null and
        // the token as the empty string.
        assertTrue(await(result) instanceof Throwable);
        assertNull(SpUtil.getUser());
        assertEquals("", SpUtil.getToken());
        assertTrue(activity.loggedOut);
        assertEquals("登录已失效", ShadowToast.getTextOfLatestToast());
    }
}
