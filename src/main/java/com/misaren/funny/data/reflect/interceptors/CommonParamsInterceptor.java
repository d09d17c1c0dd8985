/*
 * Passes each request down the OkHttp chain as it is and returns the chain's response.
 */
package com.misaren.funny.data.reflect.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Parameters every request shares; the server asks for none, so requests pass unchanged.
 */
public class CommonParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
