/*
 * Builds the app's single Retrofit instance on the first getRetrofit call and returns that same
 * object on every later call. The instance uses an OkHttp client whose certificate pinner accepts
 * the pinned host only with the listed public-key hash, Gson to convert bodies, and a main-looper
 * executor for callbacks.
 */
package com.gardadex.connecton;

import com.gardadex.main.MyHollandApplication;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

public class ApiClient {


    /**
     * Copied when the class initializes, so a later change to the application's baseUrl never
     * reaches the built Retrofit instance.
     */
    public static final String BASE_URL = MyHollandApplication.baseUrl;
    public static Retrofit retrofit = null;


    public static Retrofit getRetrofit(){

        if(retrofit==null){

            try {
                new URL("https://www.service-portal.example");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            CertificatePinner certificatePinner =
                    new CertificatePinner.Builder()
                            .add("www.service-portal.example", "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E=")
                            .build();

            // Connections to the pinned host fail unless a certificate in its chain matches the
            // pin; other hosts are not checked this way.
            OkHttpClient client = new OkHttpClient.Builder().certificatePinner(certificatePinner).build();


            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(BASE_URL);
            builder.client(client);
            builder.addConverterFactory(GsonConverterFactory.create());
            // Callbacks run on the main thread, as Retrofit does by itself only on a Dalvik VM.
            builder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
            retrofit = builder.build();
        }
        return retrofit;
    }

}
