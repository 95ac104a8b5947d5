package app.common.net.BaseList;

import com.tencent.mmkv.MMKV;

import java.util.concurrent.TimeUnit;

import app.module.main.common.config.AppConfig;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. Each request carries the stored sign-in token and gives up after
 * AppConfig.timeoutSeconds. The system property
 * "api.base.url", when set, replaces the base URL the caller names (runs and tests point it at a
 * local server).
 */
public class RetrofitClient {
    private static final RetrofitClient instance = new RetrofitClient();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .callTimeout(AppConfig.timeoutSeconds, TimeUnit.SECONDS)
            .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("token", MMKV.defaultMMKV().decodeString("token", "")).build()))
            .build();

    public static RetrofitClient getInstance() {
        return instance;
    }

    public <T> T createService(Class<T> service, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", baseUrl))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
