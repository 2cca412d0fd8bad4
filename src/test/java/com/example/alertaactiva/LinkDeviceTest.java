/*
 * Robolectric tests of MainActivity's link screen, run against the base class's CentralServer. A
 * typed or scanned code is sent to the centre. The tests check the stored session (uuid, puesto,
 * rol, secreto, modelo), the panel that replaces the login, the toasts and the centre's call log.
 * Scanning is driven by capturing the ZXing intent the activity starts and returning a SCAN_RESULT
 * extra through the shadow. The last two tests cover a stored uuid that lacks a secret, and
 * push-token registration through MyFirebaseMessagingService.
 */
package com.example.alertaactiva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import central.CentralServer;

/** Linking the phone to the centre: by typed code, by QR, the secret of an older link, the push token. */
@RunWith(RobolectricTestRunner.class)
public class LinkDeviceTest extends CentreTestSupport {

    private static MainActivity start() {
        // setup drives the activity through create, start and resume, so whatever the activity
        // begins at launch is already under way when the test acts.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static boolean panelShown(MainActivity a) {
        // The panel counts as shown once appLayout is visible; tests wait on this rather than on
        // the centre's reply.
        return a.appLayout.getVisibility() == View.VISIBLE;
    }

    private static void typeCode(MainActivity a, String code) {
        // The manual field stays hidden until tvCodigoManual is tapped. The asserts check that the
        // tap swaps the link for the field.
        a.findViewById(R.id.tvCodigoManual).performClick();
        assertEquals(View.VISIBLE, a.edCodigo.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tvCodigoManual).getVisibility());
        a.edCodigo.setText(code);
        a.btnLogin.performClick();
    }

    /** Scans through the app's launcher and hands the scanner's result back to the activity. */
    private static void scan(MainActivity a, String contents) {
        a.btnEscanearQR.performClick();
        // The started request is kept because receiveResult needs its intent to route the
        // scanner's answer back to the activity.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", request.getAction());
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", contents));
        // Idling runs the activity's result handling, so the dialog or toast it produces exists
        // before the test reads it.
        shadowOf(a.getMainLooper()).idle();
    }

    private long calls(String call) {
        // Counts entries of the centre's log that equal the given string exactly, such as "POST
        // /dispositivos/secreto".
        return centre.calls().stream().filter(call::equals).count();
    }

    @Test
    public void linkByTypedCode() {
        MainActivity a = start();
        // Surrounding spaces and lower case are typed deliberately; the test still expects the
        // link to Puesto Norte to succeed.
        typeCode(a, " norte123 ");
        // These checks run right after the click, before the looper has run, so they see the busy
        // state rather than the result.
        assertFalse(a.btnLogin.isEnabled());
        assertEquals("Vinculando...", a.btnLogin.getText().toString());

        waitFor(() -> panelShown(a));
        String uuid = prefs().getString("uuid", null);
        CentralServer.Device device = centre.device(uuid);
        assertEquals("Puesto Norte", device.puesto);
        assertEquals("Puesto Norte", prefs().getString("puesto", null));
        assertEquals("ADMIN", prefs().getString("rol", null));
        assertEquals(device.secreto, prefs().getString("secreto", null));
        // modelo is MANUFACTURER and MODEL joined by one space. The device record at the centre
        // must hold the same value.
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, prefs().getString("modelo", null));
        assertEquals(device.modelo, prefs().getString("modelo", null));
        assertTrue(ShadowToast.showedToast("Dispositivo vinculado a Puesto Norte"));
        assertEquals(View.GONE, a.findViewById(R.id.loginScroll).getVisibility());
        assertEquals("Puesto Norte", a.tvNombreValue.getText().toString());
        assertEquals("ADMIN", a.tvCargoValue.getText().toString());
        assertTrue(a.btnLogin.isEnabled());
        assertEquals("VINCULAR", a.btnLogin.getText().toString());
    }

    @Test
    public void emptyUnknownOrUnreachableCodeDoesNotLink() {
        MainActivity a = start();
        typeCode(a, "   ");
        // A blank code is refused before any request is made: the centre's log stays empty and the
        // button stays enabled.
        assertEquals("Ingresa el código de activación", ShadowToast.getTextOfLatestToast());
        assertTrue(a.btnLogin.isEnabled());
        assertTrue(centre.calls().isEmpty());

        a.edCodigo.setText("NADA0000");
        a.btnLogin.performClick();
        // The test waits on the button because it is expected to be enabled again after a refused
        // answer, just as after a successful one.
        waitFor(() -> a.btnLogin.isEnabled());
        assertEquals("Código de activación inválido", ShadowToast.getTextOfLatestToast());
        assertEquals("VINCULAR", a.btnLogin.getText().toString());
        // A refused code stores no uuid, so the device stays unlinked and the login stays in
        // place.
        assertNull(prefs().getString("uuid", null));
        assertFalse(panelShown(a));

        // With the centre out of reach the network error is shown and the button works again.
        centre.stop();
        a.edCodigo.setText("NORTE123");
        a.btnLogin.performClick();
        waitFor(() -> a.btnLogin.isEnabled());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error de red: "));
        assertNull(prefs().getString("uuid", null));
    }

    @Test
    public void linkByQr() {
        MainActivity a = start();
        // The QR is a JSON object with a lower-case code. In the dialog the code appears
        // upper-cased, and the role AGENTE_SEGURIDAD appears as AGENTE DE SEGURIDAD.
        scan(a, "{\"app\":\"ALERTAACTIVA\",\"codigo\":\"sur12345\",\"puesto\":\"Puesto Sur\","
                + "\"rol\":\"AGENTE_SEGURIDAD\",\"expira\":\"2026-12-31 23:59\"}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.contains("Puesto de servicio:  Puesto Sur\nRol:  AGENTE DE SEGURIDAD"
                + "\nCódigo:  SUR12345\nVigente hasta:  2026-12-31 23:59"));
        // Scanning only opens the confirmation; nothing reaches the centre until the positive
        // button is pressed.
        assertTrue(centre.calls().isEmpty());

        synchronized (centre) { // the centre answers only after the button was seen
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(a.getMainLooper()).idle();
            assertEquals("Vinculando...", a.btnLogin.getText().toString());
        }
        waitFor(() -> panelShown(a));
        CentralServer.Device device = centre.device(prefs().getString("uuid", null));
        assertEquals("Puesto Sur", device.puesto);
        assertEquals("AGENTE_SEGURIDAD", prefs().getString("rol", null));
        assertEquals(device.secreto, prefs().getString("secreto", null));
        assertTrue(ShadowToast.showedToast("Dispositivo vinculado a Puesto Sur"));
    }

    @Test
    public void rejectedQrCodesSendNothing() {
        MainActivity a = start();
        // A JSON object naming another app, and a 5-character text that is neither JSON nor a
        // 6..12 character code, both get the same refusal. reset clears earlier toasts so each
        // pass checks only its own.
        for (String qr : new String[]{"{\"app\":\"OTRAAPP\",\"codigo\":\"NORTE123\"}", "ab12c"}) {
            ShadowToast.reset();
            scan(a, qr);
            assertTrue(qr, ShadowToast.showedToast("Ese QR no es de activación de Alerta Activa"));
        }
        // This QR has no app member but carries an unknown rol. It gets a separate message that
        // names the role, and no confirmation dialog opens.
        scan(a, "{\"codigo\":\"NORTE123\",\"rol\":\"JEFE\"}");
        assertEquals("El QR trae un rol desconocido (JEFE)", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A plain code of 6..12 characters is accepted; "Cancelar" links nothing.
        scan(a, "norte123");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Código:  NORTE123"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(a.getMainLooper()).idle();
        assertTrue(centre.calls().isEmpty());
        assertNull(prefs().getString("uuid", null));
    }

    @Test
    public void storedUuidWithoutSecretGetsOneFromTheCentre() throws Exception {
        // The device is linked at the centre as another phone would be. Its secret is then cleared
        // there, and the local session is stored without secreto, matching a link made before
        // secrets existed.
        linkAtCentre("uuid-antiguo", "NORTE123");
        centre.device("uuid-antiguo").secreto = null;
        prefs().edit().putString("uuid", "uuid-antiguo").putString("puesto", "Puesto Norte")
                .putString("rol", "ADMIN").commit();

        start();
        // Starting the activity alone is enough: it fetches the missing secret itself, and exactly
        // one secret call is expected.
        waitFor(() -> prefs().getString("secreto", null) != null);
        assertEquals(centre.device("uuid-antiguo").secreto, prefs().getString("secreto", null));
        assertEquals(1, calls("POST /dispositivos/secreto"));
    }

    @Test
    public void pushTokenIsRegisteredOnlyWhileLinked() {
        MyFirebaseMessagingService push = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A token delivered before any link does not count towards the two token posts asserted at
        // the end.
        push.onNewToken("token-sin-vincular");

        MainActivity a = start();
        typeCode(a, "NORTE123");
        waitFor(() -> panelShown(a));
        CentralServer.Device device = centre.device(prefs().getString("uuid", null));
        // getResult is read without waiting, so the test relies on the Firebase token task being
        // complete in this environment.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // The lambda reads the device again on every pass because the centre updates pushToken on
        // a later request.
        waitFor(() -> token.equals(centre.device(device.uuid).pushToken));

        push.onNewToken("token-nuevo");
        waitFor(() -> "token-nuevo".equals(centre.device(device.uuid).pushToken));
        // The two posts are the one made after linking and the one for token-nuevo; the token
        // delivered before linking adds none.
        assertEquals(2, calls("POST /dispositivos/token"));
    }
}
