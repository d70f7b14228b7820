/*
 * Base class for network requests. A subclass builds an Observable from a Retrofit interface
 * returned by one of the api client methods, and execute runs it on an io thread and delivers
 * results on the main thread. All interfaces share one OkHttpClient, whose interceptor sends the
 * stored user token and saves any new one from responses. Retrofit instances are cached per base
 * URL, after the optional server setting has rewritten that URL.
 */
package com.caltaren.smartkitty.data.interactors;

import com.caltaren.smartkitty.data.mgr.TokenMgr;
import com.caltaren.smartkitty.data.network.NetWorkApi;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description: 用例基类，T为Retrofit接口；请求在io线程执行，结果回到主线程
 */
public abstract class BaseUseCase<T> {

    /**
     * 服务器地址设置（如 http://127.0.0.1:40123），设置后替换各接口地址的协议、主机和端口
     */
    public static final String SERVER = "smartkitty.server";

    private static OkHttpClient client;

    /**
     * Keyed by the base URL as returned by serverUrl, so a change of the server setting creates
     * new instances instead of reusing old ones.
     */
    private static final Map<String, Retrofit> retrofits = new HashMap<>();

    protected abstract Observable buildUseCaseObservable();

    /**
     * Subscriber callbacks run on the main thread, so they can touch views directly.
     */
    public void execute(Subscriber subscriber) {
        buildUseCaseObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //业务接口
    protected T userApiClient() {
        return create(NetWorkApi.baseUrl);
    }

    //培训接口
    protected T customeApiClient() {
        return create(NetWorkApi.baseTrainingUrl);
    }

    //平台接口（登录前）
    protected T platformApiClient() {
        return create(NetWorkApi.baseUrl);
    }

    @SuppressWarnings("unchecked")
    private T create(String baseUrl) {
        // Reads T from the direct superclass, so a use case must extend BaseUseCase with a
        // concrete interface type, as in BaseUseCase<AboutApi>.
        Class<T> api = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return retrofit(serverUrl(baseUrl)).create(api);
    }

    /**
     * Synchronized so that concurrent requests build only one Retrofit per base URL.
     */
    private static synchronized Retrofit retrofit(String baseUrl) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    /**
     * 设置了服务器地址时，保留原地址的路径，替换协议、主机和端口
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER);
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl target = HttpUrl.get(server);
        // The original URL's path and query are kept; only the scheme, host and port come from the
        // setting. A malformed value makes HttpUrl.get throw.
        return HttpUrl.get(url).newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            // Connect timeout is 15 seconds and read timeout 30 seconds, for every request of
            // every use case.
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            Request.Builder builder = chain.request().newBuilder();
                            String token = TokenMgr.getUserToken();
                            // Without a stored token, the request goes out without the header.
                            if (token != null) {
                                builder.header(TokenMgr.HEADER, token);
                            }
                            okhttp3.Response response = chain.proceed(builder.build());
                            // 登录接口在响应头中返回token
                            String newToken = response.header(TokenMgr.HEADER);
                            // An empty header value is ignored, so the stored token is never
                            // overwritten with nothing.
                            if (newToken != null && !newToken.isEmpty()) {
                                TokenMgr.setUserToken(newToken);
                            }
                            return response;
                        }
                    })
                    .build();
        }
        return client;
    }
}
