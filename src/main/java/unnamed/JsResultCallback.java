/*
 * Logs whatever value the script evaluation returns under the MAPA tag; type is stored but never
 * changes the behaviour.
 */
package unnamed;

import android.util.Log;
import android.webkit.ValueCallback;

/** Result of a script call on the map page; type 0 is window.setDatos, whose result is only logged. */
public final class JsResultCallback implements ValueCallback<String> {
    public final byte type;

    public JsResultCallback(byte b) {
        this.type = b;
    }

    @Override
    public final void onReceiveValue(String value) {
        Log.i("MAPA", "setDatos -> " + value);
    }
}
