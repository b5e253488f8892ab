/*
 * Tests APIHelper.enqueueWithRetry on the checkmail call. An OkHttp interceptor counts attempts
 * and throws before the request leaves for the first given number of them. Each retry clones the
 * call on the same client, so the interceptor's shared counter sees every attempt, and results
 * records which callback ran.
 */
package com.obvito.jfc;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

import org.junit.Test;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIHelperTest extends AppTest {
    private final AtomicInteger attempts = new AtomicInteger();
    private final StringBuilder results = new StringBuilder();

    /** checkmail through a connection whose first failures attempts fail. */
    private void checkmail(int failures) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            // With failures 3, attempts 1 to 3 throw IOException("down"), which reaches onFailure,
            // and attempt 4 goes through to the server.
            if (attempts.incrementAndGet() <= failures) throw new IOException("down");
            return chain.proceed(chain.request());
        }).build();
        ApiInterface api = new Retrofit.Builder().baseUrl(ApiClient.baseurl).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiInterface.class);
        APIHelper.enqueueWithRetry(api.checkmail("nobody@club.ae"), 5, new Callback<DataModelCheckEmail>() {
            @Override
            public void onResponse(Call<DataModelCheckEmail> call, Response<DataModelCheckEmail> response) {
                results.append("response ").append(response.body().getId());
            }

            @Override
            public void onFailure(Call<DataModelCheckEmail> call, Throwable t) {
                results.append("failure ").append(t.getMessage());
            }
        });
        until(() -> results.length() > 0);
    }

    @Test
    public void aCallIsRetriedFiveTimesBeforeItsFailureIsHandedOn() throws Exception {
        checkmail(100);
        // The pause and the extra looper pass give any later attempt time to show up in the count
        // before it is checked.
        Thread.sleep(200);
        until(() -> true);
        assertEquals("failure down", results.toString());
        // One first try plus five retries makes six attempts.
        assertEquals(6, attempts.get());
    }

    @Test
    public void aRetryThatGetsThroughHandsOnTheResponse() {
        checkmail(3);
        assertEquals("response 0", results.toString());
        // Three failed attempts, then one that succeeds: four in all.
        assertEquals(4, attempts.get());
    }
}
