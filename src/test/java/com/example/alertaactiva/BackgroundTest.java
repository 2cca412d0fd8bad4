/*
 * Drives ConexionService and BootReceiver in Robolectric against the test centre. The heartbeat
 * test records each wait the service schedules on the main looper, makes beats fail first by
 * changing the device's secret and then by stopping the centre, and checks the backoff sequence
 * and its reset after a success. The other tests check that the service stops itself without a
 * uuid, and that the receiver starts it only once a uuid is stored and only for boot actions.
 */
package com.example.alertaactiva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

/** ConexionService's foreground heartbeat and its backoff, and BootReceiver bringing the service back. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest extends CentreTestSupport {

    private ServiceController<ConexionService> startService() {
        // startCommand(0, 1) delivers one start with no flags and start id 1, which is what brings
        // the service to the foreground and starts its loop.
        return Robolectric.buildService(ConexionService.class, new Intent(app(), ConexionService.class))
                .create().startCommand(0, 1);
    }

    /**
     * The service's heartbeat loop waits with kotlinx's delay, which runs on the main looper (surefire sets
     * kotlinx.coroutines.main.delay), so the test moves its time. While a beat goes out the test holds the centre's
     * lock, so the loop reads the failure count before the centre answers, as the loop's comment says it does.
     */
    @Test
    public void conexionServiceBeatsEveryMinuteBacksOffAfterFailuresAndEndsWhenDestroyed() throws Exception {
        linkThisDevice("uuid-conexion", "NORTE123");
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        List<Long> waits = new ArrayList<>();
        ServiceController<ConexionService> controller;
        // The first wait is read while the centre is locked, so it is chosen before the first beat
        // has any answer.
        synchronized (centre) {
            controller = startService();
            waits.add(nextWait(main));
        }
        ConexionService service = controller.get();
        // The foreground notification goes on the canal_conexion channel, and its text is checked
        // exactly.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("canal_conexion", notification.getChannelId());
        assertEquals("Conexión activa con la Central de Monitoreo",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertFalse(shadowOf(service).isStoppedBySelf());
        // The first beat goes out at once and the centre marks the device online.
        waitFor(() -> centre.onlineDevices().stream().anyMatch(d -> d.uuid.equals("uuid-conexion")));

        String secreto = centre.device("uuid-conexion").secreto;
        centre.device("uuid-conexion").secreto = "otro";  // the centre refuses the device's beats (401)
        // Four rejected beats; each waitFor lets the count settle before the next beat is let
        // through.
        for (int failures = 1; failures <= 4; failures++) {
            waits.add(beat(main, waits));
            int expected = failures;
            waitFor(() -> service.consecutiveFailures.get() == expected);
        }
        // A centre that is down counts as a failure too, which takes the count to 5.
        centre.stop();  // the centre is down
        waits.add(beat(main, waits));
        waitFor(() -> service.consecutiveFailures.get() == 5);
        // Restarting the centre and restoring the secret let the next beat succeed, which resets
        // the count to 0.
        centre.start();
        centre.device("uuid-conexion").secreto = secreto;
        waits.add(beat(main, waits));
        waitFor(() -> service.consecutiveFailures.get() == 0);
        waits.add(beat(main, waits));
        // Each wait uses the failure count from before its beat is answered: 60 s × 1.5^n for n
        // failures, capped at 300 s. E.g. n = 3 gives 202.5 s, n = 4 gives 303.75 s cut to 300 s,
        // and after the success the last wait is back at 60 s.
        assertEquals(Arrays.asList(60_000L, 60_000L, 90_000L, 135_000L, 202_500L, 300_000L, 300_000L, 60_000L), waits);

        Job job = JobKt.getJob(service.scope.getCoroutineContext());
        // Destroying the service cancels its scope, so the job taken beforehand completes.
        controller.destroy();
        waitFor(job::isCompleted);
    }

    /** Lets the loop's last wait pass, so it sends a beat; returns the wait it then chooses. */
    private long beat(ShadowLooper main, List<Long> waits) {
        synchronized (centre) {
            // Idling exactly the last wait reaches the scheduled delay, so the loop resumes and
            // sends a beat; the centre's lock holds back the answer until the new wait has been
            // read.
            main.idleFor(Duration.ofMillis(waits.get(waits.size() - 1)));
            return nextWait(main);
        }
    }

    /** The wait the loop has scheduled on the main looper, once it has. */
    private static long nextWait(ShadowLooper main) {
        // The delay appears asynchronously, so waitFor polls until a task lies in the future; both
        // times are uptime, so their difference is the delay just scheduled.
        waitFor(() -> main.getLastScheduledTaskTime().toMillis() > SystemClock.uptimeMillis());
        return main.getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    @Test
    public void conexionServiceWithoutUuidStopsAfterEnteringForeground() {
        ConexionService created = startService().get();

        assertEquals("Conexión activa con la Central de Monitoreo", shadowOf(created)
                .getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Without a uuid the service still shows its notification, then stops itself; its job has
        // no children, so the heartbeat loop never started.
        assertTrue(shadowOf(created).isStoppedBySelf());
        assertFalse(JobKt.getJob(created.scope.getCoroutineContext()).getChildren().iterator().hasNext());
    }

    @Test
    public void bootStartsConexionServiceOnlyWithUuid() {
        // idle() lets the receiver run; with no uuid stored, nothing is started.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app()).getNextStartedService());

        prefs().edit().putString("uuid", "uuid-boot").commit();
        // Both the standard boot action and QUICKBOOT_POWERON start ConexionService once a uuid is
        // stored.
        for (String action : new String[]{Intent.ACTION_BOOT_COMPLETED, "android.intent.action.QUICKBOOT_POWERON"}) {
            app().sendBroadcast(new Intent(action));
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app()).getNextStartedService();
            assertEquals(ConexionService.class.getName(), started.getComponent().getClassName());
        }

        // Called directly with an action it does not handle, the receiver starts nothing, even
        // though a uuid is stored.
        new BootReceiver().onReceive(app(), new Intent("android.intent.action.MY_PACKAGE_REPLACED"));
        assertNull(shadowOf(app()).getNextStartedService());
    }
}
