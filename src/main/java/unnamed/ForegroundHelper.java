/*
 * Puts a service in the foreground with a typed start, which the three-argument startForeground
 * accepts from API 29 on.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class ForegroundHelper {
    /** ConexionService's foreground start from API 29, with the dataSync type its manifest entry declares. */
    public static void startForeground(Service service, Notification notification) {
        service.startForeground(9001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }
}
