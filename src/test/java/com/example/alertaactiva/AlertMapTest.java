/*
 * Robolectric tests of MapaAlertaActivity against the test centre from CentreTestSupport. Before
 * each test this device and a guard device are linked, and the guard raises a panic alert with a
 * two-point trail; each test then opens the map for that alert. The tests check the text and
 * JavaScript the activity sends to its WebView page, the minute-by-minute trail refresh while
 * following, the map buttons and the geo intent, and the fallbacks for missing coordinates and for
 * a page that never reports ready. Looper time only moves when a test idles the main looper, so
 * every delayed post runs exactly when a test advances time.
 */
package com.example.alertaactiva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import unnamed.MapBridge;

/** The alert map (MapaAlertaActivity and the page it drives through the WebView). */
@RunWith(RobolectricTestRunner.class)
public class AlertMapTest extends CentreTestSupport {
    /**
     * Alert position used throughout; the trail points and the device's own position are fixed
     * offsets from it.
     */
    private static final double LAT = -12.0464, LNG = -77.0428;
    /**
     * Link answer for the guard's phone; its secreto authenticates every request post() sends.
     */
    private JsonObject guard;
    /**
     * Id the centre gave the alert; open() and point() both send it.
     */
    private int alertId;

    @Before
    public void alertWithTrail() throws Exception {
        linkThisDevice("uuid-mapa", "NORTE123");
        guard = linkAtCentre("uuid-guardia", "SUR12345");
        // The guard raises the alert, not this device; post returns the id in the centre's answer,
        // and that id becomes alertId.
        alertId = post("alertas", "{\"tipo\":\"PANICO\",\"latitud\":" + LAT + ",\"longitud\":" + LNG + "}");
        // Two trail points, the second 0.001° further north and east, give the trail length 2 that
        // the tests expect.
        post("alertas/ubicaciones", point(LAT, LNG));
        post("alertas/ubicaciones", point(LAT + 0.001, LNG + 0.001));
    }

    @Test
    public void mapShowsTheAlertItsTrailAndTheOwnPosition() throws Exception {
        ActivityController<MapaAlertaActivity> controller = open(LAT, LNG);
        MapaAlertaActivity activity = controller.get();
        ShadowWebView web = shadowOf(activity.webView);
        // Title and footer come from the intent extras before the page loads: the coordinates with
        // six decimals, then a note that the map is loading.
        assertEquals("Ubicación · PÁNICO", text(activity, R.id.tvMapaCoordsTitulo));
        assertEquals("-12.046400, -77.042800 · cargando el mapa...", text(activity, R.id.tvMapaPie));
        // The page is a bundled asset, and the activity exposes a MapBridge to it under the name
        // PuenteMapa.
        assertEquals("file:///android_asset/mapa_alerta.html", web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("PuenteMapa") instanceof MapBridge);

        // Finishing the page makes the activity push the alert data through one evaluateJavascript
        // call.
        web.getWebViewClient().onPageFinished(activity.webView, web.getLastLoadedUrl());
        String datos = web.getLastEvaluatedJavascript();
        assertTrue(datos, datos.startsWith("window.setDatos("));
        // 16 is the length of window.setDatos( and the last character dropped is the closing
        // parenthesis, which leaves the JSON argument.
        JSONObject json = new JSONObject(datos.substring(16, datos.length() - 1));
        assertEquals("PANICO", json.getString("tipo"));
        assertEquals("Puesto Sur", json.getString("usuario"));
        assertEquals(LAT, json.getDouble("lat"), 0);
        assertEquals(LNG, json.getDouble("lng"), 0);
        // The trail arrives later, after a request to the centre, so the test waits for the next
        // setPuntos call; the points come in the order they were posted.
        JSONArray trail = awaitTrail(web);
        assertEquals(2, trail.length());
        assertEquals(LAT + 0.001, trail.getJSONObject(1).getDouble("lat"), 1e-9);

        // With permission, the own position goes to the page when the activity comes back.
        placeDevice();
        // Coming back from pause makes the activity read the own position; that work is posted to
        // the main looper and runs on idle().
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // setYo gets latitude, longitude and accuracy; 12.0 is the accuracy placeDevice set,
        // printed as a double.
        assertEquals("window.setYo(" + (LAT - 0.005425) + "," + (LNG + 0.005526) + ",12.0)", web.getLastEvaluatedJavascript());
        // The footer adds the distance and direction from the device to the alert. The device lies
        // about 600 m south and 600 m east of it, which is about 850 m in all, so the alert is to
        // the north-west (NO).
        assertEquals("-12.046400, -77.042800 · a 850 m al NO", text(activity, R.id.tvMapaPie));
    }

    @Test
    public void followingRefreshesTheTrailEveryMinuteUntilPaused() throws Exception {
        ActivityController<MapaAlertaActivity> controller = open(LAT, LNG);
        MapaAlertaActivity activity = controller.get();
        ShadowWebView web = shadowOf(activity.webView);
        web.getWebViewClient().onPageFinished(activity.webView, web.getLastLoadedUrl());
        ((MapBridge) web.getJavascriptInterface("PuenteMapa")).mapaListo();
        assertEquals(2, awaitTrail(web).length());

        TextView follow = activity.findViewById(R.id.btnMapaSeguir);
        follow.performClick();
        // Following changes the button text and runs a first refresh at once.
        assertEquals("Siguiendo ubicación", follow.getText().toString());
        // The refresh asks only for points after the highest id seen: none yet.
        waitFor(() -> text(activity, R.id.tvMapaPie).endsWith("siguiendo · sin cambios"));
        // A third point posted now is only picked up by the refresh due one minute later.
        post("alertas/ubicaciones", point(LAT + 0.002, LNG + 0.002));
        // Moving the looper clock 60 s runs that scheduled refresh; its network answer comes back
        // asynchronously, hence the waitFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> text(activity, R.id.tvMapaPie).matches(".* · siguiendo · actualizado \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(3, awaitTrail(web).length());
        assertEquals(View.GONE, activity.findViewById(R.id.tvMapaVacio).getVisibility());

        // With the centre stopped, the next refresh fails and the footer reports that there is no
        // connection.
        centre.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> text(activity, R.id.tvMapaPie).endsWith("siguiendo · sin conexión"));
        // Pausing removes the pending refresh from the handler and resuming posts it again, so no
        // polling happens while the activity is in the background.
        controller.pause();
        assertTrue(!activity.handler.hasCallbacks(activity.locationUpdater));
        controller.resume();
        assertTrue(activity.handler.hasCallbacks(activity.locationUpdater));
        // A second click stops following and drops the pending refresh even while the activity is
        // resumed.
        follow.performClick();
        assertEquals("Seguir Ubicación", follow.getText().toString());
        assertTrue(!activity.handler.hasCallbacks(activity.locationUpdater));
    }

    @Test
    public void mapButtons() {
        // Runs before open, so a last known fix already exists when the my-position button asks
        // for one.
        placeDevice();
        MapaAlertaActivity activity = open(LAT, LNG).get();
        ShadowWebView web = shadowOf(activity.webView);
        // Each pair is a button's id name and the exact script its click must evaluate;
        // getIdentifier looks the ids up by those names.
        String[][] buttons = {{"btnMapaZoomMas", "window.zoomMas()"}, {"btnMapaZoomMenos", "window.zoomMenos()"},
                {"btnMapaCentrar", "window.centrarAlerta()"}, {"btnMapaMi", "window.centrarYo()"}, {"btnMapaCapa", "window.cambiarCapa()"}};
        for (String[] button : buttons) {
            activity.findViewById(activity.getResources().getIdentifier(button[0], "id", activity.getPackageName())).performClick();
            assertEquals(button[0], button[1], web.getLastEvaluatedJavascript());
        }
        // The page answers the layer switch with the new layer's name.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"Oscuro\"");
        assertEquals("Oscuro", text(activity, R.id.btnMapaCapa));
        // "My position" also asks for a fresh fix and hands it to the page.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the prefix with the latitude is checked; the longitude and the accuracy follow it.
        assertTrue(web.getLastEvaluatedJavascript().startsWith("window.setYo(" + (LAT - 0.005425) + ","));

        activity.findViewById(R.id.btnMapaGoogle).performClick();
        Intent maps = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The geo URI carries the alert position twice, as the map centre and as the q query.
        assertEquals("geo:-12.0464,-77.0428?q=-12.0464,-77.0428", maps.getDataString());
        activity.findViewById(R.id.btnMapaVolver).performClick();
        // Volver only finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutGoogleMapsTheGeoLinkGoesToAnyMapApp() {
        // checkActivities(true) makes startActivity throw when no installed activity matches the
        // intent, so the first click finds no map app.
        shadowOf(app()).checkActivities(true);
        MapaAlertaActivity activity = open(LAT, LNG).get();
        activity.findViewById(R.id.btnMapaGoogle).performClick();
        assertEquals("No se pudo abrir el mapa", ShadowToast.getTextOfLatestToast());

        ComponentName mapApp = new ComponentName("org.example.mapas", "org.example.mapas.Mapa");
        // Registers an app whose activity takes ACTION_VIEW on the geo scheme, with
        // CATEGORY_DEFAULT, which implicit intents need in order to match.
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(mapApp);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(mapApp, geo);
        activity.findViewById(R.id.btnMapaGoogle).performClick();
        Intent started = shadowOf(app()).getNextStartedActivity();
        // The started intent names no package, so the implicit intent reached the map app, not one
        // aimed at a specific package.
        assertNull(started.getPackage());
        assertEquals("geo:-12.0464,-77.0428?q=-12.0464,-77.0428", started.getDataString());
    }

    @Test
    public void alertWithoutCoordinatesShowsOnlyTheMessage() {
        // Coordinates 0,0 count as none: the map, its progress bar, the follow button and the
        // controls are hidden, and no page loads.
        MapaAlertaActivity activity = open(0, 0).get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvMapaVacio).getVisibility());
        for (int id : new int[]{R.id.webMapa, R.id.pbMapa, R.id.btnMapaSeguir, R.id.llMapaControles}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(text(activity, R.id.tvMapaPie).startsWith("Sin coordenadas"));
    }

    @Test
    public void pageThatNeverReportsReadyShowsTheFailure() {
        MapaAlertaActivity activity = open(LAT, LNG).get();
        WebView webView = activity.webView;
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        // Nine seconds pass the ready timeout that starts when the page finishes; mapaListo is
        // never called, so the failure text replaces the map.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals("No se pudo cargar el mapa", text(activity, R.id.tvMapaVacio));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvMapaVacio).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llMapaControles).getVisibility());
    }

    /** Grants location and puts the device 850 m south-east of the alert. */
    private static void placeDevice() {
        shadowOf(app()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        Location own = new Location(LocationManager.GPS_PROVIDER);
        // About 600 m each way: the longitude step is larger because a degree of longitude shrinks
        // with cos(latitude), here about 0.978.
        own.setLatitude(LAT - 0.005425);
        own.setLongitude(LNG + 0.005526);
        own.setAccuracy(12);
        own.setTime(System.currentTimeMillis());
        // Sets GPS's last known location, which is the fix the activity reads as the own position.
        shadowOf((LocationManager) app().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, own);
    }

    private ActivityController<MapaAlertaActivity> open(double lat, double lng) {
        // The extras the activity reads: alert id, coordinates, type and the name of the post that
        // raised it; setup() runs create, start, resume and visible.
        Intent intent = new Intent(app(), MapaAlertaActivity.class).putExtra("alerta_id", alertId)
                .putExtra("lat", lat).putExtra("lng", lng).putExtra("tipo", "PANICO").putExtra("usuario", "Puesto Sur");
        return Robolectric.buildActivity(MapaAlertaActivity.class, intent).setup();
    }

    /** Waits for the next window.setPuntos(...) and returns the trail it passed. */
    private static JSONArray awaitTrail(ShadowWebView web) throws Exception {
        // String.valueOf turns the null seen before any script has run into the text null, so
        // startsWith cannot throw.
        waitFor(() -> String.valueOf(web.getLastEvaluatedJavascript()).startsWith("window.setPuntos("));
        String script = web.getLastEvaluatedJavascript();
        // 17 is the length of window.setPuntos( and the last character is the closing parenthesis.
        return new JSONArray(script.substring(17, script.length() - 1));
    }

    private static String text(MapaAlertaActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String point(double lat, double lng) {
        // JSON body for one trail point of this alert; the doubles print in Java's default format.
        return "{\"alerta_id\":" + alertId + ",\"latitud\":" + lat + ",\"longitud\":" + lng + "}";
    }

    /** Posts to the centre as the guard's phone and returns the id of the answer. */
    private int post(String path, String json) throws Exception {
        // Both the alert and each trail point answer with an id; an answer without one makes
        // get("id") return null and the call throw.
        return postAs("uuid-guardia", guard.get("secreto").getAsString(), path, json).get("id").getAsInt();
    }
}
