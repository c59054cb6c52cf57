/*
 * Declares the Retrofit HTTP endpoints for widget settings, server lists, track history, the paged
 * catalogue of requestable music, track requests and votes. Retrofit generates the implementation,
 * and each method returns a Call that the caller enqueues or executes. Paths that begin with a
 * slash resolve against the root of the base URL the client was built with, not against any path
 * that URL carries.
 */
package com.mirefen.core.api;

import com.mirefen.core.api.dto.MusicResponse;
import com.mirefen.core.api.dto.Server;
import com.mirefen.core.api.dto.VoteResult;
import com.mirefen.core.api.dto.WidgetSettings;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface MireFenApi {
    @GET("/api/v2/request_track_widget_settings/{server}/")
    Call<WidgetSettings> getWidgetSettings(@Path("server") long server_id);

    /**
     * The caller passes the full URL, so the base URL plays no part in this request.
     */
    @GET
    Call<List<Server>> getServerList(@Url String url);

    @GET()
    Call<MusicResponse> getHistory(@Url String url);

    /**
     * Both overloads send the same fixed query string, and Retrofit appends server, limit and
     * offset after it. This overload also sends search_q; the one below leaves it out.
     */
    @GET("/api/v2/music/?requestable=true&order=1&with_tags_only=true&requestable=true")
    Call<MusicResponse> getMusic(@Query("server") long server_id, @Query("limit") long limit, @Query("offset") long offset, @Query("search_q") String query);

    @GET("/api/v2/music/?requestable=true&order=1&with_tags_only=true&requestable=true")
    Call<MusicResponse> getMusic(@Query("server") long server_id, @Query("limit") long limit, @Query("offset") long offset);

    /**
     * The six fields go as a form-encoded body rather than as query parameters.
     */
    @FormUrlEncoded
    @POST("/api/v2/track_requests/")
    Call<Void> requestMusic(
            @Field("server_id") long serverId,
            @Field("person") String person,
            @Field("message") String message,
            @Field("music_id") long musicId,
            @Field("ip_timeout") int ipTimeout,
            @Field("track_timeout") int trackTimeout
    );

    @POST("/api/v2/music/{trackId}/like/")
    Call<VoteResult> sendLike(@Path("trackId") long trackId);

    @POST("/api/v2/music/{trackId}/dislike/")
    Call<VoteResult> sendDislike(@Path("trackId") long trackId);
}
