/*
 * Clears the widget's armed-until entry from its SharedPreferences and then asks
 * PanicoWidgetProvider to redraw each placed instance of the widget.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import com.example.alertaactiva.PanicoWidgetProvider;

public final class WidgetUpdater {
    /** Disarms the panic widget and redraws every instance in its unarmed state. */
    public static void reset(Context context) {
        // apply() writes to disk in the background but changes the in-memory preferences at once,
        // so later reads in this process no longer see the key.
        context.getSharedPreferences("widget_panico_prefs", Context.MODE_PRIVATE).edit().remove("armado_hasta").apply();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // getInstance can return null where the device has no widget support; then only the
        // preference is cleared.
        if (manager == null) {
            return;
        }
        for (int widgetId : manager.getAppWidgetIds(new ComponentName(context, PanicoWidgetProvider.class))) {
            PanicoWidgetProvider.updateWidget(context, manager, widgetId);
        }
    }
}
