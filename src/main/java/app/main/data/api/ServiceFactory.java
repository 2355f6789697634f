package app.main.data.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit implementation of an API interface (ApiService) on the base URL of a
 * ClientConfig, with Gson for the bodies; the callbacks run on the main thread.
 */
public final class ServiceFactory {

    private ServiceFactory() {
    }

    public static <T> T create(Class<T> service) {
        return createWithConfig(service, new ClientConfig());
    }

    public static <T> T createWithConfig(Class<T> service, ClientConfig config) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(config.getTimeoutSeconds(), TimeUnit.SECONDS)
                .readTimeout(config.getTimeoutSeconds(), TimeUnit.SECONDS)
                .writeTimeout(config.getTimeoutSeconds(), TimeUnit.SECONDS)
                .build();
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(config.getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build()
                .create(service);
    }
}
