/*
 * Two transformers for server answers. Each checks the code inside flatMap and either fails the
 * stream or passes the result on. unWrap emits just the data, and verify emits the whole answer.
 * Both subscribe upstream on the io scheduler and deliver items and errors on the Android main
 * thread, so callers can touch views in onNext and onError.
 */
package com.misaren.funny.data.repository;

import com.misaren.funny.data.reflect.ResponseWrapper;
import com.misaren.funny.utils.app.ExceptionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Checks the answer's code on the io scheduler and delivers on the main thread.
 */
public class RxRepository {

    /**
     * A code other than 200 becomes an ApiCodeException; otherwise the data is emitted.
     */
    public static <T> ObservableTransformer<ResponseWrapper<T>, T> unWrap() {
        return new ObservableTransformer<ResponseWrapper<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<ResponseWrapper<T>> upstream) {
                return upstream.flatMap(new Function<ResponseWrapper<T>, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(ResponseWrapper<T> response) throws Exception {
                        // An exception thrown here ends the stream through onError, and nothing
                        // after it is emitted.
                        ExceptionUtils.throwApiCodeException(response);
                        // RxJava 2 rejects null items, so a successful answer with no data still
                        // ends in an error here.
                        return Observable.just(response.getData());
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * The same check, passing the whole answer on.
     */
    public static ObservableTransformer<ResponseWrapper, ResponseWrapper> verify() {
        return new ObservableTransformer<ResponseWrapper, ResponseWrapper>() {
            @Override
            public ObservableSource<ResponseWrapper> apply(Observable<ResponseWrapper> upstream) {
                return upstream.flatMap(new Function<ResponseWrapper, ObservableSource<ResponseWrapper>>() {
                    @Override
                    public ObservableSource<ResponseWrapper> apply(ResponseWrapper response) throws Exception {
                        // Same path as in unWrap, except the wrapper itself goes downstream, so
                        // the code and msg stay readable.
                        ExceptionUtils.throwApiCodeException(response);
                        return Observable.just(response);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
