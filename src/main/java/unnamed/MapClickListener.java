/*
 * One click listener for seven map buttons, chosen by type: zoom, centring and own position call
 * named page functions through evaluateScript, while follow, back and the external map act on the
 * activity itself.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.example.alertaactiva.MapaAlertaActivity;

/**
 * The map screen's buttons; type picks the action: 0 follow toggle, 1 back, 2 zoom in, 3 zoom
 * out, 4 centre on the alert, 5 own position, 6 open the point in Google Maps.
 */
public final class MapClickListener implements View.OnClickListener {
    public final MapaAlertaActivity activity;
    public final byte type;

    public MapClickListener(MapaAlertaActivity mapaAlertaActivity, byte b) {
        this.activity = mapaAlertaActivity;
        this.type = b;
    }

    @Override
    public final void onClick(View view) {
        MapaAlertaActivity activity = this.activity;
        switch (this.type) {
            case 0: {
                // Following refreshes the trail now and then every 60 s
                // (locationUpdater); turning it off cancels the pending refresh.
                activity.following = !activity.following;
                activity.updateFollowButton();
                // Removing first keeps at most one refresh pending, however often the button is
                // tapped.
                activity.handler.removeCallbacks(activity.locationUpdater);
                if (activity.following) {
                    activity.updateFooter("siguiendo");
                    activity.handler.post(activity.locationUpdater);
                } else {
                    activity.updateFooter(null);
                }
                return;
            }
            case 1:
                // finish() closes the map screen.
                activity.finish();
                return;
            case 2:
                activity.evaluateScript("window.zoomMas()");
                return;
            case 3:
                activity.evaluateScript("window.zoomMenos()");
                return;
            case 4:
                activity.evaluateScript("window.centrarAlerta()");
                return;
            case 5:
                // A fresh fix is asked for; the page centres on the last one it has.
                activity.evaluateScript("window.centrarYo()");
                activity.requestOwnLocation();
                return;
            // Type 6 and any other unlisted value land here.
            default: {
                // Double.toString always writes a dot, whatever the device language.
                String point = activity.latitude + "," + activity.longitude;
                // Example: latitude -33.45 and longitude -70.66 give
                // geo:-33.45,-70.66?q=-33.45,-70.66, where q asks the map app to drop a pin at
                // that point.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point));
                try {
                    // setPackage limits the intent to Google Maps; when it is not installed
                    // startActivity throws ActivityNotFoundException, caught below.
                    activity.startActivity(intent.setPackage("com.google.android.apps.maps"));
                } catch (Throwable th) {
                    // Google Maps is not available; any app that handles geo: can take it.
                    try {
                        // A fresh intent without a package, so the system may choose any handler.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point)));
                    } catch (Throwable unused) {
                        // Reached only when no installed app handles geo:.
                        Toast.makeText(activity, "No se pudo abrir el mapa", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
