/*
 * Builds one shared Retrofit client on the first getInstance call and prepares JSON request
 * bodies. The constructor adds the header interceptor, then TLS settings, then the optional
 * host-rewrite interceptor, and finally the RxJava2 and Gson adapters. OkHttp runs interceptors in
 * the order they were added, so the headers are attached before any rewrite. getParams wraps
 * business parameters in a BaseReq envelope with app, device, channel, time and token fields and
 * turns it into JSON; getParamsZb serializes the parameters alone.
 */
package com.zaltavia.frame.api;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.api.dto.BaseReq;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.utils.GsonUtil;
import com.zaltavia.frame.api.util.SSLContextUtil;
import com.zaltavia.utils.AppInfoUtils;
import com.zaltavia.utils.DeviceIdUtils;
import com.zaltavia.utils.Utils;

import com.meituan.android.walle.WalleChannelReader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import javax.net.ssl.SSLContext;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

@SuppressLint("StaticFieldLeak")
public class RetrofitManager {

    private Retrofit mRetrofit;

    public static Context mContext;

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly built instance through this field.
     */
    public static volatile RetrofitManager retrofitManager;

    /**
     * Field initializers run before the constructor body, so the builder already exists when
     * addHeader is called from the constructor.
     */
    private OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();

    public static String JsonMediaType = "application/json";

    private RetrofitManager() {
        addHeader();

        // If getDefaultSSLContext returns null, OkHttp keeps its default socket factory; the
        // hostname verifier is set in both cases.
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            okHttpBuilder.sslSocketFactory(sslContext.getSocketFactory());
        }
        okHttpBuilder.hostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        // -Dapi.local=http://127.0.0.1:8089 sends every call of this client to that address on this
        // machine: scheme, host and port are replaced, path, query, headers and body kept.
        HttpUrl local = HttpUrl.parse(System.getProperty("api.local", ""));
        if (local != null) {
            okHttpBuilder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder()
                    .scheme(local.scheme()).host(local.host()).port(local.port()).build()).build()));
        }

        mRetrofit = new Retrofit.Builder()
                .client(okHttpBuilder.build())
                .baseUrl("http://food.api.service.example")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static RetrofitManager getInstance() {
        // The first null check avoids taking the lock once the client exists. The second check,
        // inside the lock, stops two threads that both saw null from each building a client.
        if (retrofitManager == null) {
            synchronized (RetrofitManager.class) {
                if (retrofitManager == null) {
                    retrofitManager = new RetrofitManager();
                }
            }
        }
        return retrofitManager;
    }

    public static void init(Application application) {
        mContext = application;
    }

    public void addHeader() {
        if (okHttpBuilder != null) {

            // The app id and token are read inside the interceptor, so a token changed in
            // TokenManager applies to the next request without rebuilding the client.
            okHttpBuilder.addInterceptor(chain -> chain.proceed(
                    chain.request().newBuilder()
                            .addHeader("Content-Type", JsonMediaType)
                            .addHeader("Accept", JsonMediaType)
                            .addHeader("client", "android")
                            .addHeader("appid", ConfigManager.INSTANCE.getAppId())
                            .addHeader("Authorization", TokenManager.INSTANCE.getToken())
                            .build()));
        }
    }

    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }


    public CommonService getCommonService() {
        // A new service proxy is created on every call, so callers may keep the result instead of
        // calling this repeatedly.
        return mRetrofit.create(CommonService.class);
    }


    //region 公共参数配置
    @SuppressLint("SimpleDateFormat")
    public <TReqBusParams> String getParams(TReqBusParams params) {
        String appName = ConfigManager.INSTANCE.getApp_package_name();
        int versionCode = AppInfoUtils.getVersionCode();
        String androidId = DeviceIdUtils.getDeviceId1(Utils.getAppContext());
        String osVersion = Build.VERSION.RELEASE;
        String deviceModel = Build.MODEL;
        String brand = Build.BRAND;
        // Walle returns "oppo" when the APK has no channel. requireNonNull throws only if
        // getChannel still returns null.
        String channel = Objects.requireNonNull(WalleChannelReader.getChannel(Utils.getAppContext(), "oppo"));
        // A new formatter is built on each call and formats the device's local time to the second.
        String requestTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String token = TokenManager.INSTANCE.getToken();
        // The uid slot of BaseReq is filled with the app's package name.
        String uid = Utils.getAppContext().getPackageName();

        // The arguments are positional, so their order must match the BaseReq constructor exactly.
        BaseReq<TReqBusParams> baseReq = new BaseReq<>(appName, versionCode, androidId, osVersion, deviceModel, brand, channel, requestTime, token, uid, params);
        return GsonUtil.GsonString(baseReq);
    }

    @SuppressLint("SimpleDateFormat")
    public <TReqBusParams> String getParamsZb(TReqBusParams params) {

        // Unlike getParams, no common fields are added; only the given object is turned into JSON.
        return GsonUtil.GsonString(params);
    }


    //endregion

    public Retrofit getmRetrofit() {
        return mRetrofit;
    }
}
