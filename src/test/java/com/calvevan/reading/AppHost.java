package com.calvevan.reading;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.project.common.utils.SpUtil;

import java.io.IOException;
import java.time.Duration;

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

    /** The settings ConfigActivity writes and com.project.common.api.Api reads; the server starts from its data file. */
    public static void pointAppAtServer(Application app) throws IOException {
        server().state.reset();
        SpUtil.init(app);
        SpUtil.setData("appDomain", server().baseUrl());
        SpUtil.setData("h5Domain", server().baseUrl() + "h5");
    }

    /** Runs the main looper until nothing has happened for a while (background calls included). */
    public static void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 10_000;
        while (System.currentTimeMillis() < end) {
            boolean ran = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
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

    /** Moves the app's clock on (delayed posts run), then settles. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }
}
