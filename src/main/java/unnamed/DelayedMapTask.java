/*
 * Two main-thread tasks for MapaAlertaActivity share its visible flag: the report task sets it,
 * and the timeout task shows the error only if the flag is still false when it runs.
 */
package unnamed;

import com.example.alertaactiva.MapaAlertaActivity;

/**
 * Map page checks run on the main thread: 0, posted 9 s after the page loads, shows a message
 * over the map when the page never reported it drawn; 1 records that report (MapBridge.mapaListo).
 */
public final class DelayedMapTask implements Runnable {
    public final MapaAlertaActivity activity;
    public final byte type;

    public DelayedMapTask(MapaAlertaActivity mapaAlertaActivity, byte b) {
        this.activity = mapaAlertaActivity;
        this.type = b;
    }

    @Override
    public final void run() {
        MapaAlertaActivity activity = this.activity;
        if (this.type == 1) {
            activity.visible = true;
        } else if (!activity.visible) {
            activity.showEmptyState("No se pudo cargar el mapa", false);
        }
    }
}
