/*
 * Retrofit endpoints: two form-encoded POSTs that send the given map and read a plain-text reply,
 * and one GET that returns the parsed ad list for a category.
 */
package com.fenvovan.videomotioneditor.datalayers.retrofit;

import com.fenvovan.videomotioneditor.datalayers.model.AdDataResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Calls to the analytics server (device, activity) and the ad server (ads).
 */
public interface ApiInterface {

    /**
     * Each map entry becomes one form field, and Retrofit turns each value into a string.
     */
    @FormUrlEncoded
    @POST("device")
    Call<String> postDeviceData(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("activity")
    Call<String> postUserActivity(@FieldMap HashMap<String, Object> params);

    @GET("ads")
    Call<AdDataResponse> getServerAds(@Query("categoryId") String categoryId);
}
