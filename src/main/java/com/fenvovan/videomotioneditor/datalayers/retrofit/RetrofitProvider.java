/*
 * Factory for Retrofit services. Each create method builds a new Retrofit with the base URL the
 * static field holds at that moment. A changed URL therefore takes effect on the next create call,
 * while services made earlier keep the old one.
 */
package com.fenvovan.videomotioneditor.datalayers.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds Retrofit services for the analytics and ad servers. The base URLs are settings: they
 * point at the stand-in server on this machine (stubs/server).
 */
public class RetrofitProvider {

    /**
     * Public and mutable. Retrofit rejects a base URL that does not end in a slash.
     */
    public static String analysisBaseUrl = "http://localhost:8765/";
    public static String adBaseUrl = "http://localhost:8765/";

    public static <T> T createAnalysisService(Class<T> serviceClass) {
        return build(analysisBaseUrl).create(serviceClass);
    }

    public static <T> T createAdService(Class<T> serviceClass) {
        return build(adBaseUrl).create(serviceClass);
    }

    /**
     * A new builder per call; instances are not shared between services.
     */
    private static Retrofit build(String baseUrl) {
        // Scalars first, so Call<String> gets the plain text body; Gson handles the rest.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
