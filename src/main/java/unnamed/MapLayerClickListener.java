/*
 * Click listener and script-result callback in one: a click runs window.cambiarCapa() in the page
 * with this object as the callback, and the decoded result becomes the button text.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.alertaactiva.MapaAlertaActivity;

import org.json.JSONArray;

/**
 * The layer button: the page switches to its next layer and answers with that layer's name,
 * which becomes the button's text.
 */
public final class MapLayerClickListener implements View.OnClickListener, ValueCallback<String> {
    public final MapaAlertaActivity activity;
    public final TextView button;
    public final byte type;

    public MapLayerClickListener(MapaAlertaActivity mapaAlertaActivity, TextView textView, byte b) {
        this.activity = mapaAlertaActivity;
        this.button = textView;
        this.type = b;
    }

    @Override
    public final void onClick(View view) {
        WebView webView = this.activity.webView;
        // Without a WebView the click does nothing.
        if (webView != null) {
            webView.evaluateJavascript("window.cambiarCapa()", this);
        }
    }

    /** The script's result comes JSON-encoded; a string result is a quoted JSON string. */
    @Override
    public final void onReceiveValue(String value) {
        // A script returning nothing or null yields the text null, which is skipped.
        if (value == null || value.equals("null")) {
            return;
        }
        try {
            // Wrapping in brackets lets JSONArray parse a bare JSON value: "Capa 2" in quotes
            // decodes to Capa 2, and a number 3 becomes "3" through optString.
            String name = new JSONArray("[" + value + "]").optString(0, "");
            // A blank name leaves the previous text.
            if (!StringUtils.isBlank(name)) {
                this.button.setText(name);
            }
        } catch (Exception e) {
            // An unparseable result is only logged, and the button keeps its text.
            Log.w("MAPA", "capa sin nombre: " + value);
        }
    }
}
