/*
 * Retrofit description of the video server's HTTP endpoints. Each method returns an RxJava
 * Observable of a ResponseWrapper, so requests run only when something subscribes. Paths are
 * relative and resolve against the base URL set up in RetrofitManager. Query, path and form fields
 * take their names from the annotations, not from the Java parameter names.
 */
package com.misaren.funny.data.api;

import com.misaren.funny.data.model.WordPressPost;
import com.misaren.funny.data.model.appupdate.AppUpdate;
import com.misaren.funny.data.reflect.ResponseWrapper;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ServerApi {

    /**
     * 新闻头条
     * @param timeline
     * @param size
     * @param user_id
     * @return Observable
     */
    @GET("videos")
    Observable<ResponseWrapper<List<WordPressPost>>> getPostVideo(@Query("timeline") int timeline,
                                                                  @Query("size") int size,
                                                                  @Query("user_id") int user_id);

    /**
     * Same endpoint as the overload above, but it sends only timeline and size, so no user_id
     * query parameter is added and the list is not limited to one user.
     */
    @GET("videos")
    Observable<ResponseWrapper<List<WordPressPost>>> getPostVideo(@Query("timeline") int timeline,
                                                                  @Query("size") int size);

    /**
     * 记录播放
     * @param id
     * @return Observable
     */
    @GET("video/played/{id}")
    Observable<ResponseWrapper> addPlayed(@Path("id") int id);

    /**
     * 检查更新
     * @param version_code
     * @return Observable
     */
    @POST("app/update")
    @FormUrlEncoded
    Observable<ResponseWrapper<AppUpdate>> appUpdate(@Field("version_code") int version_code);

}
