/*
 * Builds one Retrofit instance the first time it is asked for and returns that same instance to
 * every later caller. All endpoints therefore share its base address, its Gson conversion and its
 * OkHttp client.
 */
package com.obvito.jfc;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static final String baseurl="https://teamportal.example/";
    public static Retrofit retrofit1= null;
    public static Retrofit retrofit;
    public static Retrofit getApiClient() {
        if (retrofit == null) {
            // Connect and read timeouts of five minutes allow slow requests to finish instead of
            // failing early.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.MINUTES)
                    .readTimeout(5, TimeUnit.MINUTES)
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(baseurl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
        return retrofit;
    }
}
