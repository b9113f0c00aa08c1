// Stands in for MVPArms: the global options the ConfigModules set (here the Retrofit base URL).
package com.jess.arms.di.module;

import okhttp3.HttpUrl;

public final class GlobalConfigModule {
    private final HttpUrl baseUrl;

    private GlobalConfigModule(Builder builder) {
        this.baseUrl = builder.baseUrl;
    }

    /** The configured base URL, or null when no ConfigModule set one. */
    public HttpUrl getBaseUrl() {
        return baseUrl;
    }

    public static final class Builder {
        private HttpUrl baseUrl;

        /** Parses the URL now, so a malformed one fails at configuration time. */
        public Builder baseurl(String baseUrl) {
            this.baseUrl = HttpUrl.get(baseUrl);
            return this;
        }

        public GlobalConfigModule build() {
            return new GlobalConfigModule(this);
        }
    }
}
