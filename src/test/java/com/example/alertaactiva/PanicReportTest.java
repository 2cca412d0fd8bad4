/*
 * Robolectric tests of the report buttons and the panic widget. The app asks for
 * PanicoAlertaService. Each test finds that start request and runs the service itself. It then
 * checks what reaches the CentralServer, the result notification with id 4202, the tracking alarms
 * and the alertas_seguimiento preference. setPosition sets the last known GPS fix, which the sent
 * coordinates are checked against.
 */
package com.example.alertaactiva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import central.CentralServer;

/** Panic, alert and location reports through PanicoAlertaService, against the centre's replacement. */
@RunWith(RobolectricTestRunner.class)
public class PanicReportTest extends CentreTestSupport {
    /**
     * Every controller built by runService is kept here so destroyServices can destroy it after
     * the test, even when an assertion failed first.
     */
    private final List<ServiceController<PanicoAlertaService>> services = new ArrayList<>();

    private MainActivity linkedActivity(boolean gpsPermission) throws Exception {
        // The ADMIN code is linked before the activity exists, so the activity starts with a
        // session.
        linkThisDevice("uuid-panico", "NORTE123");
        if (gpsPermission) {
            // Fine location is granted only on request. The test without permission relies on it
            // staying denied.
            shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        setPosition(-12.05, -77.04);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void setPosition(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // Both the wall-clock time and the elapsed-realtime time are set to now, so the fix
        // carries current timestamps.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Sends a single-pointer event with meta state 0 straight to the view's dispatch, so the
        // view's own touch handling runs.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Presses the view, moves it by dx dp, lets ms pass and releases. */
    private static void hold(View view, long ms, float dxDp) {
        // Converts dp to pixels by the display density. For example, 20 dp at density 2.0 is 40
        // px.
        float dx = dxDp * view.getResources().getDisplayMetrics().density;
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 10 + dx, 10);
        // idleFor advances the looper clock by ms, running any delayed callback the press
        // scheduled before the release is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        touch(view, MotionEvent.ACTION_UP, 10 + dx, 10);
    }

    /** The next PanicoAlertaService start the app asked for, or null. */
    private static Intent nextServiceStart() {
        Intent intent;
        // Starts are drained in order. Starts of other services are skipped and removed from the
        // queue.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (PanicoAlertaService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Runs the service the way Android does for a startForegroundService call. */
    private ServiceController<PanicoAlertaService> runService(Intent intent) {
        assertNotNull("PanicoAlertaService was not started", intent);
        ServiceController<PanicoAlertaService> service = Robolectric.buildService(PanicoAlertaService.class, intent);
        services.add(service);
        // startCommand(0, 1) passes flags 0 and start id 1. The tracking step later reuses the
        // same controller with start id 2.
        return service.create().startCommand(0, 1);
    }

    @After
    public void destroyServices() {
        for (ServiceController<PanicoAlertaService> service : services) service.destroy();
    }

    private static String resultNotificationTitle() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Null means the service has not posted its result notification yet.
        Notification result = shadowOf(manager).getNotification(4202);
        return result == null ? null : String.valueOf(result.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void panicHeldTwoSecondsIsSentTrackedAndEnded() throws Exception {
        MainActivity activity = linkedActivity(true);
        // A 2.1 s press that drifts 20 dp still counts, and all three report buttons are disabled
        // at once.
        hold(activity.btnPanico, 2100, 20);
        assertFalse(activity.btnPanico.isEnabled());
        assertFalse(activity.btnAlerta.isEnabled());
        assertFalse(activity.btnUbicacion.isEnabled());
        ServiceController<PanicoAlertaService> service = runService(nextServiceStart());

        // The result notification's title becomes "Alerta enviada" once the centre has accepted
        // the panic.
        waitFor(() -> "Alerta enviada".equals(resultNotificationTitle()));
        CentralServer.Alert alert = centre.alerts().get(0);
        assertEquals("PANICO", alert.tipo);
        assertEquals("¡Alerta de pánico!", alert.mensaje);
        assertEquals(-12.05, alert.latitud, 1e-9);
        waitFor(() -> alarms().peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // A panic starts tracking. The alarm falls within 5 s of five minutes from now, carries
        // request code 4201 and action ENVIAR_PUNTO, and the alert id is saved in
        // alertas_seguimiento.
        assertEquals(System.currentTimeMillis() + 5 * 60_000L, alarm.getTriggerAtMs(), 5_000);
        assertEquals(4201, shadowOf(alarm.operation).getRequestCode());
        assertEquals("com.example.alertaactiva.ENVIAR_PUNTO", shadowOf(alarm.operation).getSavedIntent().getAction());
        assertTrue(prefs().getString("alertas_seguimiento", "").contains("\"" + alert.id + "\""));

        // 5 minutes later the alarm sends a point of where the device is now.
        setPosition(-12.06, -77.05);
        // Firing the alarm sends its PendingIntent. The app then asks for a service start, which
        // the test runs on the same controller.
        alarms().fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        service.withIntent(nextServiceStart()).startCommand(0, 2);
        waitFor(() -> centre.alert(alert.id).points.size() == 1);
        assertEquals(-12.06, centre.alert(alert.id).points.get(0).latitud, 1e-9);
        // The tracking step ends by setting the next alarm (after saving the tracked alerts).
        waitFor(() -> alarms().peekNextScheduledAlarm() != null);

        // Five more seconds of looper time bring the three buttons back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(activity.btnPanico.isEnabled() && activity.btnAlerta.isEnabled() && activity.btnUbicacion.isEnabled());

        // 5 hours on (the process went in between), the next alarm ends the alert and the tracking.
        service.destroy();
        // alertas_seguimiento maps an alert id to its tracking start in ms. For alert 1 this
        // writes {"1":now-18000001}, which is 5 h and 1 ms ago, so the next alarm finds the
        // tracking expired.
        prefs().edit().putString("alertas_seguimiento", "{\"" + alert.id + "\":" + (System.currentTimeMillis() - 5 * 3600_000L - 1) + "}").commit();
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        PanicoAlertaService last = runService(nextServiceStart()).get();
        waitFor(() -> "Seguimiento finalizado".equals(resultNotificationTitle()) && shadowOf(last).isStoppedBySelf());
        // With no alert left to track, no alarm is set and the map is written back as {}.
        assertNull(alarms().peekNextScheduledAlarm());
        assertEquals("{}", prefs().getString("alertas_seguimiento", null));
    }

    @Test
    public void holdReleasedEarlyOrMovedAwaySendsNothing() throws Exception {
        MainActivity activity = linkedActivity(true);
        // A release after 1.5 s sends nothing, and so does a 2.1 s press moved 60 dp. The button
        // stays enabled.
        hold(activity.btnPanico, 1500, 0);
        hold(activity.btnPanico, 2100, 60);
        assertNull(nextServiceStart());
        assertTrue(activity.btnPanico.isEnabled());
    }

    @Test
    public void alertaAndUbicacionButtonsSendTheirReports() throws Exception {
        MainActivity activity = linkedActivity(true);
        activity.btnAlerta.performClick();
        // With the permission granted, the service runs in the foreground as the location type.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION, runService(nextServiceStart()).get().getForegroundServiceType());
        waitFor(() -> centre.alerts().size() == 1);
        assertEquals("ALERTA", centre.alerts().get(0).tipo);
        assertEquals("Alerta de seguridad", centre.alerts().get(0).mensaje);

        // The 5 s pause lets the buttons come back after the first report, so the second click is
        // accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        activity.btnUbicacion.performClick();
        runService(nextServiceStart());
        waitFor(() -> centre.alerts().size() == 2);
        CentralServer.Alert ubicacion = centre.alerts().get(1);
        assertEquals("UBICACION", ubicacion.tipo);
        assertEquals("Ubicación actual", ubicacion.mensaje);
        assertEquals(-77.04, ubicacion.longitud, 1e-9);
    }

    @Test
    public void withoutLocationPermissionTheReportGoesOutWithoutGps() throws Exception {
        MainActivity activity = linkedActivity(false);
        activity.btnAlerta.performClick();
        // Without the permission a warning toast comes first, and the report is still sent.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Enviando alerta sin GPS"));
        // Android 14 refuses the location type without the permission.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC, runService(nextServiceStart()).get().getForegroundServiceType());
        waitFor(() -> centre.alerts().size() == 1);
        // With no location available, both coordinates are sent as 0.0.
        assertEquals(0.0, centre.alerts().get(0).latitud, 0);
        assertEquals(0.0, centre.alerts().get(0).longitud, 0);
    }

    @Test
    public void offlineReportIsQueuedAndDeliveredWithTheNextSend() throws Exception {
        MainActivity activity = linkedActivity(true);
        // With the centre stopped the panic cannot be delivered, and the result notification reads
        // "Alerta pendiente".
        centre.stop();
        hold(activity.btnPanico, 2100, 0);
        runService(nextServiceStart());
        waitFor(() -> "Alerta pendiente".equals(resultNotificationTitle()));
        // 20 s of looper time lets the activity update its field status, which shows how many
        // sends are queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(View.VISIBLE, activity.tvEstadoCampo.getVisibility());
        assertEquals("1 ENVÍO PENDIENTE", activity.tvEstadoCampo.getText().toString());

        centre.start();
        activity.btnUbicacion.performClick();
        runService(nextServiceStart());
        waitFor(() -> centre.alerts().size() == 2);
        // The queued panic goes out after the new report, so the centre receives UBICACION first
        // and PANICO second.
        assertEquals("UBICACION", centre.alerts().get(0).tipo);
        assertEquals("PANICO", centre.alerts().get(1).tipo);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // Once the queue is empty, the status line is hidden again.
        assertEquals(View.GONE, activity.tvEstadoCampo.getVisibility());
    }

    @Test
    public void alertRefusedByTheCentreIsNeitherQueuedNorTracked() throws Exception {
        // Only OPERADOR_CCTV may send alerts, so the ADMIN device's report is refused, and the
        // notification text names the refused role.
        centre.setRoles("puedenAlertar", "OPERADOR_CCTV");
        MainActivity activity = linkedActivity(true);
        activity.btnAlerta.performClick();
        PanicoAlertaService service = runService(nextServiceStart()).get();
        waitFor(() -> "Alerta no aceptada".equals(resultNotificationTitle()) && shadowOf(service).isStoppedBySelf());
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("El rol ADMIN no puede enviar alertas", shadowOf(manager).getNotification(4202).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(centre.alerts().isEmpty());
        // A refused alert sets no tracking alarm. It is not queued either, so the status line
        // stays hidden after 20 s.
        assertNull(alarms().peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(View.GONE, activity.tvEstadoCampo.getVisibility());
    }

    @Test
    public void unlinkedDeviceSendsNothing() {
        // The activity is built without a session: a toast explains why, and no service start is
        // requested.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.btnAlerta.performClick();
        assertEquals("Dispositivo no vinculado", ShadowToast.getTextOfLatestToast());
        assertNull(nextServiceStart());
        assertTrue(centre.alerts().isEmpty());
    }

    private static String widgetTitle(ShadowAppWidgetManager widgets, int widgetId) {
        // getViewFor returns the view inflated from the widget's current RemoteViews, so the text
        // read is what was last drawn.
        return ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.widgetTitulo)).getText().toString();
    }

    private static void tapWidget(ShadowAppWidgetManager widgets, int widgetId) {
        widgets.getViewFor(widgetId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void widgetArmsOnFirstTapAndAsksForThePanicOnTheSecond() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
        // createWidget creates the provider and draws the widget_panico layout for a new widget
        // id.
        int widgetId = widgets.createWidget(PanicoWidgetProvider.class, R.layout.widget_panico);
        assertEquals("PÁNICO", widgetTitle(widgets, widgetId));
        tapWidget(widgets, widgetId);
        assertEquals("¡ARMADO!", widgetTitle(widgets, widgetId));
        assertEquals("Toca otra vez para enviar", ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.widgetSub)).getText().toString());

        // A restart of the phone draws it unarmed.
        new BootReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        // BootReceiver redraws the widget unarmed, even though it was armed before the broadcast.
        assertEquals("PÁNICO", widgetTitle(widgets, widgetId));

        // At 8 s it is drawn unarmed again, and a tap then only arms it: nothing opens.
        tapWidget(widgets, widgetId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // The redraw alarm set when the widget was armed falls due exactly 8 s later, which is the
        // elapsed time now. After it fires, the next tap arms the widget again and starts nothing.
        ShadowAlarmManager.ScheduledAlarm redraw = alarms().peekNextScheduledAlarm();
        assertEquals(SystemClock.elapsedRealtime(), redraw.getTriggerAtMs());
        alarms().fireAlarm(redraw);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PÁNICO", widgetTitle(widgets, widgetId));
        tapWidget(widgets, widgetId);
        assertNull(nextServiceStart());

        // 3 s later the widget is still armed, so this second tap asks for the panic with a
        // PREGUNTAR_PANICO service start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tapWidget(widgets, widgetId);
        Intent ask = nextServiceStart();
        assertEquals("PREGUNTAR_PANICO", ask.getAction());
        runService(ask);
        // The service opens MainActivity with abrir_panico. The activity only shows the hold hint,
        // the widget is drawn unarmed, and no report is started.
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("abrir_panico", false));
        Robolectric.buildActivity(MainActivity.class, open).setup();
        assertEquals("Mantén presionado el botón de PÁNICO 2 segundos para enviarlo", ShadowToast.getTextOfLatestToast());
        assertEquals("PÁNICO", widgetTitle(widgets, widgetId));
        assertNull(nextServiceStart());
    }
}
