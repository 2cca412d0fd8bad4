/*
 * Retrofit callback that only logs: a successful response logs success, any other response logs
 * its HTTP code, and a transport failure logs the exception. Nothing is retried or stored.
 */
package unnamed;

import android.util.Log;

import kotlin.coroutines.ContinuationInterceptor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Kind 18: callback of the push-token registration (logs the outcome). Kind 21: a plain key
 * object. interceptorKey is the context key of a coroutine's dispatcher.
 */
public final class ReflectionKeys implements Callback {
    public static final ContinuationInterceptor.Key interceptorKey = ContinuationInterceptor.Key;

    public final byte kind;

    public ReflectionKeys(byte kind) {
        this.kind = kind;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // isSuccessful holds only for codes 200 to 299, so redirects and errors both take the
        // warning with the code.
        if (response.isSuccessful()) {
            Log.d("FCM_DEBUG", "Token FCM registrado en el servidor");
        } else {
            Log.w("FCM_DEBUG", "Registro del token FCM rechazado: HTTP " + response.code());
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        Log.w("FCM_DEBUG", "No se pudo registrar el token FCM", t);
    }
}
