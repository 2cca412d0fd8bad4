/*
 * Connects the map WebView to MapaAlertaActivity. When a page finishes loading, it hides the
 * progress bar and pushes the activity's alert data into the page's window.setDatos function. It
 * then schedules a delayed task, starts loading the alert if one is set, and asks for the device's
 * own location. Failed resource loads are only logged.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.alertaactiva.MapaAlertaActivity;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MapWebViewClient extends WebViewClient {

    public final MapaAlertaActivity activity;

    public MapWebViewClient(MapaAlertaActivity mapaAlertaActivity) {
        this.activity = mapaAlertaActivity;
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        try {
            Log.i("MAPA", "página cargada: " + str);
            MapaAlertaActivity mapaAlertaActivity = this.activity;
            View view = mapaAlertaActivity.progressBar;
            if (view == null) {
                // The helper is handed the view's name; the throw after it makes this branch end
                // here even if the helper returns.
                DelayUtils.throwUninitialized("pbMapa");
                throw null;
            }
            // 8 is View.GONE, which removes the bar from the layout.
            view.setVisibility(8);
            JSONObject jSONObject = new JSONObject();
            // Locale.ROOT keeps upper-casing independent of the device language.
            String upperCase = mapaAlertaActivity.alertType.toUpperCase(Locale.ROOT);
            jSONObject.put("tipo", upperCase);
            jSONObject.put("usuario", mapaAlertaActivity.userName);
            jSONObject.put("lat", mapaAlertaActivity.latitude);
            jSONObject.put("lng", mapaAlertaActivity.longitude);
            jSONObject.put("puntos", new JSONArray());
            // Escape '<' so the JSON can be embedded safely in the script call
            String escapedJson = StringHelper.replace(jSONObject.toString(), "<", "\\u003c");
            WebView webView2 = mapaAlertaActivity.webView;
            if (webView2 == null) {
                DelayUtils.throwUninitialized("webMapa");
                throw null;
            }
            webView2.evaluateJavascript(StringUtils.concat("window.setDatos(", escapedJson, ")"), new JsResultCallback((byte) 0));
            Handler handler = mapaAlertaActivity.handler;
            DelayedMapTask delayedTask = new DelayedMapTask(mapaAlertaActivity, (byte) 0);
            // The DelayedMapTask runs on the activity's handler 9000 ms after the data is sent.
            handler.postDelayed(delayedTask, 9000L);
            int i = mapaAlertaActivity.alertaId;
            // Only a positive alertaId triggers startLoad.
            if (i > 0) {
                mapaAlertaActivity.startLoad(i, false);
            }
            mapaAlertaActivity.requestOwnLocation();
        } catch (Throwable throwable) {
            // Rethrows checked exceptions such as JSONException from put() unchanged, since this
            // override cannot declare them.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        String descriptionText = "";
        Uri url;
        String uri;
        // A missing request, URL or string leaves the URI empty, so the log line below never fails
        // on null.
        if (webResourceRequest == null || (url = webResourceRequest.getUrl()) == null || (uri = url.toString()) == null) {
            uri = "";
        }
        if (webResourceError != null) {
            CharSequence description = webResourceError.getDescription();
            if (description != null) {
                String text = description.toString();
                if (text != null) {
                    descriptionText = text;
                }
            }
        }
        Log.w("MAPA", "recurso con error: " + uri + " -> " + descriptionText);
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
