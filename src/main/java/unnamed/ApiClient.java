package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.example.alertaactiva.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the monitoring centre. The base URL is the api_base_url setting; every request
 * carries the device's stored uuid and secreto so the centre knows who is calling.
 */
public final class ApiClient {
    public static Context appContext;
    private static AlertaApiService service;

    public static synchronized AlertaApiService getService() {
        if (service == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request.Builder request = chain.request().newBuilder();
                SharedPreferences prefs = CoroutineUtils.prefs(appContext);
                String uuid = prefs.getString("uuid", null);
                String secreto = prefs.getString("secreto", null);
                if (uuid != null) {
                    request.header("X-Dispositivo-UUID", uuid);
                }
                if (secreto != null) {
                    request.header("X-Dispositivo-Secreto", secreto);
                }
                return chain.proceed(request.build());
            }).build();
            service = new Retrofit.Builder()
                    .baseUrl(appContext.getString(R.string.api_base_url))
                    .client(client)
                    // As Retrofit does on a device: answers are handed to the callbacks on the main thread.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(AlertaApiService.class);
        }
        return service;
    }
}
