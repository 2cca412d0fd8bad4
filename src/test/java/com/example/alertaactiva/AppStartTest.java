/*
 * Starts MainActivity through Robolectric with and without a stored link and checks which screen
 * it shows. Robolectric creates the application class named in the manifest, so AlertaActivaApp is
 * in place before any activity starts.
 */
package com.example.alertaactiva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CoroutineUtils;

/** The app starts through its manifest: AlertaActivaApp, then the launcher MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void unlinkedDeviceShowsTheLinkScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AlertaActivaApp);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Without a uuid in the preferences the login scroll shows with its QR scan button, and
        // the main layout stays hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginScroll).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnEscanearQR).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.appLayout).getVisibility());
    }

    @Test
    public void linkedDeviceShowsTheMainPanelOnInicio() {
        // commit() writes the link synchronously, so it is stored before the activity is built and
        // reads it.
        CoroutineUtils.prefs(RuntimeEnvironment.getApplication()).edit()
                .putString("uuid", "uuid-1").putString("secreto", "s")
                .putString("puesto", "Puesto Norte").putString("rol", "ADMIN").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.appLayout).getVisibility());
        // A linked device opens on the first page, with the bottom navigation on Inicio.
        assertEquals(0, activity.pager.getCurrentItem());
        assertEquals(R.id.navInicio, activity.bottomNav.getSelectedItemId());
        assertEquals("Puesto Norte", activity.tvNombreValue.getText().toString());
        assertEquals("ADMIN", activity.tvCargoValue.getText().toString());
        // The avatar shows the initials of the words of the post's name, P and N from Puesto
        // Norte.
        assertEquals("PN", activity.tvAvatarIniciales.getText().toString());
    }
}
