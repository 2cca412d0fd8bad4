/*
 * Drives MyFirebaseMessagingService with data maps and notification parts, then checks what each
 * message became. Each test feeds a RemoteMessage through push(), which reads the result back from
 * the shadowed NotificationManager under the id held in notificationCounter. action() then picks a
 * notification action by its title. The tests fire those PendingIntents and look at the outcome:
 * the receiver's toasts and the alert state at the centre from CentreTestSupport, the activities
 * Robolectric records as started, or the panic dialog MainActivity shows. The service is rebuilt
 * before every test, but notificationCounter is static and keeps its value between messages.
 */
package com.example.alertaactiva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;


/** Push messages: notifications, their Procesar / Ver mapa actions and the panic dialog. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest extends CentreTestSupport {
    private MyFirebaseMessagingService service;
    private NotificationManager manager;

    /**
     * Runs before each test, so every test gets a service freshly taken through create(). The
     * manager is the application's NotificationManager, whose shadow records each posted
     * notification and channel.
     */
    @Before
    public void buildService() {
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The push host delivers a message; returns the notification it became. */
    private Notification push(RemoteMessage.Notification part, String... keyValues) {
        // keyValues are read as key, value pairs. For example ("tipo", "PANICO", "usuario",
        // "Juan") gives two entries, and an odd count throws on the missing value.
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put(keyValues[i], keyValues[i + 1]);
        }
        // A null part stands for a data-only message, so the title and text must come from the
        // data map or from the service's defaults.
        service.onMessageReceived(new RemoteMessage("push-host", data, part));
        // Assumes the service posted this message under the id the counter holds after handling
        // it. It returns the notification stored under that id with no tag.
        return shadowOf(manager).getNotification(MyFirebaseMessagingService.notificationCounter.get());
    }

    /**
     * Gives null both when the notification has no actions and when no title matches, so tests use
     * null to prove an action was left out.
     */
    private static PendingIntent action(Notification n, String title) {
        for (Notification.Action a : n.actions == null ? new Notification.Action[0] : n.actions) {
            if (a.title.toString().equals(title)) return a.actionIntent;
        }
        return null;
    }

    /**
     * Throws NullPointerException if the service set no title extra, which would fail the test at
     * once rather than compare against null.
     */
    private static String title(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    private static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void messagesBecomeNotificationsOnTheirChannels() {
        // A new process.
        MyFirebaseMessagingService.notificationCounter.set(0);
        // A channel from an earlier scheme is created first, so the test can later check that
        // handling a message deletes it.
        NotificationChannel old = new NotificationChannel("canal_panico_v4", "old", NotificationManager.IMPORTANCE_HIGH);
        manager.createNotificationChannel(old);

        // Data-only panic: the title comes from "titulo" and the text from "body". It must stay
        // ongoing and not auto-cancel, so swiping or tapping does not dismiss it.
        Notification panic = push(null, "tipo", "PANICO", "titulo", "PÁNICO", "body", "Ayuda en puerta 3", "usuario", "Juan");
        assertEquals("canal_panico_v5", panic.getChannelId());
        assertEquals("PÁNICO", title(panic));
        assertEquals("Ayuda en puerta 3", text(panic));
        assertNotNull(panic.fullScreenIntent);
        assertTrue((panic.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(0, panic.flags & Notification.FLAG_AUTO_CANCEL);

        // With a notification part, the title and body come from the part, and the data only
        // chooses the channel.
        Notification alert = push(new RemoteMessage.Notification("Robo", "En el lobby"), "tipo", "alerta");
        assertEquals("canal_alerta_v5", alert.getChannelId());
        assertEquals("Robo", title(alert));
        assertEquals("En el lobby", text(alert));
        assertNull(alert.fullScreenIntent);
        assertTrue((alert.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // "tipoAlerta" of UBICACION takes precedence over "tipo" of PANICO. With no title or body
        // anywhere, the service's fixed defaults appear.
        Notification location = push(null, "tipoAlerta", "UBICACION", "tipo", "PANICO");
        assertEquals("canal_ubicacion_v5", location.getChannelId());
        assertEquals("Nueva Alerta", title(location));
        assertEquals("Tienes una notificación", text(location));

        // With rol stored as SUPERVISOR_DE_OPERACIONES, a tipo of UBICACION lands on the normal
        // channel, and a message with no data at all lands on the alert channel.
        prefs().edit().putString("rol", "SUPERVISOR_DE_OPERACIONES").commit();
        assertEquals("canal_normal_v3", push(null, "tipo", "UBICACION").getChannelId());
        assertEquals("canal_alerta_v5", push(null).getChannelId());
        // Five messages give five notifications, so each got its own id and none replaced another.
        assertEquals(5, shadowOf(manager).size());
        // The process restarts while these are shown: the next message adds a sixth.
        MyFirebaseMessagingService.notificationCounter.set(0);
        push(null, "tipo", "ALERTA");
        // Reaching six proves the id issued after the reset did not reuse one that is still shown.
        // A reused id would replace that notification and leave five.
        assertEquals(6, shadowOf(manager).size());

        String raw = "android.resource://" + app().getPackageName() + "/";
        assertEquals(raw + R.raw.panico, manager.getNotificationChannel("canal_panico_v5").getSound().toString());
        assertEquals(raw + R.raw.alerta, manager.getNotificationChannel("canal_alerta_v5").getSound().toString());
        assertEquals(raw + R.raw.ubicacion, manager.getNotificationChannel("canal_ubicacion_v5").getSound().toString());
        assertNotNull(manager.getNotificationChannel("canal_normal_v3"));
        for (Object id : MyFirebaseMessagingService.CHANNEL_IDS) {
            assertNull(manager.getNotificationChannel((String) id));
        }
        assertTrue(shadowOf(manager).isChannelDeleted("canal_panico_v4"));

        // The fifth broadcast recorded in this test must be the in-app alert broadcast, limited to
        // this package by setPackage.
        Intent sent = shadowOf(app()).getBroadcastIntents().get(4);
        assertEquals("com.example.alertaactiva.ALERTA_NUEVA", sent.getAction());
        assertEquals(app().getPackageName(), sent.getPackage());
        // Only after MainActivity is set up must some receiver match that broadcast.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(shadowOf(app()).hasReceiverForIntent(sent));
    }

    /** Another phone raises an alert at the centre; returns its id. */
    private int alertAtCentre() throws Exception {
        // A second device is linked at the centre with another code. Its "secreto" is then passed
        // to postAs to raise the alert as that device.
        JsonObject other = linkAtCentre("uuid-otro", "SUR12345");
        return postAs("uuid-otro", other.get("secreto").getAsString(), "alertas",
                "{\"tipo\":\"ALERTA\",\"latitud\":-12.1,\"longitud\":-77.0}").get("id").getAsInt();
    }

    /** Taps the action as the notification shade would and waits for the receiver's toast. */
    private BroadcastReceiver.PendingResult tap(PendingIntent procesar, String toast) throws Exception {
        // Clearing the toasts first stops the wait from matching a toast left by an earlier tap.
        ShadowToast.reset();
        procesar.send();
        // The toast comes some time after send(), so the test polls until the expected text shows.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
            // This is the pending result the receiver held when the broadcast arrived. Tests wait
            // for its future, which completes once the receiver finishes it.
            if (w.broadcastReceiver instanceof NotifAccionReceiver) return shadowOf(w.broadcastReceiver).getOriginalPendingResult();
        }
        throw new AssertionError("NotifAccionReceiver is not registered");
    }

    @Test
    public void procesarAttendsTheAlertAtTheCentre() throws Exception {
        // This device is linked with code NORTE123, and the centre is then expected to record
        // Puesto Norte as the post that attended the alert.
        linkThisDevice("uuid-push", "NORTE123");
        int id = alertAtCentre();
        Notification n = push(null, "tipo", "ALERTA", "alerta_id", String.valueOf(id));
        PendingIntent procesar = action(n, "Procesar");
        // Procesar must be a broadcast, so it reaches NotifAccionReceiver without opening an
        // activity.
        assertTrue(shadowOf(procesar).isBroadcast());

        BroadcastReceiver.PendingResult first = tap(procesar, "Alerta procesada");
        assertEquals("PROCESADA", centre.alert(id).estado);
        assertEquals("Puesto Norte", centre.alert(id).atendidoPor);
        waitFor(() -> shadowOf(first).getFuture().isDone());

        // A second tap on the same alert must not process it again, and its toast names the post
        // that did.
        BroadcastReceiver.PendingResult second = tap(procesar, "La alerta ya fue procesada por Puesto Norte");
        waitFor(() -> shadowOf(second).getFuture().isDone());

        // With the centre stopped the request fails, and the receiver must still show a toast and
        // finish its pending result.
        centre.stop();
        BroadcastReceiver.PendingResult third = tap(procesar, "No se pudo procesar la alerta");
        waitFor(() -> shadowOf(third).getFuture().isDone());

        // An alerta_id of 0 or one that is not a number gives no Procesar action.
        assertNull(action(push(null, "alerta_id", "0"), "Procesar"));
        assertNull(action(push(null, "alerta_id", "12a"), "Procesar"));
    }

    @Test
    public void verMapaOpensTheAlertMap() throws Exception {
        // The lowercase tipo "ubicacion" reaches the map as UBICACION. A longitud of "0" is kept
        // because the latitud is not zero.
        Notification n = push(null, "tipo", "ubicacion", "alerta_id", "7", "latitud", "-12.05", "longitud", "0", "usuario", "Ana");
        action(n, "Ver mapa").send();
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(MapaAlertaActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(7, opened.getIntExtra("alerta_id", 0));
        assertEquals(-12.05, opened.getDoubleExtra("lat", 0), 0);
        assertEquals(0.0, opened.getDoubleExtra("lng", 1), 0);
        assertEquals("UBICACION", opened.getStringExtra("tipo"));
        assertEquals("Ana", opened.getStringExtra("usuario"));

        // No alerta_id still gives Ver mapa. A missing usuario becomes "" in the saved intent
        // rather than null.
        assertEquals("", shadowOf(action(push(null, "latitud", "1", "longitud", "2"), "Ver mapa")).getSavedIntent().getStringExtra("usuario"));
        // Both coordinates zero, or a missing longitud, leaves out Ver mapa.
        assertNull(action(push(null, "latitud", "0", "longitud", "0.0"), "Ver mapa"));
        assertNull(action(push(null, "latitud", "-12.05"), "Ver mapa"));
    }

    private static void click(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the click posted, such as an activity start or a toast,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the notification, lets Android start MainActivity from it, and returns the panic dialog. */
    private AlertDialog open(Notification n) throws Exception {
        n.contentIntent.send();
        // Robolectric records the start instead of launching anything, so the test builds
        // MainActivity itself from the recorded intent.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Clearing the recorded starts leaves only those the dialog makes for later
        // getNextStartedActivity calls.
        shadowOf(app()).clearNextStartedActivities();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void tappingAPanicOpensTheDialogAndItsMap() throws Exception {
        AlertDialog dialog = open(push(null, "tipo", "PANICO", "usuario", "Juan", "latitud", "-12.05", "longitud", "-77.04"));
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("PÁNICO de Juan"));
        click(dialog);
        Intent geo = shadowOf(app()).getNextStartedActivity();
        // Robolectric does not check activities by default, so the start aimed at the Google Maps
        // package goes through with a geo URI.
        assertEquals("geo:-12.05,-77.04?q=-12.05,-77.04", geo.getDataString());
        assertEquals("com.google.android.apps.maps", geo.getPackage());

        // No maps app: the web map opens in whatever handles the link.
        shadowOf(app()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps?q=-12.05,-77.04")), browser);
        click(dialog);
        assertEquals("https://www.google.com/maps?q=-12.05,-77.04", shadowOf(app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void panicReachesTheRunningAppWithoutNameOrCoordinates() throws Exception {
        // With MainActivity already running, the tap reaches it through newIntent rather than a
        // new activity.
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
        // A blank usuario shows as "un agente". A latitud of 0.0 counts as no coordinates even
        // though the longitud is set, so the click only shows a toast.
        push(null, "tipo", "PANICO", "usuario", " ", "latitud", "0.0", "longitud", "-77.04").contentIntent.send();
        running.newIntent(shadowOf(app()).getNextStartedActivity());
        shadowOf(app()).clearNextStartedActivities();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("PÁNICO de un agente"));
        click(dialog);
        assertEquals("La alerta no tiene coordenadas", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // After the dialogs are reset, a null proves that tapping an ALERTA opened no panic
        // dialog.
        ShadowAlertDialog.reset();
        open(push(null, "tipo", "ALERTA", "usuario", "Juan"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
