/*
 * Home-screen panic widget with two taps. The first tap broadcasts WIDGET_ARMAR, which stores a
 * deadline 8 s ahead in elapsed realtime and redraws that widget as armed. While armed, a tap
 * sends PREGUNTAR_PANICO to PanicoAlertaService instead. An alarm at the deadline sends an
 * APPWIDGET_UPDATE, which redraws the widget unarmed.
 */
package com.example.alertaactiva;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.RemoteViews;

import unnamed.DelayUtils;
import unnamed.HapticUtils;
import unnamed.PendingIntents;

public final class PanicoWidgetProvider extends AppWidgetProvider {
    public static final int STABLE = 0;

    public static void updateWidget(final Context context, AppWidgetManager appWidgetManager, final int widgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_panico);
        // Armed while elapsed realtime is before the stored deadline. A missing value of 0 means
        // unarmed; BootReceiver removes the deadline, which counts from the last boot.
        boolean armed = SystemClock.elapsedRealtime() < context.getSharedPreferences("widget_panico_prefs", Context.MODE_PRIVATE).getLong("armado_hasta", 0L);
        remoteViews.setTextViewText(R.id.widgetTitulo, context.getString(armed ? R.string.widget_panico_armado : R.string.widget_panico_titulo));
        remoteViews.setTextViewText(R.id.widgetSub, context.getString(armed ? R.string.widget_panico_armado_sub : R.string.widget_panico_sub));
        // Armed and unarmed taps go to different targets. Only the arming broadcast carries the
        // widget id back to onReceive.
        Intent action = armed ? new Intent(context, (Class<?>) PanicoAlertaService.class).setAction("PREGUNTAR_PANICO") : new Intent(context, (Class<?>) PanicoWidgetProvider.class).setAction("com.example.alertaactiva.WIDGET_ARMAR").putExtra("widget_id", widgetId);
        action.getClass();
        // Using the widget id as the request code keeps each widget's PendingIntent distinct,
        // since extras alone do not tell PendingIntents apart. FLAG_UPDATE_CURRENT refreshes the
        // stored id.
        PendingIntent pendingIntent = armed ? PendingIntents.forService(context, action) : PendingIntent.getBroadcast(context, widgetId, action, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        pendingIntent.getClass();
        remoteViews.setOnClickPendingIntent(R.id.widgetRoot, pendingIntent);
        appWidgetManager.updateAppWidget(widgetId, remoteViews);
    }

    @Override // android.appwidget.AppWidgetProvider, android.content.BroadcastReceiver
    public final void onReceive(final Context context, Intent intent) {
        context.getClass();
        intent.getClass();
        super.onReceive(context, intent);
        if (DelayUtils.areEqual(intent.getAction(), "com.example.alertaactiva.WIDGET_ARMAR")) {
            final int intExtra = intent.getIntExtra("widget_id", 0);
            // The armed window is 8000 ms of elapsed realtime, which keeps counting during deep
            // sleep.
            long armadoHasta = SystemClock.elapsedRealtime() + 8000;
            context.getSharedPreferences("widget_panico_prefs", Context.MODE_PRIVATE).edit().putLong("armado_hasta", armadoHasta).apply();
            HapticUtils.vibrate(context);
            // A missing id reads as 0. The deadline is still stored and the device vibrates, but
            // no widget is redrawn and no alarm is set.
            if (intExtra != 0) {
                AppWidgetManager instance = AppWidgetManager.getInstance(context);
                instance.getClass();
                updateWidget(context, instance, intExtra);
                // When the window ends the widget is drawn again, unarmed.
                Intent redraw = new Intent(context, PanicoWidgetProvider.class).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{intExtra});
                ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.ELAPSED_REALTIME, armadoHasta, PendingIntent.getBroadcast(context, intExtra, redraw, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
        }
    }

    /**
     * Redraws each listed widget from the stored deadline. This includes the alarm-driven update
     * sent when an armed window ends.
     */
    @Override // android.appwidget.AppWidgetProvider
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] widgetIds) {
        context.getClass();
        appWidgetManager.getClass();
        widgetIds.getClass();
        for (int widgetId : widgetIds) {
            updateWidget(context, appWidgetManager, widgetId);
        }
    }
}
