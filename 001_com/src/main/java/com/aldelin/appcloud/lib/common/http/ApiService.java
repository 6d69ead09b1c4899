/*
 * Retrofit interface with untyped calls: @Url supplies the full request URL on each call, replies
 * come back as a raw ResponseBody, and download is @Streaming, so its body is read from the
 * connection instead of being buffered.
 */
package com.aldelin.appcloud.lib.common.http;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    @POST()
    @FormUrlEncoded
    Call<ResponseBody> executePost(@Url String Url, @FieldMap Map<String, String> params);

    @GET()
    Call<ResponseBody> executeGet(@Url String url);


    @GET
    @Streaming
    Call<ResponseBody> download(@Url String fileUrl, @HeaderMap Map<String, String> headers);


}
