/*
 * Stand-in for the shared util library com.uniapp.lib (not served): only the members this project
 * calls, doing their work on the Android host.
 */
package com.uniapp.lib.utils.http;

import android.os.Handler;
import android.os.Looper;

import com.uniapp.lib.model.Result;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit over okhttp: init sets the base address, the header sent with every request and
 * logging; createApi makes the service; exec runs a call and answers on the main thread, as
 * retrofit does on an Android device.
 */
public final class HttpUtils {
    public static final String HEADER_NAME = "header";
    private static volatile HttpUtils instance;
    private Retrofit retrofit;
    private OkHttpClient client;

    public static HttpUtils getInstance() {
        if (instance == null) {
            synchronized (HttpUtils.class) {
                if (instance == null) {
                    instance = new HttpUtils();
                }
            }
        }
        return instance;
    }

    public synchronized HttpUtils init(String baseUrl, String header, boolean logEnabled) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(logEnabled ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(header == null ? chain.request()
                        : chain.request().newBuilder().header(HEADER_NAME, header).build()))
                .addInterceptor(logging)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return this;
    }

    public synchronized <T> T createApi(Class<T> service) {
        return retrofit.create(service);
    }

    /** Answers onSuccess with the response body, or onFailure with the HTTP code or "-1". */
    public void exec(Call<String> call, IHttpCallBackListener<Result<String>> listener) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    listener.onSuccess(new Result<>(response.body()));
                } else {
                    listener.onFailure(String.valueOf(response.code()), response.message());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.onFailure("-1", t.getMessage());
            }
        });
    }

    /** Cancels the calls in flight. */
    public synchronized void destory() {
        if (client != null) {
            client.dispatcher().cancelAll();
        }
    }

    public interface IHttpCallBackListener<T> {
        void onFailure(String code, String message);

        void onSuccess(T data);
    }
}
