// Stand-in for the AppAdhoc A/B-test SDK (com.adhoc.adhocsdk.AdhocConfig, not served): the builder-style
// configuration handed to AdhocTracker.init; it keeps what it is given.
package com.adhoc.adhocsdk;

public class AdhocConfig {
    private String appKey;
    private boolean debugAssist;

    private AdhocConfig() {
    }

    public static AdhocConfig defaultConfig() {
        return new AdhocConfig();
    }

    public AdhocConfig appKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public AdhocConfig enableDebugAssist(boolean enable) {
        this.debugAssist = enable;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isDebugAssist() {
        return debugAssist;
    }
}
