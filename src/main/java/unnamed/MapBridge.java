/*
 * JavaScript interface the page calls: mapaListo hands a kind-1 DelayedMapTask to the activity's
 * handler, and log copies page messages to the MAPA log.
 */
package unnamed;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.example.alertaactiva.MapaAlertaActivity;

/**
 * The "PuenteMapa" object the map page calls. Its methods run on the WebView's bridge thread, so
 * anything touching the activity is posted to its handler.
 */
public final class MapBridge {
    public final MapaAlertaActivity activity;

    public MapBridge(MapaAlertaActivity mapaAlertaActivity) {
        this.activity = mapaAlertaActivity;
    }

    /** The page has drawn the map; DelayedMapTask then leaves it alone. */
    @JavascriptInterface
    public final void mapaListo() {
        MapaAlertaActivity activity = this.activity;
        activity.handler.post(new DelayedMapTask(activity, (byte) 1));
    }

    @JavascriptInterface
    public final void log(String message) {
        // Touches no activity state, so it runs directly on the bridge thread.
        Log.i("MAPA", "página: " + message);
    }
}
