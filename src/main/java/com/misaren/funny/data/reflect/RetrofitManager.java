/*
 * Builds the one Retrofit client behind ServerApi. The OkHttp client gets 15-second connect, write
 * and read timeouts, a CommonParamsInterceptor, and a 10 MiB disk cache in the okhttp cache
 * directory. Retrofit adds Gson conversion and the RxJava 2 call adapter, so each ServerApi method
 * returns an Observable. Callers reach the service through getService.
 */
package com.misaren.funny.data.reflect;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.misaren.funny.data.api.ServerApi;
import com.misaren.funny.data.reflect.interceptors.CommonParamsInterceptor;
import com.misaren.funny.utils.app.FileManager;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    /**
     * 1024 * 1024 * 10 = 10,485,760 bytes of response cache.
     */
    private static final long RESPONSE_CACHE_SIZE = 1024 * 1024 * 10;

    /**
     * All three timeouts are counted in seconds, because the builder calls below pass
     * TimeUnit.SECONDS.
     */
    private static final long HTTP_READ_TIMEOUT    = 15;
    private static final long HTTP_CONNECT_TIMEOUT = 15;
    private static final long HTTP_WRITE_TIMEOUT   = 15;

    private static RetrofitManager INSTANCE         = null;
    private        ServerApi       mService;

    /**
     * Creates the manager on the first call and returns that same instance afterwards.
     */
    public static RetrofitManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RetrofitManager();
        }
        return INSTANCE;
    }

    private RetrofitManager(){
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(HTTP_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(HTTP_WRITE_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(HTTP_READ_TIMEOUT, TimeUnit.SECONDS);
        httpClient.addInterceptor(new CommonParamsInterceptor());
        httpClient.cache(new Cache(FileManager.getHttpCacheDir("okhttp"), RESPONSE_CACHE_SIZE));

        Retrofit.Builder builder = new Retrofit.Builder();
        // The base URL ends in "/" so Retrofit can resolve relative paths such as "videos" against
        // it. The system property server.url points it at another server.
        Retrofit retrofit = builder.client(httpClient.build())
                .baseUrl(System.getProperty("server.url", "http://video.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mService = retrofit.create(ServerApi.class);
    }

    /**
     * Returns the ServerApi that the holder class loads on first use.
     */
    public static ServerApi getService() {
        return HolderClass.S_INSTANCE;
    }

    /**
     * The JVM initializes this class only on first access to S_INSTANCE. The service is therefore
     * fetched once, when getService is first called, and class initialization serializes that
     * step.
     */
    private static final class HolderClass {
        private static final ServerApi S_INSTANCE = RetrofitManager.getInstance().mService;
    }

}
