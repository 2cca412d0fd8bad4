/*
 * Handles a dialog button that shows an alert's coordinates on a map. It rejects missing, blank or
 * "0.0" values with a toast. Otherwise it tries the Google Maps app with a geo: URI, then a web
 * Maps URL, and shows an error toast if neither can be opened.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.example.alertaactiva.MainActivity;

public final class OpenMapClickListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final String latitude;
    public final String longitude;

    public OpenMapClickListener(MainActivity mainActivity, String latitude, String longitude) {
        this.activity = mainActivity;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity mainActivity = this.activity;
        String latitude = this.latitude;
        String longitude = this.longitude;
        if (latitude == null || StringUtils.isBlank(latitude)) {
            Toast.makeText(mainActivity, "La alerta no tiene coordenadas", 0).show();
            return;
        }
        // A coordinate given exactly as "0.0" counts as absent, so alerts with unset positions
        // never open a map.
        if (longitude == null || StringUtils.isBlank(longitude) || latitude.equals("0.0") || longitude.equals("0.0")) {
            Toast.makeText(mainActivity, "La alerta no tiene coordenadas", 0).show();
            return;
        }
        // For latitude "-33.4" and longitude "-70.6", this builds "geo:-33.4,-70.6?q=-33.4,-70.6".
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude));
        try {
            // setPackage restricts the intent to the Maps app; if it cannot be started, the catch
            // falls back to the browser.
            mainActivity.startActivity(intent.setPackage("com.google.android.apps.maps"));
        } catch (Throwable th) {
            // Google Maps is not available; fall back to the web map
            try {
                mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.google.com/maps?q=" + latitude + "," + longitude)));
            } catch (Throwable unused) {
                Toast.makeText(mainActivity, "No se pudo abrir el mapa", 0).show();
            }
        }
    }
}
