package com.obvito.jfc;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class APIHelper {

    /**
     * Enqueues the call; each failure enqueues a clone of it again until retryCount retries are
     * used up, then the failure goes to the callback. A response goes to onResponse at once.
     */
    public static <T> void enqueueWithRetry(Call<T> call, final int retryCount, final Callback<T> callback) {
        call.enqueue(new Callback<T>() {
            private int retries = 0;

            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (retries++ < retryCount) {
                    call.clone().enqueue(this);
                } else {
                    callback.onFailure(call, t);
                }
            }
        });
    }
}
