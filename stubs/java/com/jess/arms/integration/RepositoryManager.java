// Stands in for MVPArms: one Retrofit (OkHttp client, Gson converter with the shared Gson, RxJava2
// call adapter) on the configured base URL, created on first use; one service instance per interface.
package com.jess.arms.integration;

import com.google.gson.Gson;
import com.jess.arms.di.module.GlobalConfigModule;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RepositoryManager implements IRepositoryManager {
    private final GlobalConfigModule config;
    private final Gson gson;
    /**
     * Services stay in this unbounded map for the manager's lifetime, unlike MVPArms, which keeps
     * them in a cache built by its cache factory.
     */
    private final Map<Class<?>, Object> services = new HashMap<>();
    private Retrofit retrofit;

    public RepositoryManager(GlobalConfigModule config, Gson gson) {
        this.config = config;
        this.gson = gson;
    }

    @Override
    public synchronized <T> T obtainRetrofitService(Class<T> service) {
        Object instance = services.get(service);
        if (instance == null) {
            instance = retrofit().create(service);
            services.put(service, instance);
        }
        return service.cast(instance);
    }

    private Retrofit retrofit() {
        if (retrofit == null) {
            HttpUrl baseUrl = config.getBaseUrl();
            if (baseUrl == null) {
                throw new IllegalStateException("No base URL: call GlobalConfigModule.Builder.baseurl(..)"
                        + " in a ConfigModule's applyOptions");
            }
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            for (Interceptor interceptor : config.getInterceptors()) {
                client.addInterceptor(interceptor);
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client.build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
