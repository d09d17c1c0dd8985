/*
 * Static entry points from screens to the server. Each method calls ServerApi through
 * RetrofitManager.getService and turns the wrapped response into plain data. The list and played
 * calls use the RxRepository unWrap and verify transformers, while the update check unwraps its
 * response inline.
 */
package com.misaren.funny.data.repository;

import com.misaren.funny.data.model.WordPressPost;
import com.misaren.funny.data.model.appupdate.AppUpdate;
import com.misaren.funny.data.reflect.ResponseWrapper;
import com.misaren.funny.data.reflect.RetrofitManager;
import com.misaren.funny.utils.app.ExceptionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ServerRepository {

    /**
     * 指定用户的视频
     * @param timeline
     * @param user_id
     * @return Observable
     */
    public static Observable<List<WordPressPost>> getHeadlinesMsg(int timeline, int user_id) {
        // Requests a page of 10 posts older than timeline, limited to one user.
        return RetrofitManager.getService()
                .getPostVideo(timeline, 10, user_id)
                .compose(RxRepository.unWrap());
    }
    /**
     * 全部视频
     * @param timeline
     * @return Observable
     */
    public static Observable<List<WordPressPost>> getHeadlinesMsg(int timeline) {
        // The same page size of 10, but across all users.
        return RetrofitManager.getService()
                .getPostVideo(timeline, 10)
                .compose(RxRepository.unWrap());
    }

    /**
     * Reports that a video was played. verify is applied instead of unWrap, so callers receive the
     * ResponseWrapper itself.
     */
    public static Observable<ResponseWrapper> addPlayed(int posts_id) {
        return RetrofitManager.getService()
                .addPlayed(posts_id)
                .compose(RxRepository.verify());
    }

    /**
     * Always sends version_code 2. Subscription runs on the io scheduler, and results arrive on
     * the Android main thread.
     */
    public static Observable<AppUpdate> getAppUpdate() {
        return RetrofitManager.getService()
                .appUpdate(2)
                .flatMap(new Function<ResponseWrapper<AppUpdate>, ObservableSource<AppUpdate>>() {
                    @Override
                    public ObservableSource<AppUpdate> apply(ResponseWrapper<AppUpdate> response) throws Exception {
                        // Any failure raised here inside flatMap becomes an onError for the
                        // subscriber instead of a value.
                        ExceptionUtils.throwApiCodeException(response);
                        if (response.getData() == null) {
                            // RxJava 2 does not allow null items, so Observable.just(null) would
                            // throw. An empty AppUpdate is used instead.
                            response.setData(new AppUpdate());
                        }
                        return Observable.just(response.getData());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
