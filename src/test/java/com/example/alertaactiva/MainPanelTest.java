/*
 * Robolectric tests of MainActivity's panel once a session is stored. They cover the
 * bottom-navigation tabs chosen by role and kept in step with the pager, and the Alertas list with
 * paging, filters, badge and refresh. They also cover the buttons on an alert card, the Notificar
 * form, the Bandeja inbox with its unseen count, a revoked device, and the one-time permission
 * dialogs. State is built by calling the centre directly: linking other devices, raising alerts,
 * and posting heartbeats and notices. The tests then pump the looper with tap, refresh and
 * waitFor, and read the views and the view model's busy flags.
 */
package com.example.alertaactiva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import central.CentralServer;

/** The main panel: tabs by role, Alertas, card actions, Notificar, Bandeja, session end, permission dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MainPanelTest extends CentreTestSupport {

    @Test
    public void tabsFollowTheRoleAndStayInStepWithThePager() throws Exception {
        linkThisDevice("uuid-panel", "SUR12345");
        final MainActivity a;
        // While this thread holds the centre's monitor the centre's replies are held back, so the
        // assertions inside see tabs built only from the stored rol.
        synchronized (centre) { // the centre answers after the taps
            a = Robolectric.buildActivity(MainActivity.class).setup().get();
            // With AGENTE_SEGURIDAD and the centre's default roles, only Inicio and Bandeja show,
            // and the Notificar menu item stays hidden.
            assertEquals(List.of(R.id.navInicio, R.id.navBandeja), tabs(a));
            assertFalse(a.bottomNav.getMenu().findItem(R.id.navNotificar).isVisible());
            // The bar and the pager drive each other: tapping Bandeja moves the pager to page 1,
            // and setting the pager to 0 selects Inicio.
            tap(a.bottomNav.findViewById(R.id.navBandeja));
            assertEquals(1, a.pager.getCurrentItem());
            a.pager.setCurrentItem(0);
            assertEquals(R.id.navInicio, a.bottomNav.getSelectedItemId());
            tap(a.bottomNav.findViewById(R.id.navBandeja));
            // The centre lets the role attend alerts: the tabs are rebuilt and Bandeja stays shown.
            centre.setRoles("atencion", "ADMIN", "AGENTE_SEGURIDAD");
        }
        // Once the block ends the centre's role answer arrives and Alertas is inserted. Bandeja
        // therefore shifts from page 1 to page 2, and both the pager and the bar follow it.
        waitFor(() -> tabs(a).size() == 3);
        assertEquals(List.of(R.id.navInicio, R.id.navAlertas, R.id.navBandeja), tabs(a));
        assertEquals(2, a.pager.getCurrentItem());
        assertEquals(R.id.navBandeja, a.bottomNav.getSelectedItemId());
    }

    @Test
    public void roleChangeThatHidesTheShownTabLeavesTheBarOnThePagerTab() throws Exception {
        // This role, OPERADOR_CCTV, is left out of the atencion roles set below. Its locally built
        // tabs include Alertas, which the test taps; the centre's answer then removes that tab.
        centre.addCode("CCTV1234", "Puesto Cámaras", "OPERADOR_CCTV");
        linkThisDevice("uuid-panel", "CCTV1234");
        centre.setRoles("atencion", "ADMIN");
        final MainActivity a;
        synchronized (centre) { // the centre answers once Alertas is shown
            a = Robolectric.buildActivity(MainActivity.class).setup().get();
            tap(a.bottomNav.findViewById(R.id.navAlertas));
        }
        waitFor(() -> tabs(a).size() == 3);
        assertEquals(List.of(R.id.navInicio, R.id.navNotificar, R.id.navBandeja), tabs(a));
        // The page that was shown is gone, so both the pager and the bar fall back to page 0,
        // Inicio, rather than to the tab that took its place.
        assertEquals(0, a.pager.getCurrentItem());
        assertEquals(R.id.navInicio, a.bottomNav.getSelectedItemId());
    }

    @Test
    public void alertasListsFiltersCountsAndRefreshes() throws Exception {
        linkThisDevice("uuid-panel", "NORTE123");
        MainActivity a = panel();
        // ADMIN gets all four tabs.
        assertEquals(List.of(R.id.navInicio, R.id.navAlertas, R.id.navNotificar, R.id.navBandeja), tabs(a));
        tap(a.bottomNav.findViewById(R.id.navAlertas));
        // busyState.data turns FALSE when the alert load ends. With no alerts, the list shows only
        // the empty text.
        waitFor(() -> a.viewModel.busyState.data == Boolean.FALSE);
        assertEquals("NO HAY ALERTAS REGISTRADAS", a.tvAlertasVacio.getText().toString());

        // The second device, uuid-sur, raises the alerts; the panel device, which is ADMIN,
        // attends and comments on them through admin.
        String sur = linkAtCentre("uuid-sur", "SUR12345").get("secreto").getAsString();
        raise(sur, "PANICO");
        // One panic and 21 ALERTA reports, 22 alerts in all.
        for (int i = 0; i < 21; i++) raise(sur, "ALERTA");
        // Alert 3 is attended and then commented, alert 4 only attended, and alert 22 only
        // commented. The refreshed list holds 21 alerts, because alert 3, processed with a note,
        // is left out.
        admin("alertas/atender", 3, null);
        admin("alertas/comentario", 3, "Falsa alarma");
        admin("alertas/atender", 4, null);
        admin("alertas/comentario", 22, "Patrulla en camino");
        refresh(a.alertsRefresh);
        // 21 children means 20 cards plus the "Ver más" row. After that row is tapped the count
        // stays 21, because the row gives way to the 21st card.
        waitFor(() -> a.llAlertas.getChildCount() == 21);
        assertEquals("Mostrando 20 de 21 alerta(s)", a.tvAlertasEstado.getText().toString());
        // The badge reads 20: of the 21 alerts listed, alert 4 is already processed and is not
        // counted.
        assertEquals(20, a.bottomNav.getBadge(R.id.navAlertas).getNumber());
        // Cards run newest first: child 0 is alert 22 with its comment. After paging, child 18 is
        // alert 4 and child 20 is the panic.
        assertTrue(text(a.llAlertas.getChildAt(0)).contains("Patrulla en camino"));
        TextView more = (TextView) a.llAlertas.getChildAt(20);
        assertEquals("Ver más (1 restantes)", more.getText().toString());
        tap(more);
        assertEquals(21, a.llAlertas.getChildCount());
        String processed = text(a.llAlertas.getChildAt(18));
        // The card's visible texts in order are: type, state, the time "ahora", post and role
        // upper-cased, coordinates with six decimals, who processed it, then the button labels.
        assertTrue(processed, processed.startsWith("ALERTA|PROCESADA|ahora|PUESTO SUR|AGENTE DE SEGURIDAD|"
                + "-12.100000, -77.000000|Procesada por: Puesto Norte|GPS|Seguimiento|Procesado|"));
        View panic = a.llAlertas.getChildAt(20);
        assertTrue(text(panic).startsWith("PÁNICO|ACTIVA|"));
        GradientDrawable tipo = (GradientDrawable) panic.findViewById(R.id.tvAlertaTipo).getBackground();
        // The type label's background is a GradientDrawable tinted with R.color.panic for a panic
        // card.
        assertEquals(app().getColor(R.color.panic), tipo.getColor().getDefaultColor());

        // The panic filter leaves one card. The location filter leaves none, and only the first
        // line of its multi-line empty text is compared.
        tap(a.findViewById(R.id.chipPanico));
        assertEquals(1, a.llAlertas.getChildCount());
        tap(a.findViewById(R.id.chipUbicacion));
        assertEquals("NO HAY ALERTAS DE ESE TIPO", a.tvAlertasVacio.getText().toString().split("\n")[0]);

        // Every 60 s while shown, and on ALERTA_NUEVA.
        raise(sur, "UBICACION");
        // idleFor moves the looper clock 60 s, which runs the periodic reload. The UBICACION
        // raised just before lifts the pending count to 21.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> a.bottomNav.getBadge(R.id.navAlertas).getNumber() == 21);
        raise(sur, "ALERTA");
        // The broadcast is limited to the app's package, and receiving it reloads the list at
        // once, without waiting for the 60 s timer.
        app().sendBroadcast(new Intent("com.example.alertaactiva.ALERTA_NUEVA").setPackage(app().getPackageName()));
        waitFor(() -> a.bottomNav.getBadge(R.id.navAlertas).getNumber() == 22);
    }

    @Test
    public void cardActionsReachTheCentre() throws Exception {
        linkThisDevice("uuid-panel", "NORTE123");
        String sur = linkAtCentre("uuid-sur", "SUR12345").get("secreto").getAsString();
        int id = raise(sur, "PANICO");
        MainActivity a = panel();
        tap(a.bottomNav.findViewById(R.id.navAlertas));
        // And no load left to redraw the cards.
        waitFor(() -> a.viewModel.busyState.data == Boolean.FALSE && a.llAlertas.getChildCount() == 1);

        // Earlier starts are cleared so the next started activity read is the one the GPS button
        // opens.
        shadowOf(app()).clearNextStartedActivities();
        tap(a.llAlertas.findViewById(R.id.btnGps));
        // The GPS button opens MapaAlertaActivity and passes the card's alert id as alerta_id.
        Intent map = shadowOf(app()).getNextStartedActivity();
        assertEquals(MapaAlertaActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(id, map.getIntExtra("alerta_id", 0));

        tap(a.llAlertas.findViewById(R.id.btnSeguimiento));
        assertEquals(View.VISIBLE, a.llAlertas.findViewById(R.id.llAlertaComentario).getVisibility());
        // Saving an empty comment only shows a toast; nothing is sent, so motivo stays null at the
        // centre.
        tap(a.llAlertas.findViewById(R.id.btnGuardarComentario));
        assertEquals("Escribe un comentario", ShadowToast.getTextOfLatestToast());
        assertNull(centre.alert(id).motivo);
        ((TextView) a.llAlertas.findViewById(R.id.etAlertaComentario)).setText("Apoyo en camino");
        tap(a.llAlertas.findViewById(R.id.btnGuardarComentario));
        // The save is asynchronous, so the test waits on the toast. The card is then redrawn, and
        // its text includes the comment.
        waitFor(() -> "Seguimiento registrado".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Apoyo en camino", centre.alert(id).motivo);
        waitFor(() -> text(a.llAlertas.getChildAt(0)).contains("|Apoyo en camino|"));

        tap(a.llAlertas.findViewById(R.id.btnProcesar));
        waitFor(() -> "Alerta procesada".equals(ShadowToast.getTextOfLatestToast()));
        // Processing sets estado to PROCESADA at the centre. With a note already stored, the alert
        // then leaves the list.
        assertEquals("PROCESADA", centre.alert(id).estado);
        // Processed with a note: it drops out of the list.
        waitFor(() -> a.llAlertas.getChildCount() == 0);
        // The empty text names when the last alert was attended, here "ahora".
        assertEquals("NO HAY ALERTAS PENDIENTES\n\nÚLTIMA ATENDIDA: ahora", a.tvAlertasVacio.getText().toString());
    }

    @Test
    public void notificarSendsToTheChosenPost() throws Exception {
        linkThisDevice("uuid-panel", "NORTE123");
        String sur = linkAtCentre("uuid-sur", "SUR12345").get("secreto").getAsString();
        // Devices show in the Notificar list once they have posted a heartbeat. The panel device
        // posts one too, yet the list holds one entry, so the device under test is left out of its
        // own list.
        postAs("uuid-sur", sur, "dispositivos/heartbeat", "{}");
        postAs("uuid-panel", prefs().getString("secreto", null), "dispositivos/heartbeat", "{}");
        MainActivity a = panel();
        tap(a.bottomNav.findViewById(R.id.navNotificar));
        // cameraState.data turns FALSE when the user list has loaded.
        waitFor(() -> a.viewModel.cameraState.data == Boolean.FALSE && a.llUsuarios.getChildCount() == 1);
        String este = linkAtCentre("uuid-este", "SUR12345").get("secreto").getAsString();
        postAs("uuid-este", este, "dispositivos/heartbeat", "{}");
        refresh(a.usersRefresh);
        waitFor(() -> a.llUsuarios.getChildCount() == 2);

        // Child 0 is uuid-sur, since that is where the notice arrives. uuid-este is linked with
        // the same code, so both rows read Puesto Sur.
        tap(a.llUsuarios.getChildAt(0));
        assertEquals("Para: Puesto Sur", a.tvSeleccionado.getText().toString());
        // Send is enabled only when a destination is chosen and the message is not blank.
        assertFalse(a.btnEnviarAlertar.isEnabled());
        a.etMensajeAlertar.setText("   ");
        assertFalse(a.btnEnviarAlertar.isEnabled());
        tap(a.ivQuitarDestino);
        assertEquals("Selecciona un usuario de la lista", a.tvSeleccionado.getText().toString());
        a.etMensajeAlertar.setText("Acude a la puerta");
        // The counter shows length over 200; "Acude a la puerta" is 17 characters.
        assertEquals("17/200", a.tvContadorMensaje.getText().toString());
        assertFalse(a.btnEnviarAlertar.isEnabled());
        tap(a.llUsuarios.getChildAt(0));
        assertTrue(a.btnEnviarAlertar.isEnabled());
        // Spinner position 1 sends tipo PANICO, as the final assert shows.
        a.spTipoAlertar.setSelection(1);

        a.btnEnviarAlertar.performClick();
        // The label changes at the click itself, before the looper runs.
        assertEquals("Enviando...", a.btnEnviarAlertar.getText().toString());
        waitFor(() -> "Notificación enviada".equals(ShadowToast.getTextOfLatestToast()));
        // On success the message is cleared, so the button goes back to disabled even though the
        // destination is still chosen.
        assertEquals("", a.etMensajeAlertar.getText().toString());
        assertFalse(a.btnEnviarAlertar.isEnabled());
        assertEquals(1, centre.inbox("uuid-sur").size());
        CentralServer.Notice n = centre.inbox("uuid-sur").get(0);
        // The message reaches the inbox upper-cased, with the sender's post as de.
        assertEquals("ACUDE A LA PUERTA|PANICO|Puesto Norte", n.mensaje + "|" + n.tipo + "|" + n.de);
    }

    @Test
    public void bandejaShowsTheInboxAndCountsUnseen() throws Exception {
        linkThisDevice("uuid-panel", "NORTE123");
        // A second device linked with the same code acts as the sender of the notices.
        String central = linkAtCentre("uuid-central", "NORTE123").get("secreto").getAsString();
        MainActivity a = panel();
        // Until the load ends, or the next one is dropped.
        waitFor(() -> a.viewModel.reportState.data == Boolean.FALSE && "NO TIENES NOTIFICACIONES POR AHORA".equals(a.tvInboxVacio.getText().toString()));

        // Notices are posted straight to the centre, so the app learns of them only when the inbox
        // is refreshed.
        notice(central, "Ronda en el sótano");
        notice(central, "Cambio de turno");
        refresh(a.inboxRefresh);
        // The badge counts notices that have not been seen yet: 2 here.
        waitFor(() -> a.viewModel.reportState.data == Boolean.FALSE && a.bottomNav.getBadge(R.id.navBandeja).getNumber() == 2);
        assertTrue(a.bottomNav.getBadge(R.id.navBandeja).isVisible());

        tap(a.bottomNav.findViewById(R.id.navBandeja));
        // Opening Bandeja stores the highest id shown in ultimo_id, 2 here, and hides the badge.
        waitFor(() -> prefs().getInt("ultimo_id", 0) == 2);
        assertFalse(a.bottomNav.getBadge(R.id.navBandeja).isVisible());
        assertEquals(2, a.llInbox.getChildCount());
        // Newest first: child 0 is the second notice.
        assertTrue(text(a.llInbox.getChildAt(0)).contains("Cambio de turno"));

        // Revoked and linked again with the same uuid: the centre's inbox is empty, and so is the list.
        centre.revokeDevice("uuid-panel");
        // The same uuid is linked again after the revoke, giving a new session whose inbox at the
        // centre is empty.
        linkThisDevice("uuid-panel", "NORTE123");
        refresh(a.inboxRefresh);
        waitFor(() -> a.viewModel.reportState.data == Boolean.FALSE && "NO TIENES NOTIFICACIONES POR AHORA".equals(a.tvInboxVacio.getText().toString()));
        assertEquals(0, a.llInbox.getChildCount());
    }

    @Test
    public void revokedDeviceGoesBackToTheLinkScreen() throws Exception {
        linkThisDevice("uuid-panel", "NORTE123");
        centre.revokeDevice("uuid-panel");
        // This activity's first call to the centre is refused because the device was revoked
        // before it was built.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.loginScroll).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.appLayout.getVisibility());
        // Both uuid and secreto are removed, ConexionService is stopped, and a toast explains why.
        assertFalse(prefs().contains("uuid") || prefs().contains("secreto"));
        assertEquals(ConexionService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("La central revocó el acceso de este equipo"));
    }

    @Test
    public void permissionDialogsAskOnceEach() throws Exception {
        linkThisDevice("uuid-panel", "SUR12345");
        // The first launch with this role shows two dialogs, in the listed order.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(List.of("Permitir alertas en segundo plano", "Permitir alarmas exactas"), dialogs());
        shadowOf(app()).clearNextStartedActivities();
        // Accepting the battery dialog opens the system screen for ignoring battery optimizations.
        // Both preference flags end up set, whether the answer was accept or decline.
        button(0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(app()).getNextStartedActivity().getAction());
        button(1, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs().getBoolean("bateria_exencion_pedida", false) && prefs().getBoolean("alarmas_exactas_pedidas", false));

        Robolectric.buildActivity(MainActivity.class).setup();
        // The second launch adds only the full-screen intent dialog. It is index 2 because
        // Robolectric's list of shown dialogs keeps growing across the whole test.
        assertEquals("Alerta de pánico en pantalla completa", dialogs().get(2));
        shadowOf(app()).clearNextStartedActivities();
        button(2, DialogInterface.BUTTON_POSITIVE);
        Intent screen = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT, screen.getAction());
        // The settings screen is opened for this package through a package: URI.
        assertEquals("package:" + app().getPackageName(), screen.getDataString());

        Robolectric.buildActivity(MainActivity.class).setup();
        // The third launch adds no dialog, so each question is asked once.
        assertEquals(3, dialogs().size());
    }

    private MainActivity panel() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // roleState.data turns TRUE once the role check with the centre has ended, so the tabs are
        // final when the test starts reading them.
        waitFor(() -> a.viewModel.roleState.data == Boolean.TRUE);
        return a;
    }

    private static List<String> dialogs() {
        List<String> titles = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) titles.add(shadowOf((AlertDialog) d).getTitle().toString());
        return titles;
    }

    private static void button(int dialog, int which) {
        // dialog is an index into every dialog shown so far in the test, in the order they
        // appeared.
        tap(((AlertDialog) ShadowDialog.getShownDialogs().get(dialog)).getButton(which));
    }

    private static List<Integer> tabs(MainActivity a) {
        List<Integer> ids = new ArrayList<>();
        // tabItems holds raw Pairs whose first element is the tab's menu item id.
        for (Pair tab : a.tabItems) ids.add(((Number) tab.first).intValue());
        return ids;
    }

    private static void tap(View v) {
        // performClick returns true only when a click listener ran, so a tap on a view without a
        // handler fails the test.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setRefreshing does not call the listener, so the private mListener field is read by
     * reflection and called directly.
     */
    private static void refresh(SwipeRefreshLayout swipe) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    /** The visible texts of a card, in order, joined by "|". */
    private static String text(View v) {
        StringBuilder out = new StringBuilder();
        // Hidden views contribute nothing, children included, and empty texts are skipped. A card
        // therefore reads like "PÁNICO|ACTIVA|...", with a trailing '|'.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(text(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    private int raise(String secreto, String tipo) throws Exception {
        // Every alert is raised as uuid-sur at -12.1, -77.0, which cards show as -12.100000,
        // -77.000000. The centre's id is returned for later calls.
        return postAs("uuid-sur", secreto, "alertas", "{\"tipo\":\"" + tipo + "\",\"latitud\":-12.1,\"longitud\":-77.0}").get("id").getAsInt();
    }

    private void admin(String path, int id, String motivo) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        // A null motivo is added as a JSON null, so attend calls still carry the member.
        body.addProperty("motivo", motivo);
        assertTrue(postAs("uuid-panel", prefs().getString("secreto", null), path, body.toString()).get("success").getAsBoolean());
    }

    private void notice(String secreto, String mensaje) throws Exception {
        // Every notice is addressed to uuid-panel, the device under test.
        postAs("uuid-central", secreto, "notificaciones", "{\"destino\":\"uuid-panel\",\"mensaje\":\"" + mensaje + "\"}");
    }
}
