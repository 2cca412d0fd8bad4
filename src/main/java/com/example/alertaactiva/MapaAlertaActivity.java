/*
 * Shows one alert's position on a map page loaded from an app asset into a WebView, with
 * coordinates, type, alert id and user read from the starting intent. Missing or (0, 0)
 * coordinates skip the map entirely: it and its controls are hidden and the empty-state text is
 * shown instead. With coordinates, the WebView gets JavaScript, the PuenteMapa bridge and both
 * clients before the page loads. The other methods refresh the footer and follow button, run
 * scripts in the page, switch to the empty state and launch loads in a lazily created scope. A
 * main-thread handler reposts locationUpdater while following is on and is cleared on pause and
 * destroy.
 */
package com.example.alertaactiva;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.alertaactiva.data.UbicacionPunto;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.ActionRunnable;
import unnamed.BaseCompatActivity;
import unnamed.CollectionUtils;
import unnamed.ColorLoader;
import unnamed.CoroutineUtils;
import unnamed.DelayUtils;
import unnamed.DispatcherHolder;
import unnamed.DrawableLoader;
import unnamed.FontRequestCallback;
import unnamed.JobContext;
import unnamed.LocationSuccessListener;
import unnamed.MainUiUpdater;
import unnamed.MapBridge;
import unnamed.MapChromeClient;
import unnamed.MapClickListener;
import unnamed.MapLayerClickListener;
import unnamed.MapWebViewClient;
import unnamed.PermissionHelper;
import unnamed.RastroUpdateContinuation;
import unnamed.RequirementChecker;
import unnamed.ScopeHolder;
import unnamed.ScopedJob;
import unnamed.ScopedJobBlock;
import unnamed.StringUtils;
import unnamed.SupervisorRoot;

public final class MapaAlertaActivity extends BaseCompatActivity {
    /**
     * The view fields stay null until onCreate binds them; methods that meet a null view pass its
     * id name to DelayUtils.throwUninitialized and then throw.
     */
    public WebView webView;
    public ProgressBar progressBar;
    public TextView emptyView;
    public TextView footerView;
    public TextView followButton;
    /**
     * Picks the follow button's look in updateFollowButton and makes onResume schedule
     * locationUpdater again.
     */
    public boolean following;
    public int pendingCount;
    /**
     * Optional middle part of the footer, placed between the coordinates and the status when not
     * null.
     */
    public String footerExtra;
    /**
     * Both coordinates default to 0.0 when the extras are absent, and hasValidCoordinates treats
     * (0, 0) as no position.
     */
    public double latitude;
    public double longitude;
    /**
     * 0 when the intent has no "alerta_id" extra.
     */
    public int alertaId;
    public boolean visible;
    /**
     * Bound to the main looper, so runnables posted here may touch the views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList<UbicacionPunto> items = new ArrayList<>();
    public final ActionRunnable locationUpdater = new ActionRunnable(this, (byte) 7);
    public String alertType = "ALERTA";
    public String userName = "";

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mapa_alerta);
        // The extras fall back to 0.0, 0 and "ALERTA" or "" so every later step can rely on
        // non-null values.
        this.latitude = getIntent().getDoubleExtra("lat", 0.0d);
        this.longitude = getIntent().getDoubleExtra("lng", 0.0d);
        this.alertaId = getIntent().getIntExtra("alerta_id", 0);
        String stringExtra = getIntent().getStringExtra("tipo");
        if (stringExtra == null) {
            stringExtra = "ALERTA";
        }
        this.alertType = stringExtra;
        String stringExtra2 = getIntent().getStringExtra("usuario");
        if (stringExtra2 == null) {
            stringExtra2 = "";
        }
        this.userName = stringExtra2;
        // Upper-cased with Locale.ROOT so the match ignores case and device language: "panico"
        // gives "PÁNICO", "Ubicacion" gives "UBICACIÓN", and any other value, including the
        // default, gives "ALERTA".
        String upperCase = this.alertType.toUpperCase(Locale.ROOT);
        TextView textView = (TextView) findViewById(R.id.tvMapaCoordsTitulo);
        String str = upperCase.equals("PANICO") ? "PÁNICO" : upperCase.equals("UBICACION") ? "UBICACIÓN" : "ALERTA";
        textView.setText("Ubicación · " + str);
        View findViewById = findViewById(R.id.tvMapaPie);
        // The footer is bound early so the loading status appears even when the map is never
        // loaded.
        this.footerView = (TextView) findViewById;
        updateFooter("cargando el mapa...");
        ((TextView) findViewById(R.id.btnMapaVolver)).setOnClickListener(new MapClickListener(this, (byte) 1));
        ((TextView) findViewById(R.id.btnMapaZoomMas)).setOnClickListener(new MapClickListener(this, (byte) 2));
        ((TextView) findViewById(R.id.btnMapaZoomMenos)).setOnClickListener(new MapClickListener(this, (byte) 3));
        ((TextView) findViewById(R.id.btnMapaCentrar)).setOnClickListener(new MapClickListener(this, (byte) 4));
        ((ImageView) findViewById(R.id.btnMapaMi)).setOnClickListener(new MapClickListener(this, (byte) 5));
        TextView textView2 = (TextView) findViewById(R.id.btnMapaCapa);
        textView2.setOnClickListener(new MapLayerClickListener(this, textView2, (byte) 3));
        ((TextView) findViewById(R.id.btnMapaGoogle)).setOnClickListener(new MapClickListener(this, (byte) 6));
        View findViewById2 = findViewById(R.id.webMapa);
        this.webView = (WebView) findViewById2;
        View findViewById3 = findViewById(R.id.pbMapa);
        this.progressBar = (ProgressBar) findViewById3;
        View findViewById4 = findViewById(R.id.tvMapaVacio);
        this.emptyView = (TextView) findViewById4;
        View findViewById5 = findViewById(R.id.btnMapaSeguir);
        TextView textView3 = (TextView) findViewById5;
        this.followButton = textView3;
        textView3.setOnClickListener(new MapClickListener(this, (byte) 0));
        updateFollowButton();
        // Without usable coordinates nothing is loaded: progress, map and follow button are
        // hidden, the control bar is hidden only if the layout has one, the empty view is shown,
        // and the method returns before any WebView setup.
        if (!hasValidCoordinates()) {
            ProgressBar progressBar2 = this.progressBar;
            if (progressBar2 == null) {
                DelayUtils.throwUninitialized("pbMapa");
                throw null;
            }
            progressBar2.setVisibility(8);
            WebView webView2 = this.webView;
            if (webView2 == null) {
                DelayUtils.throwUninitialized("webMapa");
                throw null;
            }
            webView2.setVisibility(8);
            TextView textView4 = this.emptyView;
            if (textView4 == null) {
                DelayUtils.throwUninitialized("tvMapaVacio");
                throw null;
            }
            textView4.setVisibility(0);
            TextView textView5 = this.followButton;
            if (textView5 == null) {
                DelayUtils.throwUninitialized("btnMapaSeguir");
                throw null;
            }
            textView5.setVisibility(8);
            View findViewById6 = findViewById(R.id.llMapaControles);
            if (findViewById6 != null) {
                findViewById6.setVisibility(8);
                return;
            }
            return;
        }
        WebView webView3 = this.webView;
        if (webView3 == null) {
            DelayUtils.throwUninitialized("webMapa");
            throw null;
        }
        // The asset page runs scripts, and the bridge and evaluateScript both depend on JavaScript
        // being enabled.
        webView3.getSettings().setJavaScriptEnabled(true);
        WebView webView4 = this.webView;
        if (webView4 == null) {
            DelayUtils.throwUninitialized("webMapa");
            throw null;
        }
        webView4.getSettings().setLoadsImagesAutomatically(true);
        WebView webView5 = this.webView;
        if (webView5 == null) {
            DelayUtils.throwUninitialized("webMapa");
            throw null;
        }
        // Matches the app background so the view does not flash a different color before the page
        // paints.
        webView5.setBackgroundColor(ColorLoader.getColor(this, R.color.app_background));
        WebView webView6 = this.webView;
        if (webView6 == null) {
            DelayUtils.throwUninitialized("webMapa");
            throw null;
        }
        // The bridge and both clients are set before loadUrl because an object added with
        // addJavascriptInterface only appears in the page on its next load.
        webView6.addJavascriptInterface(new MapBridge(this), "PuenteMapa");
        WebView webView7 = this.webView;
        if (webView7 == null) {
            DelayUtils.throwUninitialized("webMapa");
            throw null;
        }
        webView7.setWebChromeClient(new MapChromeClient());
        WebView webView8 = this.webView;
        if (webView8 == null) {
            DelayUtils.throwUninitialized("webMapa");
            throw null;
        }
        webView8.setWebViewClient(new MapWebViewClient(this));
        WebView webView9 = this.webView;
        if (webView9 != null) {
            webView9.loadUrl("file:///android_asset/mapa_alerta.html");
        } else {
            DelayUtils.throwUninitialized("webMapa");
            throw null;
        }
    }

    @Override
    public final void onDestroy() {
        // A null token removes every pending callback and message, so nothing posted runs after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only the periodic runnable is removed here; onResume posts it again if following is
        // still on.
        handler.removeCallbacks(locationUpdater);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.following) {
            // Removing before posting keeps a single pending copy even after repeated resumes; the
            // first run comes 60 seconds after resuming.
            handler.removeCallbacks(locationUpdater);
            handler.postDelayed(locationUpdater, 60000);
        }
        // The own position is refreshed on every resume, but only once onCreate has bound the
        // WebView and the alert has usable coordinates.
        if (this.webView != null && hasValidCoordinates()) {
            requestOwnLocation();
        }
    }

    /**
     * Either fine or coarse permission is enough; with neither, only a log line is written and the
     * map stays without the user's position. The current-location task reports success and failure
     * on the main thread through TaskExecutors.MAIN_THREAD, so the success path can update views.
     * A SecurityException is caught separately because the permission can be revoked between the
     * check and the request.
     */
    public final void requestOwnLocation() {
        int checkSelfPermission = PermissionHelper.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");
        int checkSelfPermission2 = PermissionHelper.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION");
        if (checkSelfPermission == 0 || checkSelfPermission2 == 0) {
            try {
                FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
                Task currentLocation = fusedLocationProviderClient.getCurrentLocation(102, null);
                MainUiUpdater mainUiUpdater = new MainUiUpdater(this, (byte) 13);
                LocationSuccessListener locationSuccessListener = new LocationSuccessListener(mainUiUpdater, (byte) 2);
                Task taskImpl = (Task) currentLocation;
                Executor executor = TaskExecutors.MAIN_THREAD;
                taskImpl.addOnSuccessListener(executor, locationSuccessListener);
                taskImpl.addOnFailureListener(executor, new RequirementChecker((byte) 15));
            } catch (SecurityException e) {
                Log.w("MAPA", "sin permiso para la ubicación propia: " + e.getMessage());
            } catch (Exception e2) {
                Log.w("MAPA", "error pidiendo la ubicación propia: " + e2.getMessage());
            }
        } else {
            Log.i("MAPA", "sin permiso de ubicación: no se muestra la posición propia");
        }
    }

    /**
     * Joins coordinates, footerExtra and the status string with " · ", dropping a null footerExtra
     * and a null or blank status, and does nothing before the footer view is bound. Example:
     * latitude -12.5, longitude -77.25, no extra and status "cargando el mapa..." give
     * "-12.500000, -77.250000 · cargando el mapa..."; without coordinates the first part is "Sin
     * coordenadas".
     */
    public final void updateFooter(String str) {
        if (this.footerView != null) {
            ArrayList arrayList = new ArrayList();
            String str2 = "Sin coordenadas";
            if (hasValidCoordinates()) {
                // Locale.US keeps a period as decimal separator whatever the device language, so
                // the coordinates read the same everywhere.
                str2 = String.format(Locale.US, "%.6f, %.6f", Arrays.copyOf(new Object[]{Double.valueOf(this.latitude), Double.valueOf(this.longitude)}, 2));
            }
            arrayList.add(str2);
            String footerExtra2 = this.footerExtra;
            if (footerExtra2 != null) {
                arrayList.add(footerExtra2);
            }
            if (str != null && !StringUtils.isBlank(str)) {
                arrayList.add(str);
            }
            TextView textView = this.footerView;
            if (textView != null) {
                textView.setText(CollectionUtils.joinToString(arrayList, " · ", null, null, null, 62));
            } else {
                DelayUtils.throwUninitialized("tvMapaPie");
                throw null;
            }
        }
    }

    /**
     * Runs the script in the page without waiting for its result; any Throwable, including the one
     * for an unbound WebView, is swallowed, so callers never see an error from here.
     */
    public final void evaluateScript(String str) {
        try {
            WebView webView2 = this.webView;
            if (webView2 != null) {
                webView2.evaluateJavascript(str, null);
            } else {
                DelayUtils.throwUninitialized("webMapa");
                throw null;
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Always hides the progress bar and shows str in the empty view. The flag decides whether the
     * map is hidden too: false leaves it visible underneath, and bringToFront keeps the message
     * drawn above it. The control bar is hidden when the layout has one.
     */
    public final void showEmptyState(String str, boolean z) {
        ProgressBar progressBar2 = this.progressBar;
        if (progressBar2 != null) {
            progressBar2.setVisibility(8);
            if (z) {
                WebView webView2 = this.webView;
                if (webView2 != null) {
                    webView2.setVisibility(8);
                } else {
                    DelayUtils.throwUninitialized("webMapa");
                    throw null;
                }
            }
            TextView textView = this.emptyView;
            if (textView != null) {
                textView.setText(str);
                TextView textView2 = this.emptyView;
                if (textView2 != null) {
                    textView2.setVisibility(0);
                    TextView textView3 = this.emptyView;
                    if (textView3 != null) {
                        textView3.bringToFront();
                        View findViewById = findViewById(R.id.llMapaControles);
                        if (findViewById != null) {
                            findViewById.setVisibility(8);
                            return;
                        }
                        return;
                    }
                    DelayUtils.throwUninitialized("tvMapaVacio");
                    throw null;
                }
                DelayUtils.throwUninitialized("tvMapaVacio");
                throw null;
            }
            DelayUtils.throwUninitialized("tvMapaVacio");
            throw null;
        }
        DelayUtils.throwUninitialized("pbMapa");
        throw null;
    }

    /**
     * Fetches the scope cached in scopeHolder, creating it on first use, and launches
     * RastroUpdateContinuation in it with i and z.
     */
    public final void startLoad(int i, boolean z) {
        ScopeHolder scopeHolder2 = this.scopeHolder;
        AtomicReference atomicReference = scopeHolder2.cache;
        ScopedJob scopedJob;
        // Lazily create the lifecycle-bound scope once, racing safely with other callers
        outer:
        while (true) {
            scopedJob = (ScopedJob) atomicReference.get();
            if (scopedJob != null) {
                break;
            }
            // When two callers race, only the one whose compareAndSet succeeds starts
            // ScopedJobBlock on the io dispatcher; the other finds the slot filled on its next
            // read and uses the winner's job, dropping its own unstarted one.
            SupervisorRoot supervisorJob = new SupervisorRoot();
            JobContext createScope = FontRequestCallback.createScope(supervisorJob, DispatcherHolder.current.io);
            scopedJob = new ScopedJob(scopeHolder2, createScope);
            do {
                if (atomicReference.compareAndSet(null, scopedJob)) {
                    CoroutineUtils.launch(scopedJob, DispatcherHolder.current.io, new ScopedJobBlock(scopedJob, null), 2);
                    break outer;
                }
            } while (atomicReference.get() == null);
        }
        CoroutineUtils.launch(scopedJob, null, new RastroUpdateContinuation(this, i, z, null), 3);
    }

    /**
     * Does nothing before the follow button is bound. Following gets a filled rounded background
     * and a contrasting text color; otherwise the card background and the primary color.
     */
    public final void updateFollowButton() {
        TextView textView = this.followButton;
        if (textView != null) {
            if (this.following) {
                textView.setText("Siguiendo ubicación");
                TextView textView2 = this.followButton;
                if (textView2 != null) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(-13318311);
                    // Converts 20 dp to pixels and truncates: density 2.75 gives 55 px, density
                    // 1.5 gives 30 px.
                    gradientDrawable.setCornerRadius((float) ((int) (20.0f * getResources().getDisplayMetrics().density)));
                    textView2.setBackground(gradientDrawable);
                    TextView textView3 = this.followButton;
                    if (textView3 != null) {
                        textView3.setTextColor(-1);
                    } else {
                        DelayUtils.throwUninitialized("btnMapaSeguir");
                        throw null;
                    }
                } else {
                    DelayUtils.throwUninitialized("btnMapaSeguir");
                    throw null;
                }
            } else {
                textView.setText("Seguir Ubicación");
                TextView textView4 = this.followButton;
                if (textView4 != null) {
                    textView4.setBackground(DrawableLoader.getDrawable(this, R.drawable.bg_login_card));
                    TextView textView5 = this.followButton;
                    if (textView5 != null) {
                        textView5.setTextColor(ColorLoader.getColor(this, R.color.primary));
                    } else {
                        DelayUtils.throwUninitialized("btnMapaSeguir");
                        throw null;
                    }
                } else {
                    DelayUtils.throwUninitialized("btnMapaSeguir");
                    throw null;
                }
            }
        }
    }

    /**
     * abs(x) <= Double.MAX_VALUE is false for NaN and both infinities, so those fail, and (0, 0)
     * also fails as the absent-extra default. Example: (0.0, -77.0) passes, (NaN, 10.0) fails.
     */
    public final boolean hasValidCoordinates() {
        return Math.abs(this.latitude) <= Double.MAX_VALUE && Math.abs(this.longitude) <= Double.MAX_VALUE && (this.latitude != 0.0d || this.longitude != 0.0d);
    }
}
