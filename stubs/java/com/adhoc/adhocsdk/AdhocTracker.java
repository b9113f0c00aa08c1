// Stand-in for the AppAdhoc A/B-test SDK (com.adhoc.adhocsdk.AdhocTracker, not served): init keeps the
// application context and the configuration; no experiment data is fetched or sent.
package com.adhoc.adhocsdk;

import android.content.Context;

public class AdhocTracker {
    private static Context context;
    private static AdhocConfig config;

    public static synchronized void init(Context ctx, AdhocConfig adhocConfig) {
        context = ctx == null ? null : ctx.getApplicationContext();
        config = adhocConfig;
    }

    public static synchronized AdhocConfig getConfig() {
        return config;
    }

    public static synchronized boolean isInitialized() {
        return config != null;
    }
}
