// Stands in for MVPArms: the global options the ConfigModules set (the Retrofit base URL and the
// OkHttp interceptors, e.g. one that adds the login token to every request).
package com.jess.arms.di.module;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

public final class GlobalConfigModule {
    private final HttpUrl baseUrl;
    private final List<Interceptor> interceptors;

    private GlobalConfigModule(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.interceptors = builder.interceptors;
    }

    /** The configured base URL, or null when no ConfigModule set one. */
    public HttpUrl getBaseUrl() {
        return baseUrl;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public static final class Builder {
        private HttpUrl baseUrl;
        private final List<Interceptor> interceptors = new ArrayList<>();

        /** Parses the URL now, so a malformed one fails at configuration time. */
        public Builder baseurl(String baseUrl) {
            this.baseUrl = HttpUrl.get(baseUrl);
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public GlobalConfigModule build() {
            return new GlobalConfigModule(this);
        }
    }
}
