/*
 * Turns failures into short user-facing messages, and turns a non-200 response code into an
 * ApiCodeException. getDescription always uses the release variant. Both variants log the
 * throwable first and then walk an ordered chain of checks, so the first matching branch decides
 * the text.
 */
package com.misaren.funny.utils.app;

import android.accounts.NetworkErrorException;
import android.os.NetworkOnMainThreadException;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.misaren.funny.MainApp;
import com.misaren.funny.data.reflect.ApiCodeException;
import com.misaren.funny.data.reflect.ResponseWrapper;
import com.misaren.funny.utils.LogHelper;
import com.misaren.funny.utils.NetworkUtils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ExceptionUtils {

    /**
     * code 不为 200 时抛出 ApiCodeException。
     */
    public static void throwApiCodeException(ResponseWrapper responseWrapper) throws ApiCodeException {
        // For code 200 nothing happens; for code 500 an ApiCodeException carries 500 and the
        // response message.
        if (responseWrapper.getCode() != 200)
            throw new ApiCodeException(responseWrapper.getCode(), responseWrapper.getMsg());
    }

    /**
     * Callers such as ToastUtils.show(Throwable) get the release text, and a null throwable yields
     * the generic error text.
     */
    public static String getDescription(Throwable throwable) {
        return ExceptionUtils.getDescriptionForRelease(throwable);
    }

    /**
     * Same chain as the release variant, but it prefixes API errors with their code, for example
     * "code=500," followed by the message, and names main-thread network calls directly.
     */
    private static String getDescriptionForDebug(Throwable throwable) {
        // 无论是Debug还是Release,,都需要Log输出错误信息.
        LogHelper.e("Throwable", throwable);
        String description;
        if (throwable == null) {
            description = "错误";
        } else if (throwable instanceof ApiCodeException) {
            ApiCodeException apiCodeException = (ApiCodeException) throwable;
            description = "code=" + apiCodeException.getCode() + "," + apiCodeException.getMessage();
        } else if (!NetworkUtils.isNetworkConnected(MainApp.getInstance())) {
            description = "网络未连接，请打开网络连接后重试~";
        } else if (throwable instanceof UnknownHostException) {
            description = "连接服务器失败~";
        } else if (throwable instanceof SocketTimeoutException) {
            description = "网络超时~";
        } else if (throwable instanceof SocketException || throwable instanceof NetworkErrorException) {
            description = "网络异常~";
        } else if (throwable instanceof HttpException) {
            description = "网络响应异常~";
        } else if (throwable instanceof JsonSyntaxException || throwable instanceof JsonParseException) {
            description = "数据解析错误~";
        } else if (throwable instanceof NetworkOnMainThreadException) {
            description = "出错，在主线程进行了网络请求~";
        } else {
            description = "错误~";
        }
        return description;
    }

    private static String getDescriptionForRelease(Throwable throwable) {
        // 无论是Debug还是Release,,都需要Log输出错误信息.
        LogHelper.e("Throwable", throwable);
        String description;
        if (throwable == null) {
            description = "错误";
        } else if (throwable instanceof ApiCodeException) {
            ApiCodeException apiCodeException = (ApiCodeException) throwable;
            description = apiCodeException.getMessage();
        } else if (!NetworkUtils.isNetworkConnected(MainApp.getInstance())) {
            description = "网络未连接，请打开网络连接后重试~";
        } else if (throwable instanceof UnknownHostException) {
            description = "连接服务器失败~";
        } else if (throwable instanceof SocketTimeoutException) {
            description = "网络超时~";
        } else if (throwable instanceof SocketException || throwable instanceof NetworkErrorException) {
            description = "网络异常~";
        } else if (throwable instanceof HttpException) {
            description = "网络响应异常~";
        } else if (throwable instanceof JsonSyntaxException || throwable instanceof JsonParseException) {
            description = "数据解析错误~";
        } else if (throwable instanceof NetworkOnMainThreadException) {
            description = "网络请求出现问题~";
        } else {
            // Anything unmatched, including non-network exceptions while online, gets the generic
            // text.
            description = "错误~";
        }
        return description;
    }
}
