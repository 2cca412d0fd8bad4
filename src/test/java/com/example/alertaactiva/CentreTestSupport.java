/*
 * Base class for the Robolectric tests. Before each test it starts a CentralServer seeded with two
 * activation codes. After each test it stops that server once the server's request log has stopped
 * growing. Subclasses reach the server directly with OkHttp to link devices or post as a device.
 * They read the app's preferences through the same CoroutineUtils helper the app uses, and they
 * call waitFor to pump the main looper while the app's threads talk to the server.
 */
package com.example.alertaactiva;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import central.CentralServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import unnamed.CoroutineUtils;

/**
 * Runs the centre's replacement on 127.0.0.1 at the port of the api_base_url setting, and gives
 * tests a way to wait for the app's asynchronous work.
 */
public abstract class CentreTestSupport {
    protected CentralServer centre;

    @Before
    public void startCentre() throws Exception {
        // The port comes from the same string resource the app builds its request URLs from, so
        // the app and the test server agree on it without a second setting.
        String url = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
        centre = new CentralServer(android.net.Uri.parse(url).getPort());
        // These codes give the tests one ADMIN post and one AGENTE_SEGURIDAD post. A test that
        // needs another role adds its own code before linking.
        centre.addCode("NORTE123", "Puesto Norte", "ADMIN");
        centre.addCode("SUR12345", "Puesto Sur", "AGENTE_SEGURIDAD");
        centre.start();
    }

    /** Stops the centre once it has had no request for a moment (2 s at most), so a call the app still has in flight does not reach the next test's centre. */
    @After
    public void stopCentre() throws InterruptedException {
        long end = System.currentTimeMillis() + 2_000;
        // seen starts at -1, which no call count can equal, so the first pass always runs even
        // when the app made no call.
        int seen = -1;
        // The loop ends when two reads 200 ms apart see the same count, or when the 2 s deadline
        // passes. For example, counts 3, 4, 4 stop the loop after the third read, about 400 ms in.
        while (centre.calls().size() != seen && System.currentTimeMillis() < end) {
            seen = centre.calls().size();
            Thread.sleep(200);
        }
        centre.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        return CoroutineUtils.prefs(app());
    }

    /** Links a device at the centre with the code, as another phone would, and returns its answer. */
    protected JsonObject linkAtCentre(String uuid, String code) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("uuid", uuid);
        body.addProperty("codigo", code);
        Request request = new Request.Builder().url(centre.baseUrl() + "dispositivos/vincular")
                .post(RequestBody.create(MediaType.get("application/json"), body.toString())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // try-with-resources closes the response and releases its connection. The body is
            // parsed as a JSON object whatever the HTTP status is.
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    /** Links this device at the centre and stores the session as the app does after linking. */
    protected void linkThisDevice(String uuid, String code) throws Exception {
        JsonObject answer = linkAtCentre(uuid, code);
        // If the code is refused, these members are absent from the answer, get returns null and
        // the chain fails, so callers must pass a code the centre knows. commit writes
        // synchronously, so an activity built right after this call sees the session.
        prefs().edit().putString("uuid", uuid)
                .putString("puesto", answer.get("puesto_servicio").getAsString())
                .putString("rol", answer.get("rol").getAsString())
                .putString("secreto", answer.get("secreto").getAsString()).commit();
    }

    /** Posts json to the centre as the device with that uuid and secret, and returns its answer. */
    protected JsonObject postAs(String uuid, String secreto, String path, String json) throws Exception {
        Request request = new Request.Builder().url(centre.baseUrl() + path)
                .header("X-Dispositivo-UUID", uuid).header("X-Dispositivo-Secreto", secreto)
                .post(RequestBody.create(MediaType.get("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    /** Runs the main looper, letting background threads work, until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked on the test thread before each pass. Each pass runs what
        // background threads have posted to the main looper, then sleeps 10 ms so those threads
        // can progress.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs callbacks queued by the work that made the condition true, so the
        // test's assertions see their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
