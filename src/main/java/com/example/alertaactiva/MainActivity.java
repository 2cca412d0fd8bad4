/*
 * Runs the app's single screen: a login form for a device code or QR scan, and, once a uuid is
 * stored in the view model's preferences, a main panel whose ViewPager pages follow the stored
 * role. onCreate sets the layout, calls setupSystemBars, then initializeApp, which binds every
 * view, builds the pages, wires listeners and subscribes to the view model's LiveData. tabItems
 * pairs bottom-nav ids with page views and is shared by setupPages, indexOfTabId and onResume.
 * alertItems, tipoFilterActual and maxAlerts feed renderAlerts. Window insets flow from
 * getStatusBarHeight and getBottomInset into applyWindowInsets, which stores bottomInsetPx for
 * applyBottomInset.
 */
package com.example.alertaactiva;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.example.alertaactiva.data.AlertaItem;
import com.example.alertaactiva.data.UsuarioEnLinea;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.TimeZone;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ActivityClickListener;
import unnamed.AlertDialogBuilder;
import unnamed.AlertItemClickListener;
import unnamed.AlertParams;
import unnamed.ApiClient;
import unnamed.AppBroadcastReceiver;
import unnamed.ArgumentChecks;
import unnamed.ArrayUtils;
import unnamed.BaseCompatActivity;
import unnamed.BoundSupplier;
import unnamed.ChipClickListener;
import unnamed.ColorLoader;
import unnamed.CommentSaveListener;
import unnamed.ContextHelper;
import unnamed.CoroutineUtils;
import unnamed.DrawableLoader;
import unnamed.EmptyItems;
import unnamed.FocusHighlightListener;
import unnamed.FocusScrollRunnable;
import unnamed.HeaderInsetsListener;
import unnamed.InsetsWrapper;
import unnamed.LazyValue;
import unnamed.LegacySystemBarsController;
import unnamed.LifecycleState;
import unnamed.LifecycleTracker;
import unnamed.ListUtils;
import unnamed.LiveDataObserver;
import unnamed.LogoutCallback;
import unnamed.MainRunnable;
import unnamed.MainUiUpdater;
import unnamed.MessageTextWatcher;
import unnamed.ModelExtras;
import unnamed.ModelFactory;
import unnamed.ModelProvider;
import unnamed.ModelStore;
import unnamed.NotificationChannels;
import unnamed.ObserverHolder;
import unnamed.OpenMapClickListener;
import unnamed.OreoSystemBarsController;
import unnamed.PageAdapter;
import unnamed.PageChangeListener;
import unnamed.PermissionHelper;
import unnamed.QrActivationHandler;
import unnamed.R11SystemBarsController;
import unnamed.RefreshRunnable;
import unnamed.ResultContract;
import unnamed.ResultLauncher;
import unnamed.ResultObserver;
import unnamed.ResultRegistry;
import unnamed.SendQueueStore;
import unnamed.ServiceStarter;
import unnamed.SessionStopAction;
import unnamed.SettingsClickListener;
import unnamed.SkipPermissionListener;
import unnamed.StringHelper;
import unnamed.StringUtils;
import unnamed.SystemBarsHelper;
import unnamed.UserSessionViewModel;
import unnamed.ViewCompatHelper;
import unnamed.ViewInsetsHelper;
import unnamed.ViewModelScopes;
import unnamed.WidgetUpdater;
import unnamed.WindowCompatHelper;

public final class MainActivity extends BaseCompatActivity {

    /**
     * Pager index 0, which is always the Inicio page because setupPages adds navInicio first
     * whatever the role.
     */
    public static final int DEFAULT_PAGE;

    static {
        DEFAULT_PAGE = 0;
    }

    // ---------- Vistas (login)
    public EditText edCodigo;
    public Button btnLogin;
    public Button btnEscanearQR;

    // ---------- Vistas (app)
    public View appLayout;
    public View headerRed;
    public TextView tvTituloHeader;
    public BottomNavigationView bottomNav;
    public ViewPager pager;
    public View alertarPage;
    public View bandejaPage;
    public View alertasPage;
    public View inicioPage;

    // Inicio
    public TextView tvAvatarIniciales;
    public TextView tvNombreValue;
    public TextView tvCargoValue;
    public TextView tvEstadoCampo;
    /**
     * Disabled together with btnAlerta and btnUbicacion while lanzarAlerta's service starts;
     * showMainPanel enables all three again.
     */
    public PanicHoldView btnPanico;
    public View btnAlerta;
    public View btnUbicacion;

    // Alertar
    public Spinner spTipoAlertar;
    public LinearLayout llUsuarios;
    public LinearLayout llDestinatario;
    public ImageView ivDestIcono;
    public ImageView ivQuitarDestino;
    public TextView tvSeleccionado;
    public TextView tvContadorMensaje;
    public TextView tvSinUsuarios;
    public EditText etMensajeAlertar;
    public Button btnEnviarAlertar;
    /**
     * Recipient chosen on the Alertar page; null means none, which makes updateDestinatarioUi show
     * the placeholder and updateSendButton keep sending disabled.
     */
    public UsuarioEnLinea selectedUser;

    // Bandeja
    public LinearLayout llInbox;
    public TextView tvInboxVacio;

    // Alertas
    public TextView tvAlertasVacio;
    public LinearLayout llAlertas;
    public TextView tvAlertasEstado;
    /**
     * Read only by renderAlerts, where it picks the "CARGANDO…" empty text, and only while
     * alertItems is still empty.
     */
    public boolean cargandoAlertas;

    public SwipeRefreshLayout alertsRefresh;
    public SwipeRefreshLayout inboxRefresh;
    public SwipeRefreshLayout usersRefresh;

    /**
     * Fused location client, created in initializeApp after the permission-independent setup; it
     * is not used elsewhere in this class.
     */
    public FusedLocationProviderClient locationClient;

    // ---------- ViewModel
    public UserSessionViewModel viewModel;

    // ---------- Estado UI
    public final ArrayList<Pair> chipsFiltro = new ArrayList<>();
    /**
     * Active type filter for the Alertas page; null means all types, otherwise it holds one of the
     * uppercase keys PANICO, ALERTA or UBICACION from the filter chips.
     */
    public String tipoFilterActual;
    /**
     * Alerts backing the Alertas page, read by renderAlerts as AlertaItem objects; it starts as
     * the shared EmptyItems list.
     */
    public List alertItems = EmptyItems.INSTANCE;
    /**
     * Cap on cards drawn by renderAlerts; with 25 visible alerts and the default 20, it draws 20
     * cards and a "Ver más (5 restantes)" link.
     */
    public int maxAlerts = 20;
    /**
     * Both handlers run on the main looper; onResume posts refreshRunnable after 60 s on the
     * Alertas tab and statusRunnable after 20 s on the Inicio tab, and onPause removes both.
     */
    public final Handler refreshHandler = new Handler(Looper.getMainLooper());
    public final RefreshRunnable refreshRunnable = new RefreshRunnable(this, (byte) 0);
    public final Handler statusHandler = new Handler(Looper.getMainLooper());
    public final RefreshRunnable statusRunnable = new RefreshRunnable(this, (byte) 1);
    /**
     * Non-negative bottom system inset in pixels, written by applyWindowInsets and read by
     * applyBottomInset to size the pager margin above the 80 dp bottom nav.
     */
    public int bottomInsetPx;
    /**
     * Pairs of (bottom-nav item id, page view) in pager order; setupPages rebuilds it and
     * indexOfTabId and onResume look positions up in it.
     */
    public final ArrayList<Pair> tabItems = new ArrayList<>();
    /**
     * Receiver for the SESION_REVOCADA broadcast, registered once in onCreate and unregistered and
     * cleared in onDestroy.
     */
    public AppBroadcastReceiver sesionRevocadaReceiver;
    public final LazyValue pageBinder = new LazyValue(new BoundSupplier(this, (byte) 1));

    public AppBroadcastReceiver alertaNuevaReceiver;

    // ---------- Barra de estado edge-to-edge ----------
    public boolean edgeToEdgeReady;
    /**
     * Final launcher assigned in the instance initializer below, which runs during construction
     * and therefore before onCreate.
     */
    public final ResultLauncher scanLauncher;

    {
        // Registro del lanzador de resultados antes de que la actividad llegue a STARTED.
        ResultContract contract = new ResultContract((byte) 3);
        // Callback that receives the launcher's result; the byte tag selects its behaviour inside
        // QrActivationHandler.
        QrActivationHandler callback = new QrActivationHandler(this, (byte) 5);

        final ResultRegistry registry = this.activityResultRegistry;
        // Each registration takes the next counter value, so the first key built here is
        // "activity_rq#0" and keys never repeat within the registry.
        final String key = "activity_rq#" + this.requestCounter.getAndIncrement();
        final HashMap holders = registry.holders;
        final LifecycleTracker lifecycle = this.lifecycleRegistry;
        // Registering at STARTED or later throws; because this block runs while the object is
        // being constructed, the check passes before any lifecycle callback has run.
        if (lifecycle.state.compareTo(LifecycleState.STARTED) >= 0) {
            throw new IllegalStateException(
                    "LifecycleOwner " + this + " is attempting to register while"
                            + " current state is " + lifecycle.state + ". LifecycleOwners must call register before they "
                            + "are STARTED.");
        }
        // The key is recorded in the registry first, then an existing holder for that key is
        // reused or a new one is made for this activity's lifecycle.
        registry.registerKey(key);
        ObserverHolder holder = (ObserverHolder) holders.get(key);
        if (holder == null) {
            holder = new ObserverHolder(lifecycle);
        }
        // The observer is added both to the lifecycle and to the holder's list, and the holder is
        // stored back under the key, so a later lookup by key finds everything registered for it.
        ResultObserver observer = new ResultObserver(registry, key, callback, contract);
        holder.lifecycle.addObserver(observer);
        holder.observers.add(observer);
        holders.put(key, holder);
        // The launcher keeps the same registry, key and contract, which ties any launch back to
        // the observer registered above.
        scanLauncher = new ResultLauncher(registry, key, contract, (byte) 0);
    }

    /**
     * Turns a UTC server timestamp into local "dd/MM HH:mm" text; null or blank input gives "",
     * and anything that cannot be parsed is returned unchanged.
     */
    public static String formatTimestamp(String iso) {
        if (iso == null || StringUtils.isBlank(iso)) return "";
        try {
            // Replacing "T" with a space and trimming trailing 'Z' characters lets both
            // "yyyy-MM-ddTHH:mm:ssZ" and "yyyy-MM-dd HH:mm:ss" parse with one pattern;
            // DateFormat.parse(String) also ignores text after the seconds, such as a fraction.
            String dt = StringUtils.trim(StringUtils.trimEnd(StringUtils.strip(StringHelper.replace(iso, "T", " ")), 'Z')).toString();
            DateFormat inputFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // The input is read as UTC while the output formatter keeps the device's default zone,
            // so the shown time is local.
            inputFmt.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date d = inputFmt.parse(dt);
            if (d != null) {
                return new SimpleDateFormat("dd/MM HH:mm", Locale.getDefault()).format(d);
            }
        } catch (Exception ignore) {}
        // Reached on a null Date or any exception, so the caller always gets a string to display.
        return iso;
    }

    /**
     * Turns a UTC timestamp into Spanish relative text ("ahora", "hace N min", "hace N h", "hace N
     * d"), falling back to formatTimestamp when parsing fails.
     */
    public static String formatRelativeTime(String iso) {
        if (iso == null || StringUtils.isBlank(iso)) return "";
        try {
            String dt = StringUtils.trim(StringUtils.trimEnd(StringUtils.strip(StringHelper.replace(iso, "T", " ")), 'Z')).toString();
            DateFormat inputFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            inputFmt.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date d = inputFmt.parse(dt);
            if (d == null) return formatTimestamp(iso);

            // Whole minutes since the timestamp, truncated; a timestamp in the future gives a
            // negative count and therefore "ahora".
            long diffMin = (System.currentTimeMillis() - d.getTime()) / 60000;
            if (diffMin < 1) return "ahora";
            if (diffMin < 60) return "hace " + diffMin + " min";

            // Each unit is an integer division of the previous one: 150 minutes gives "hace 2 h",
            // and 1500 minutes gives 25 hours and so "hace 1 d".
            long diffHrs = diffMin / 60;
            if (diffHrs < 24) return "hace " + diffHrs + " h";

            long diffDays = diffHrs / 24;
            return "hace " + diffDays + " d";
        } catch (Exception ignore) {
            // The fallback repeats the same parsing, so in practice it returns the raw input text.
            return formatTimestamp(iso);
        }
    }

    /**
     * Divides by 1024 × 1024 and keeps one decimal in the default locale, so 1572864 bytes shows
     * as "1.5 MB" or "1,5 MB" depending on the locale's separator.
     */
    public static String formatSizeMb(long bytes) {
        return String.format(Locale.getDefault(), "%.1f MB", bytes / (1024.0 * 1024.0));
    }

    /** Busca el primer ImageView dentro de la vista, hasta 4 niveles de profundidad. */
    public static ImageView findImageView(View root, int depth) {
        // The search is depth-first in child order and returns the first match, so an earlier
        // child's nested ImageView wins over a later direct child.
        if (root instanceof ImageView) return (ImageView) root;
        if (root instanceof ViewGroup && depth < 4) {
            ViewGroup vg = (ViewGroup) root;
            int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ImageView found = findImageView(vg.getChildAt(i), depth + 1);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---------- Barras del sistema ----------
    public final void setupSystemBars() {
        // Sets bar icon contrast from the night mode, then either makes the layout edge-to-edge on
        // API 36+ with inset listeners, or paints the status bar with R.color.statusbar. It runs
        // from onCreate and again from showMainPanel.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Detecta modo noche para ajustar los iconos de las barras del sistema
        int uiMode = getResources().getConfiguration().uiMode;
        // Only the night bits of uiMode are compared, so other configuration bits such as the
        // screen type do not affect the choice.
        boolean isNight = (uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK)
                == android.content.res.Configuration.UI_MODE_NIGHT_YES;

        Window window = getWindow();
        getWindow().getDecorView();
        int sdk = Build.VERSION.SDK_INT;
        SystemBarsHelper controller;
        // The controller type depends on the SDK level (R and up, O and up, older), and each gets
        // the same two appearance calls below.
        if (sdk >= Build.VERSION_CODES.R) {
            controller = new R11SystemBarsController(window);
        } else if (sdk >= Build.VERSION_CODES.O) {
            controller = new OreoSystemBarsController(window);
        } else {
            controller = new LegacySystemBarsController(window);
        }
        // Light bar appearance means dark icons, which are used only outside night mode so icons
        // stay readable against the bar colour.
        controller.setAppearanceLightStatusBars(!isNight);
        controller.setAppearanceLightNavigationBars(!isNight);

        // En API 36+ el contenido llega a los bordes y la barra de estado es transparente
        int sdkActual = Build.VERSION.SDK_INT;
        // On API 36 and above the window draws behind the bars, the status bar colour is set to 0,
        // and this branch returns early so the statusbar colour below is not applied.
        if (sdkActual >= 36) {
            Window edgeWindow = getWindow();
            if (sdkActual >= Build.VERSION_CODES.R) {
                WindowCompatHelper.setDecorFitsSystemWindows(edgeWindow, false);
            } else {
                View decorView = edgeWindow.getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 0x700);
            }
            getWindow().setStatusBarColor(0);
            View headerRedView = findViewById(R.id.headerRed);
            View tvTituloHeaderView = findViewById(R.id.tvTituloHeader);
            // edgeToEdgeReady makes the header and decor-view inset listeners install only on the
            // first call, although setupSystemBars runs again from showMainPanel.
            if (!edgeToEdgeReady) {
                edgeToEdgeReady = true;
                HeaderInsetsListener headerListener = new HeaderInsetsListener(this, tvTituloHeaderView, (byte) 3);
                WeakHashMap viewMap = ViewCompatHelper.viewMap;
                ViewInsetsHelper.setOnApplyWindowInsetsListener(headerRedView, headerListener);
                ViewInsetsHelper.setOnApplyWindowInsetsListener(
                        getWindow().getDecorView(),
                        new QrActivationHandler(this, (byte) 6));
            }
            // Insets are applied at once with current values because the listeners only fire on a
            // later inset dispatch; before the window is attached the helpers fall back to the
            // status bar resource or 24 dp, and to 0 at the bottom.
            applyWindowInsets(getStatusBarHeight(), getBottomInset());
            // Passing 0 puts the layout in its normal state: bottom nav visible and the pager's
            // bottom margin set to 80 dp plus bottomInsetPx.
            applyBottomInset(0);
            // Posting to the header view defers the runnable until the view's message queue runs,
            // after the current setup finishes.
            headerRedView.post(new MainRunnable(this, (byte) 0));
            return;
        }

        // Below API 36 the window keeps its default fitting and the status bar gets a solid colour
        // from resources.
        getWindow().setStatusBarColor(ColorLoader.getColor(this, R.color.statusbar));
    }

    // ============================= Páginas =============================

    public final void setupPages() {
        // El orden y la visibilidad dependen de los permisos del rol.
        ArrayList<Pair> orden = new ArrayList<>();
        // Inicio always comes first, which keeps page 0 valid for showMainPanel's
        // setCurrentItem(0) and for DEFAULT_PAGE.
        orden.add(new Pair(R.id.navInicio, inicioPage));
        // The Alertas page depends on hasAdminRole, while Notificar depends on the stored "rol"
        // being in adminRoles; these are two separate checks that updateMenuVisibility repeats for
        // the menu items.
        if (viewModel.hasAdminRole()) orden.add(new Pair(R.id.navAlertas, alertasPage));
        String rol = viewModel.prefs.getString("rol", null);
        if (rol != null && viewModel.adminRoles.contains(rol)) {
            orden.add(new Pair(R.id.navNotificar, alertarPage));
        }
        // Bandeja is always last, so a role that passes neither check gets just [Inicio, Bandeja]
        // and a role that passes both gets four pages.
        orden.add(new Pair(R.id.navBandeja, bandejaPage));
        // tabItems is refilled in place, keeping the same list object, before a new PageAdapter is
        // attached to the pager.
        tabItems.clear();
        tabItems.addAll(orden);
        pager.setAdapter(new PageAdapter(this));
    }

    /**
     * The cast truncates: at density 2.75, 80 dp becomes 220 px and 5 dp becomes 13 px.
     */
    public final int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Lanza PanicoAlertaService con el tipo y el mensaje de la alerta.
     */
    public final void lanzarAlerta(String tipoSolicitado, String mensaje) {
        // Starts PanicoAlertaService with the requested type and message, after checking that the
        // device is linked and asking for location permission if neither location permission is
        // held.
        Log.d("ALERTA_DEBUG", "Intentando enviar alerta tipo: " + tipoSolicitado);

        // Without a stored uuid the method only shows a toast and returns, so no service starts
        // and the buttons stay enabled.
        if (viewModel.prefs.getString("uuid", null) == null) {
            Toast.makeText(this, "Dispositivo no vinculado", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sin permiso de ubicación la alerta sale sin GPS.
        if (PermissionHelper.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && PermissionHelper.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The permission request is made but sending goes on; the toast tells the user this
            // alert leaves without a GPS fix.
            requestLocationPermissions();
            Toast.makeText(this, "Enviando alerta sin GPS: otorga el permiso de ubicación", Toast.LENGTH_LONG).show();
        }
        // Type and message travel as the "tipo_alerta" and "mensaje_alerta" extras, which are the
        // only data this intent carries.
        Intent i = new Intent(this, PanicoAlertaService.class);
        i.putExtra("tipo_alerta", tipoSolicitado);
        i.putExtra("mensaje_alerta", mensaje);
        // From Android O the service is started as a foreground service; older versions use a
        // plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ServiceStarter.startForegroundService(this, i);
        else startService(i);
        // Evita doble pulsación mientras el servicio obtiene el GPS; se rehabilita a los 5 s.
        btnPanico.setEnabled(false);
        btnAlerta.setEnabled(false);
        btnUbicacion.setEnabled(false);
        // A fresh main-looper handler is used, so onPause and onDestroy, which clear only
        // refreshHandler and statusHandler, do not cancel this re-enable.
        new Handler(Looper.getMainLooper()).postDelayed(new MainRunnable(this, (byte) 1), 5000L);
    }

    /**
     * Builds a new solid-colour drawable for each call with the radius converted from dp; a radius
     * of 999 dp is used for pill-shaped chips.
     */
    public final GradientDrawable roundedBg(int color, int radiusDp) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(dpToPx(radiusDp));
        return d;
    }

    /**
     * Returns the pager position of a nav item id by scanning tabItems, or -1 when the role-based
     * page list does not contain that tab.
     */
    public final int indexOfTabId(int id) {
        int i = 0;
        for (Pair item : tabItems) {
            if (((Number) item.first).intValue() == id) return i;
            i++;
        }
        return -1;
    }

    /**
     * Builds the whole UI once: sets the API context, obtains the view model, binds login, panel
     * and page views, wires listeners, and enters the panel directly when a uuid is stored. It
     * ends by subscribing view model LiveData to UI updaters.
     */
    public final void initializeApp() {
        Log.d("CRASH_DEBUG", "Iniciando inicializarApp");
        Context previousContext = ApiClient.appContext;
        // The application context is stored before any network call, including the ones
        // showMainPanel makes below.
        ApiClient.appContext = getApplicationContext();
        ModelStore owner = getModelStore();

        // The factory is built lazily and cached in viewModelFactory, with the application, this
        // activity and the launching intent's extras, which may be null.
        ModelFactory factory = this.viewModelFactory;
        if (factory == null) {
            final Application app = getApplication();
            final Bundle arguments = getIntent() != null ? getIntent().getExtras() : null;
            factory = new ModelFactory(app, this, arguments);
            this.viewModelFactory = factory;
        }

        ModelExtras extras = getModelExtras();
        // The UserSessionViewModel comes from this activity's model store, so every later
        // reference to viewModel needs this line to have run.
        viewModel = (UserSessionViewModel) new ModelProvider(owner, factory, extras).get(UserSessionViewModel.class);

        edCodigo = findViewById(R.id.edCodigo);
        edCodigo.setOnFocusChangeListener(new FocusHighlightListener(edCodigo));
        btnLogin = findViewById(R.id.btnLogin);
        btnEscanearQR = findViewById(R.id.btnEscanearQR);

        bottomNav = findViewById(R.id.bottomNav);
        pager = findViewById(R.id.pager);

        appLayout = findViewById(R.id.appLayout);
        headerRed = findViewById(R.id.headerRed);
        tvTituloHeader = findViewById(R.id.tvTituloHeader);
        Log.d("CRASH_DEBUG", "Vistas principales inicializadas");

        // Pages are inflated with no parent, so their views stay detached until the pager adapter
        // adds them; the fields below are looked up inside each page, not through the activity.
        inicioPage = getLayoutInflater().inflate(R.layout.page_inicio, null);
        alertarPage = getLayoutInflater().inflate(R.layout.page_alertar, null);
        bandejaPage = getLayoutInflater().inflate(R.layout.page_bandeja, null);
        alertasPage = getLayoutInflater().inflate(R.layout.page_alertas, null);
        Log.d("CRASH_DEBUG", "Páginas infladas");

        tvAvatarIniciales = inicioPage.findViewById(R.id.tvAvatarIniciales);
        tvNombreValue = inicioPage.findViewById(R.id.tvNombreValue);
        tvCargoValue = inicioPage.findViewById(R.id.tvCargoValue);
        tvEstadoCampo = inicioPage.findViewById(R.id.tvEstadoCampo);
        btnPanico = inicioPage.findViewById(R.id.btnPanico);
        btnAlerta = inicioPage.findViewById(R.id.btnAlerta);
        btnUbicacion = inicioPage.findViewById(R.id.btnUbicacion);

        Log.d("CRASH_DEBUG", "Vistas de Inicio inicializadas");

        // The version label is optional in the layout; if the package lookup throws, the text
        // falls back to "Versión desconocida".
        View versionRaw = inicioPage.findViewById(R.id.tvVersionApp);
        TextView versionView = versionRaw instanceof TextView ? (TextView) versionRaw : null;
        if (versionView != null) {
            String version = "desconocida";
            try {
                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (Exception ignore) {}
            versionView.setText("Versión " + version);
        }

        spTipoAlertar = alertarPage.findViewById(R.id.spTipoAlertar);
        llUsuarios = alertarPage.findViewById(R.id.llUsuarios);
        tvSinUsuarios = alertarPage.findViewById(R.id.tvSinUsuarios);
        llDestinatario = alertarPage.findViewById(R.id.llDestinatario);
        ivDestIcono = alertarPage.findViewById(R.id.ivDestIcono);
        ivQuitarDestino = alertarPage.findViewById(R.id.ivQuitarDestino);
        tvSeleccionado = alertarPage.findViewById(R.id.tvSeleccionado);
        ivQuitarDestino.setOnClickListener(new ActivityClickListener(this, (byte) 0));
        etMensajeAlertar = alertarPage.findViewById(R.id.etMensajeAlertar);
        etMensajeAlertar.setOnFocusChangeListener(new FocusHighlightListener(etMensajeAlertar));
        // The 200-character cap matches the "/200" counter written by updateSendButton.
        etMensajeAlertar.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        tvContadorMensaje = alertarPage.findViewById(R.id.tvContadorMensaje);
        btnEnviarAlertar = alertarPage.findViewById(R.id.btnEnviarAlertar);
        // These two calls need the Alertar views bound just above and set the starting state:
        // placeholder recipient and, with an empty message, a disabled send button.
        updateDestinatarioUi();
        updateSendButton();
        Log.d("CRASH_DEBUG", "Vistas de Alertar inicializadas");

        // === Bandeja ===
        llInbox = bandejaPage.findViewById(R.id.llInbox);
        // tvInboxVacio is used without a null check, while tvAlertasVacio is checked before use
        // here and in renderAlerts.
        tvInboxVacio = bandejaPage.findViewById(R.id.tvInboxVacio);
        tvAlertasVacio = alertasPage.findViewById(R.id.tvAlertasVacio);
        // Íconos en los estados vacíos (bandeja y alertas)
        Drawable iconoSinAvisos = DrawableLoader.getDrawable(this, R.drawable.ic_notif);
        // setCompoundDrawables uses the drawable's own bounds, so a 40 dp square is set first or
        // the icon would not get that size.
        if (iconoSinAvisos != null) {
            iconoSinAvisos.setBounds(0, 0, dpToPx(40), dpToPx(40));
            tvInboxVacio.setCompoundDrawables(null, iconoSinAvisos, null, null);
        }

        if (tvAlertasVacio != null) {
            Drawable iconoSinAlertas = DrawableLoader.getDrawable(this, R.drawable.ic_alertas);
            if (iconoSinAlertas != null) {
                iconoSinAlertas.setBounds(0, 0, dpToPx(40), dpToPx(40));
                tvAlertasVacio.setCompoundDrawables(null, iconoSinAlertas, null, null);
            }
        }
        Log.d("CRASH_DEBUG", "Vistas de Bandeja inicializadas");

        llAlertas = alertasPage.findViewById(R.id.llAlertas);
        tvAlertasEstado = alertasPage.findViewById(R.id.tvAlertasEstado);

        // Chips de filtro por tipo (null = todas)
        final Pair[] chipDefs = new Pair[]{
                new Pair(null, R.id.chipTodas),
                new Pair("PANICO", R.id.chipPanico),
                new Pair("ALERTA", R.id.chipAlerta),
                new Pair("UBICACION", R.id.chipUbicacion),
        };
        // Each (type key, view id) pair becomes (type key, TextView) in chipsFiltro; the list is
        // cleared first so it holds exactly the four chips, and each click listener carries its
        // key, including null for all types.
        final List chipDefList = ArrayUtils.asList(chipDefs);
        chipsFiltro.clear();
        for (Pair entry : (List<Pair>) chipDefList) {
            final String key = (String) entry.first;
            final int resId = ((Number) entry.second).intValue();
            final TextView chip = (TextView) alertasPage.findViewById(resId);
            chipsFiltro.add(new Pair(key, chip));
            chip.setOnClickListener(new ChipClickListener(this, key, (byte) 0));
        }
        // With tipoFilterActual still null, this paints the "Todas" chip as selected and the other
        // three as plain.
        updateFilterChips();

        // SwipeRefresh
        alertsRefresh = alertasPage.findViewById(R.id.swipeAlertas);
        // Each page's pull-to-refresh gets its own QrActivationHandler, told apart by the byte
        // tag.
        alertsRefresh.setOnRefreshListener(new QrActivationHandler(this, (byte) 1));
        inboxRefresh = bandejaPage.findViewById(R.id.swipeNotificaciones);
        inboxRefresh.setOnRefreshListener(new QrActivationHandler(this, (byte) 2));
        usersRefresh = alertarPage.findViewById(R.id.swipeUsuarios);
        usersRefresh.setOnRefreshListener(new QrActivationHandler(this, (byte) 3));
        Log.d("CRASH_DEBUG", "Vistas de Alertas inicializadas");

        // The first page list is built from the stored role before the panel is shown;
        // showMainPanel rebuilds it after updating the menu.
        setupPages();
        pager.addOnPageChangeListener(new PageChangeListener(this));

        locationClient = LocationServices.getFusedLocationProviderClient(this);

        // === Spinner tipo de alerta ===
        String[] tipos = new String[]{ "ALERTA", "PANICO", "UBICACION" };
        // ALERTA is first, so it is the spinner's initial selection; the closed view and the
        // drop-down rows use different layouts.
        ArrayAdapter<String> ad = new ArrayAdapter<>(this, R.layout.spinner_item_closed, tipos);
        ad.setDropDownViewResource(R.layout.spinner_item_dark);
        spTipoAlertar.setAdapter(ad);

        btnEnviarAlertar.setOnClickListener(new ActivityClickListener(this, (byte) 3));
        etMensajeAlertar.addTextChangedListener(new MessageTextWatcher(this));

        // Si ya hay sesión, entrar al panel.
        if (viewModel.prefs.getString("uuid", null) != null) {
            // A stored uuid means the device is already linked, so the panel opens at once and the
            // FCM token is requested, its result going to a QrActivationHandler.
            showMainPanel();
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new QrActivationHandler(this, (byte) 4));
        }

        // Click listeners are attached after the possible showMainPanel call, so they are in place
        // whichever screen ends up visible.
        btnLogin.setOnClickListener(new ActivityClickListener(this, (byte) 4));
        btnEscanearQR.setOnClickListener(new ActivityClickListener(this, (byte) 5));
        findViewById(R.id.tvCodigoManual).setOnClickListener(new ActivityClickListener(this, (byte) 6));
        btnPanico.setOnClickListener(new ActivityClickListener(this, (byte) 7));
        btnAlerta.setOnClickListener(new ActivityClickListener(this, (byte) 1));
        btnUbicacion.setOnClickListener(new ActivityClickListener(this, (byte) 2));
        bottomNav.setOnItemSelectedListener(new QrActivationHandler(this, (byte) 0));

        // 1) Canales de notificación
        try {
            // Channel creation runs inside a try, so a failure is only logged and the rest of the
            // setup continues.
            List canales = MyFirebaseMessagingService.CHANNEL_IDS;
            NotificationChannels.createChannels(this);
        } catch (Exception e) {
            Log.e("FCM_DEBUG", "Error creando canales", e);
        }

        // 2) Android 13+: pedir permiso para notificaciones
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && PermissionHelper.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // From Android 13, notification permission is requested with request code 102 when it
            // is not yet granted.
            PermissionHelper.requestPermissions(this, new String[]{ Manifest.permission.POST_NOTIFICATIONS }, 102);
        }

        // 3) Permisos de ubicación
        requestLocationPermissions();

        // ------------------ Suscripciones (LiveData → UI) ------------------
        viewModel.sessionState.observe(this, new LiveDataObserver(new MainUiUpdater(this, (byte) 0)));
        // Every observer is bound to this activity as its lifecycle owner, and each MainUiUpdater
        // tag selects the handler for one view model state.
        viewModel.mapState.observe(this, new LiveDataObserver(new MainUiUpdater(this, (byte) 4)));
        viewModel.cameraState.observe(this, new LiveDataObserver(new MainUiUpdater(this, (byte) 5)));
        viewModel.uuidState.observe(this, new LiveDataObserver(new MainUiUpdater(this, (byte) 6)));
        viewModel.settingsState.observe(this, new LiveDataObserver(new MainUiUpdater(this, (byte) 7)));
        viewModel.logoutState.observe(this, new LiveDataObserver(new MainUiUpdater(this, (byte) 8)));
        viewModel.secretState.observe(this, new LiveDataObserver(new MainUiUpdater(this, (byte) 9)));
        viewModel.loginState.observe(this, new LiveDataObserver(new MainUiUpdater(this, (byte) 10)));
        viewModel.deviceState.observe(this, new LiveDataObserver(new MainUiUpdater(this, (byte) 11)));
        viewModel.busyState.observe(this, new LiveDataObserver(new MainUiUpdater(this, (byte) 12)));
        viewModel.reportState.observe(this, new LiveDataObserver(new MainUiUpdater(this, (byte) 1)));
        viewModel.roleState.observe(this, new LiveDataObserver(new MainUiUpdater(this, (byte) 2)));
        viewModel.alertState.observe(this, new LiveDataObserver(new MainUiUpdater(this, (byte) 3)));
    }

    /**
     * Shows the manual code field and its login button and hides the link that opened them, then
     * moves focus to the code field.
     */
    public final void showLogin() {
        edCodigo.setVisibility(View.VISIBLE);
        btnLogin.setVisibility(View.VISIBLE);
        findViewById(R.id.tvCodigoManual).setVisibility(View.GONE);
        edCodigo.requestFocus();
    }

    /**
     * Replaces the login screen with the panel, then sets up bars, header, queue label, menu and
     * pages, starts ConexionService, and may show one permission dialog. It runs from
     * initializeApp and whenever other code shows the panel again.
     */
    public final void showMainPanel() {
        findViewById(R.id.loginScroll).setVisibility(View.GONE);
        appLayout.setVisibility(View.VISIBLE);
        // Ocultar teclado al entrar al panel
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The keyboard is closed with the decor view's window token, so it is hidden whichever
        // field had focus on the login form.
        Object imm = getSystemService(Context.INPUT_METHOD_SERVICE);
        ((InputMethodManager) imm).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        // System bars are redone now that the panel is visible, though edgeToEdgeReady keeps the
        // inset listeners from being installed twice.
        setupSystemBars();
        updateUserHeader();
        updateQueueStatus();

        bottomNav.setVisibility(View.VISIBLE);
        bottomNav.getMenu();
        // Menu visibility is updated before setupPages, and both use the same role checks, so the
        // visible nav items and the pager's pages match.
        updateMenuVisibility();
        setupPages();
        // Jumps to page 0 without animation and selects Inicio so the nav highlight matches the
        // page.
        pager.setCurrentItem(0, false);
        bottomNav.setSelectedItemId(R.id.navInicio);
        viewModel.onPanelShown();
        // These buttons may still be disabled from lanzarAlerta's 5-second lock, so entering the
        // panel enables them again.
        btnPanico.setEnabled(true);
        btnAlerta.setEnabled(true);
        btnUbicacion.setEnabled(true);
        // ConexionService is started each time the panel is shown, as a foreground service from
        // Android O.
        Intent serviceIntent = new Intent(this, ConexionService.class);
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.O) {
            ServiceStarter.startForegroundService(this, serviceIntent);
        } else { startService(serviceIntent); }
        // Location permission may be requested here, after lanzarAlerta's and initializeApp's
        // requests, whenever neither location permission is granted yet.
        requestLocationPermissions();
        // Exención de optimización de batería: se pide una sola vez.
        try {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations(getPackageName())) {
                // The dialog shows only when the app is still battery-optimized and
                // "bateria_exencion_pedida" is false; both buttons get the same preferences, and
                // the dialog cannot be dismissed by tapping outside.
                SharedPreferences prefsObj = CoroutineUtils.prefs(this);
                if (!prefsObj.getBoolean("bateria_exencion_pedida", false)) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(this);
                    AlertParams params = builder.params;
                    params.title = "Permitir alertas en segundo plano";
                    params.message = "Para que la alerta de pánico y el GPS funcionen con la pantalla apagada, permite que la app no sea optimizada por la batería.";
                    params.cancelable = false;
                    builder.setPositiveButton("Permitir", new SettingsClickListener(prefsObj, this, (byte) 2));
                    builder.setNegativeButton("Ahora no", new SkipPermissionListener(prefsObj, (byte) 2));
                    builder.show();
                }
            }
        } catch (Exception e) {
            Log.e("BATERIA", "No se pudo solicitar exención de batería", e);
        }

        // Se muestra como máximo uno de los dos diálogos de permisos críticos.
        SharedPreferences prefsPerm = CoroutineUtils.prefs(this);
        // The labelled block lets the exact-alarm dialog break out before the full-screen check,
        // so a panel display never shows both dialogs.
        permisos: {
            try {
                int sdkPerm = Build.VERSION.SDK_INT;
                // Exact alarms are checked only from Android S and only while
                // "alarmas_exactas_pedidas" is false; the dialog opens only when the AlarmManager
                // reports exact alarms are not allowed.
                if (sdkPerm >= Build.VERSION_CODES.S && !prefsPerm.getBoolean("alarmas_exactas_pedidas", false)) {
                    AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    if (!am.canScheduleExactAlarms()) {
                        AlertDialogBuilder builder = new AlertDialogBuilder(this);
                        AlertParams params = builder.params;
                        params.title = "Permitir alarmas exactas";
                        params.message = "El seguimiento GPS envía un punto cada 5 minutos. Sin este permiso, Android puede retrasarlo cuando el equipo está en reposo.\n\nEn la pantalla que se abrirá, activa \"Alarmas y recordatorios\" para Alerta Activa.";
                        params.cancelable = false;
                        builder.setPositiveButton("Abrir ajustes", new SettingsClickListener(prefsPerm, this, (byte) 0));
                        builder.setNegativeButton("Ahora no", new SkipPermissionListener(prefsPerm, (byte) 0));
                        builder.show();
                        break permisos;
                    }
                }
                // From Android 14, and while "fullscreen_pedido" is false, the full-screen intent
                // permission is checked; this runs only when the exact-alarm dialog above was not
                // shown.
                if (sdkPerm >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && !prefsPerm.getBoolean("fullscreen_pedido", false)) {
                    NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (!nm.canUseFullScreenIntent()) {
                        AlertDialogBuilder builder = new AlertDialogBuilder(this);
                        AlertParams params = builder.params;
                        params.title = "Alerta de pánico en pantalla completa";
                        params.message = "Para que un PÁNICO encienda la pantalla aunque el equipo esté bloqueado, activa el permiso de pantalla completa para Alerta Activa.";
                        params.cancelable = false;
                        builder.setPositiveButton("Abrir ajustes", new SettingsClickListener(prefsPerm, this, (byte) 1));
                        builder.setNegativeButton("Ahora no", new SkipPermissionListener(prefsPerm, (byte) 1));
                        builder.show();
                    }
                }
            } catch (Exception e) {
                Log.e("PERMISOS", "No se pudieron verificar los permisos críticos", e);
            }
        }
        // Roles are requested again each time the panel is shown, with the result going to a
        // SessionStopAction bound to the view model.
        ApiClient.getService().cargarRoles().enqueue(new SessionStopAction(viewModel, (byte) 0));

        try {
            // The version request is wrapped in a Throwable catch so any failure getting the
            // service or enqueuing the call cannot stop the panel from opening.
            ApiClient.getService().obtenerVersion().enqueue(new LogoutCallback(this, (byte) 19));
        } catch (Throwable ignored) {}

        String puestoLog = viewModel.prefs.getString("puesto", null);
        Log.d("ALERTA_DEBUG", "Panel mostrado para: " + (puestoLog == null ? "—" : puestoLog));
    }

    // ---------- Render de ALERTAS ----------

    public final void renderAlerts() {
        // llAlertas is bound in initializeApp, so calls made before that do nothing.
        if (llAlertas == null) return;
        // Every call rebuilds the list from scratch, so the cards always reflect alertItems,
        // tipoFilterActual and maxAlerts as they are now.
        llAlertas.removeAllViews();

        // Se muestran las activas y las procesadas sin motivo.
        List<AlertaItem> source = new ArrayList<>();
        for (Object o : (Iterable) alertItems) {
            AlertaItem item = (AlertaItem) o;
            // An inactive alert is dropped only when its motivo is non-blank; an inactive alert
            // with a null or blank motivo still shows.
            if (!item.getEstaActiva()) {
                String motivo = item.getMotivo();
                if (motivo != null && !StringUtils.isBlank(motivo)) {
                    continue;
                }
            }
            source.add(item);
        }
        // The filter compares uppercase types, and a null type counts as ALERTA, so with the
        // ALERTA chip on, alerts without a type are kept.
        if (tipoFilterActual != null) {
            ArrayList<AlertaItem> filtradas = new ArrayList<>();
            for (AlertaItem item : source) {
                String tipo = item.getTipo();
                if (tipo == null) tipo = "ALERTA";
                if (tipo.toUpperCase(Locale.ROOT).equals(tipoFilterActual)) {
                    filtradas.add(item);
                }
            }
            source = filtradas;
        }

        // With nothing to show, the empty text is chosen in order: loading (only while alertItems
        // itself is empty), no alerts at all, nothing of the chosen type, or nothing pending;
        // three inactive alerts with motivos and no filter give "NO HAY ALERTAS PENDIENTES".
        if (source.isEmpty()) {
            tvAlertasEstado.setText("0 alertas");
            if (tvAlertasVacio != null) {
                CharSequence txt;
                String base;
                if (cargandoAlertas && alertItems.isEmpty()) {
                    base = "CARGANDO…";
                } else if (alertItems.isEmpty()) {
                    base = "NO HAY ALERTAS REGISTRADAS";
                } else if (tipoFilterActual != null) {
                    base = "NO HAY ALERTAS DE ESE TIPO";
                } else {
                    base = "NO HAY ALERTAS PENDIENTES";
                }
                txt = base;
                // Última alerta procesada: la inactiva con mayor id
                ArrayList<AlertaItem> procesadas = new ArrayList<>();
                for (Object o : (Iterable) alertItems) {
                    if (!((AlertaItem) o).getEstaActiva()) {
                        procesadas.add((AlertaItem) o);
                    }
                }
                // The strict comparison keeps the first alert met when two share the highest id.
                AlertaItem ultimaAtendida = null;
                Iterator<AlertaItem> it = procesadas.iterator();
                if (it.hasNext()) {
                    ultimaAtendida = it.next();
                    int maxId = ultimaAtendida.getId();
                    while (it.hasNext()) {
                        AlertaItem curr = it.next();
                        int currId = curr.getId();
                        if (maxId < currId) {
                            maxId = currId;
                            ultimaAtendida = curr;
                        }
                    }
                }

                // The relative time is blank when no inactive alert exists or its timestamp is
                // blank, and then the plain base text is shown without the second line.
                String fecha = ultimaAtendida != null ? formatRelativeTime(ultimaAtendida.getTimestamp()) : "";
                if (!StringUtils.isBlank(fecha)) {
                    String combined = StringUtils.concat(base, "\n\nÚLTIMA ATENDIDA: ", fecha);
                    SpannableString spannable = new SpannableString(combined);
                    // The offset skips the two newlines after the base text, so the 85% size
                    // covers "ÚLTIMA ATENDIDA: …" and leaves the base line at full size.
                    int start = base.length() + 2;
                    spannable.setSpan(new RelativeSizeSpan(0.85f), start, combined.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt = spannable;
                }
                tvAlertasVacio.setText(txt);
            }
            if (tvAlertasVacio != null) {
                tvAlertasVacio.setVisibility(View.VISIBLE);
            }
            return;
        } else {
            if (tvAlertasVacio != null) {
                tvAlertasVacio.setVisibility(View.GONE);
            }
        }

        // Se muestran como máximo maxAlerts tarjetas
        int count = maxAlerts;
        // A negative maxAlerts is handed to ArgumentChecks.fail before any status text or card is
        // drawn.
        if (count < 0) {
            ArgumentChecks.fail("Requested element count " + count + " is less than zero.");
            return;
        }
        // The slice is empty for a cap of 0, a copy of all alerts when the cap reaches the count,
        // a one-item list for a cap of 1, and the first cap items otherwise; 25 alerts with a cap
        // of 20 give items 0–19.
        List dataSlice = EmptyItems.INSTANCE;
        if (count != 0) {
            if (count >= source.size()) {
                dataSlice = ListUtils.toList(source);
            } else if (count != 1) {
                ArrayList<AlertaItem> tmp = new ArrayList<>(count);
                int n = 0;
                for (AlertaItem item : source) {
                    tmp.add(item);
                    if (++n == count) break;
                }
                int size = tmp.size();
                if (size != 0) {
                    dataSlice = size != 1 ? tmp : ViewModelScopes.listOf(tmp.get(0));
                }
            } else {
                if (source.isEmpty()) throw new NoSuchElementException("List is empty.");
                dataSlice = ViewModelScopes.listOf(source.get(0));
            }
        }

        // With 25 alerts and 20 shown this reads "Mostrando 20 de 25 alerta(s)"; when all fit,
        // only the total is shown.
        tvAlertasEstado.setText(source.size() > dataSlice.size()
                ? "Mostrando " + dataSlice.size() + " de " + source.size() + " alerta(s)"
                : source.size() + " alerta(s)");

        for (Object o : (Iterable) dataSlice) {
            AlertaItem a = (AlertaItem) o;

            // Cards are inflated against llAlertas for layout params but not attached until
            // addView at the end of the loop.
            View card = getLayoutInflater().inflate(R.layout.item_alerta, llAlertas, false);

            boolean esActiva = a.getEstaActiva();
            String tipo = a.getTipo() != null ? a.getTipo() : "ALERTA";
            String tipoR = tipo.toUpperCase(Locale.ROOT);

            // The type colour drives the stripe, the type badge and most buttons; colorForTipo
            // gives text_sub for any type it does not know.
            int colorTipo = colorForTipo(tipoR);
            int neutralBg  = ColorLoader.getColor(this, R.color.card_background);
            int colorMain  = ColorLoader.getColor(this, R.color.text_main);
            int colorSub   = ColorLoader.getColor(this, R.color.text_sub);
            int neutralBg2 = ColorLoader.getColor(this, R.color.surface_container_high);
            int fgOnNeutral= ColorLoader.getColor(this, R.color.text_main);

            // === fondo de la tarjeta ===
            View cardAlerta = (LinearLayout) card.findViewById(R.id.cardAlerta);
            GradientDrawable cartaOutline = new GradientDrawable();
            cartaOutline.setColor(neutralBg);
            cartaOutline.setCornerRadius(dpToPx(16));
            // Active alerts get a 1 dp border in their type colour, and processed ones use the
            // neutral card_stroke colour.
            cartaOutline.setStroke(dpToPx(1), esActiva ? colorTipo : ColorLoader.getColor(this, R.color.card_stroke));
            cardAlerta.setBackground(cartaOutline);

            // franja de color con esquinas izquierdas redondeadas
            View franjaSl = card.findViewById(R.id.vFranja);
            float radio = dpToPx(16);
            GradientDrawable stripeBg = new GradientDrawable();
            stripeBg.setColor(colorTipo);
            // GradientDrawable radii come as (x, y) pairs for top-left, top-right, bottom-right,
            // bottom-left, so only the two left corners are rounded to match the card's 16 dp
            // edge.
            stripeBg.setCornerRadii(new float[]{radio, radio, 0, 0, 0, 0, radio, radio});
            franjaSl.setBackground(stripeBg);

            // usuario
            TextView user = card.findViewById(R.id.tvAlertaUsuario);
            String userId = a.getUsuario();
            if (userId == null) userId = "—";
            user.setText(userId.toUpperCase(Locale.ROOT));
            user.setTextColor(colorMain);

            // cargo y puesto
            TextView ag = card.findViewById(R.id.tvAlertaCargo);
            // The role label gets " · puesto" appended only when the puesto is non-blank and
            // differs from the user name, ignoring case, so the same text is not shown twice.
            String agentText = UserSessionViewModel.toDisplayRole(a.getRol());
            String puestoServicio = a.getPuesto_servicio();
            if (puestoServicio != null && !StringUtils.isBlank(puestoServicio)
                    && !puestoServicio.equalsIgnoreCase(a.getUsuario())) {
                agentText = StringUtils.concat(agentText, " · ", puestoServicio);
            }
            ag.setText(agentText);
            ag.setTextColor(colorSub);

            // tipo
            TextView doc = card.findViewById(R.id.tvAlertaTipo);
            String tipoLabelStr = tipoR.toUpperCase(Locale.ROOT);
            // Any type other than PANICO or UBICACION is labelled ALERTA, which matches the ALERTA
            // colour default for unknown types only in the label.
            String tipoLabel = tipoLabelStr.equals("PANICO") ? "PÁNICO" : (tipoLabelStr.equals("UBICACION") ? "UBICACIÓN" : "ALERTA");
            doc.setText(tipoLabel);
            doc.setBackground(roundedBg(colorTipo, 3));
            // A colour int of -1 is opaque white, used for text on every coloured badge and button
            // here.
            doc.setTextColor(-1);
            doc.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_led, 0, 0, 0);
            doc.setCompoundDrawablePadding(dpToPx(5));

            // estado con icono ic_led teñido
            TextView stateBadge = card.findViewById(R.id.tvAlertaEstado);
            String stateLabelLoaded = esActiva ? "ACTIVA" : "PROCESADA";
            int stateColor = ColorLoader.getColor(this, esActiva ? R.color.panic_text : R.color.ok_text);
            stateBadge.setText(stateLabelLoaded);
            stateBadge.setBackground(null);
            stateBadge.setTextColor(stateColor);
            Drawable stateIcon = DrawableLoader.getDrawable(this, R.drawable.ic_led);
            Drawable tintedIcon;
            // mutate gives this card its own drawable state, so the tint does not spread to other
            // users of ic_led.
            if (stateIcon != null && (tintedIcon = stateIcon.mutate()) != null) {
                tintedIcon.setTint(stateColor);
            } else {
                tintedIcon = null;
            }
            stateBadge.setCompoundDrawablesRelativeWithIntrinsicBounds(tintedIcon, null, null, null);
            stateBadge.setCompoundDrawablePadding(dpToPx(5));

            // coordenadas
            TextView sens = card.findViewById(R.id.tvAlertaCoords);
            // Locale.US keeps a dot as decimal separator whatever the device locale, and a missing
            // coordinate prints as 0.000000.
            String coords = String.format(Locale.US, "%.6f, %.6f",
                    a.getLatitud() != null ? a.getLatitud() : 0.0,
                    a.getLongitud() != null ? a.getLongitud() : 0.0);
            sens.setText(coords);
            sens.setTextColor(colorSub);

            // hora
            TextView date = card.findViewById(R.id.tvAlertaFecha);
            date.setText(formatRelativeTime(a.getTimestamp()));
            date.setTextColor(colorSub);

            // motivo
            TextView mot = card.findViewById(R.id.tvAlertaMotivo);
            String motivoStr = a.getMotivo();
            boolean hasMotif = motivoStr != null && !StringUtils.isBlank(motivoStr);
            if (hasMotif) {
                mot.setVisibility(View.VISIBLE);
                mot.setText(a.getMotivo());
                mot.setBackground(roundedBg(ColorLoader.getColor(this, R.color.motivo_bg), 12));
                mot.setTextColor(ColorLoader.getColor(this, R.color.motivo_texto));
            } else {
                mot.setVisibility(View.GONE);
            }

            // atendido por
            TextView attended = card.findViewById(R.id.tvAlertaAtendidoPor);
            String attendedStr = a.getAtendido_por();
            if (attendedStr != null && !StringUtils.isBlank(attendedStr)) {
                attended.setVisibility(View.VISIBLE);
                attended.setText("Procesada por: " + a.getAtendido_por());
                attended.setTextColor(colorSub);
            } else {
                attended.setVisibility(View.GONE);
            }

            // 1) Botón GPS
            TextView btnCoords = card.findViewById(R.id.btnGps);
            // Active alerts get a GPS button in the type colour with white text; processed ones
            // get the neutral surface with main text colour.
            styleActionButton(btnCoords, "GPS", esActiva ? colorTipo : neutralBg2, esActiva ? -1 : fgOnNeutral);
            btnCoords.setOnClickListener(new AlertItemClickListener(this, a, (byte) 0));

            // 2) Botón Seguimiento / Añadir Nota
            TextView btnSeg = card.findViewById(R.id.btnSeguimiento);
            // The follow-up button is in the type colour when active; when inactive it is neutral
            // with a motivo or in the panic colour without one.
            int btnSegBg;
            if (esActiva) {
                btnSegBg = colorTipo;
            } else {
                String motivoSeg = a.getMotivo();
                btnSegBg = (motivoSeg != null && !StringUtils.isBlank(motivoSeg))
                        ? neutralBg2 : ColorLoader.getColor(this, R.color.panic);
            }
            String motivoLabel = a.getMotivo();
            String btnSegLabel = (motivoLabel != null && !StringUtils.isBlank(motivoLabel)) ? "Añadir Nota" : "Seguimiento";
            // Text is dark only when the background is the neutral surface; every coloured
            // background gets white text.
            styleActionButton(btnSeg, btnSegLabel, btnSegBg, btnSegBg == neutralBg2 ? fgOnNeutral : -1);

            LinearLayout edit = card.findViewById(R.id.llAlertaComentario);
            EditText editText = card.findViewById(R.id.etAlertaComentario);
            TextView  save   = card.findViewById(R.id.btnGuardarComentario);

            // Abrir / cerrar el panel de comentario
            btnSeg.setOnClickListener(new ChipClickListener(edit, editText, (byte) 1));

            styleActionButton(save, "Guardar", colorTipo, -1);
            // The save listener gets this card's comment field and its alert, so each card saves
            // to its own alert.
            save.setOnClickListener(new CommentSaveListener(editText, this, a));

            // 3) Procesar (o 'Procesado' si ya no está activa)
            TextView btnProc = card.findViewById(R.id.btnProcesar);
            // Only active alerts get a working Procesar button; the tag-1 listener receives the
            // alert it acts on.
            if (esActiva) {
                styleActionButton(btnProc, "Procesar", colorTipo, -1);
                btnProc.setEnabled(true);
                btnProc.setClickable(true);
                btnProc.setOnClickListener(new AlertItemClickListener(this, a, (byte) 1));
            } else {
                styleActionButton(btnProc, "Procesado", neutralBg2, fgOnNeutral);
                btnProc.setEnabled(false);
                btnProc.setClickable(false);
                btnProc.setOnClickListener(null);
            }

            llAlertas.addView(card);
        }

        // When the cap hides alerts a "Ver más" link is added below the cards, for example "Ver
        // más (5 restantes)" for 25 alerts and 20 cards.
        if (source.size() > dataSlice.size()) {
            int rest = source.size() - dataSlice.size();
            TextView tvMore = new TextView(this);
            tvMore.setText("Ver más (" + rest + " restantes)");
            tvMore.setGravity(Gravity.CENTER);
            tvMore.setTextColor(ColorLoader.getColor(this, R.color.primary));
            tvMore.setTextSize(13f);
            tvMore.setTypeface(Typeface.DEFAULT_BOLD);
            tvMore.setBackground(DrawableLoader.getDrawable(this, R.drawable.bg_login_card));
            tvMore.setClickable(true);
            tvMore.setFocusable(true);
            tvMore.setPadding(dpToPx(14), dpToPx(12), dpToPx(14), dpToPx(12));
            tvMore.setOnClickListener(new ActivityClickListener(this, (byte) 8));
            LinearLayout.LayoutParams tvMoreLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvMoreLp.bottomMargin = dpToPx(10);
            llAlertas.addView(tvMore, tvMoreLp);
        }
    }

    /** Aplica texto, fondo redondeado y color de texto a un botón de la tarjeta. */
    public final void styleActionButton(TextView tv, String text, int bg, int fg) {
        // The background radius is fixed at 8 dp for every action button.
        tv.setText(text);
        tv.setBackground(roundedBg(bg, 8));
        tv.setTextColor(fg);
    }

    /**
     * Repaints all four chips: a chip is selected when its key equals tipoFilterActual, with the
     * null "Todas" key matching only a null filter.
     */
    public final void updateFilterChips() {
        for (Pair it : chipsFiltro) {
            String key = (String) it.first;
            TextView v = (TextView) it.second;
            // Selected chips become a primary-coloured pill with white text; the rest use
            // bg_chip_filter and the main text colour.
            boolean sel = (key == null && tipoFilterActual == null) || (key != null && key.equals(tipoFilterActual));
            v.setBackground(sel ? roundedBg(ColorLoader.getColor(this, R.color.primary), 999)
                    : DrawableLoader.getDrawable(this, R.drawable.bg_chip_filter));
            v.setTextColor(sel ? -1 : ColorLoader.getColor(this, R.color.text_main));
        }
    }

    /**
     * Switches the recipient box between its placeholder look and a "Para: name" chip with a
     * remove icon, using selectedUser; the Alertar views must already be bound.
     */
    public final void updateDestinatarioUi() {
        if (selectedUser == null) {
            llDestinatario.setBackgroundResource(R.drawable.bg_input);
            ivDestIcono.setImageTintList(ColorStateList.valueOf(ColorLoader.getColor(this, R.color.text_sub)));
            tvSeleccionado.setText("Selecciona un usuario de la lista");
            tvSeleccionado.setTextColor(ColorLoader.getColor(this, R.color.text_sub));
            tvSeleccionado.setTypeface(Typeface.DEFAULT);
            ivQuitarDestino.setVisibility(View.GONE);
        } else {
            int fg = ColorLoader.getColor(this, R.color.on_ubicacion_container);
            llDestinatario.setBackgroundResource(R.drawable.bg_chip_destino);
            ivDestIcono.setImageTintList(ColorStateList.valueOf(fg));
            String agentText = "Para: " + (selectedUser.getNombre() != null ? selectedUser.getNombre() : "—");
            tvSeleccionado.setText(agentText);
            tvSeleccionado.setTextColor(fg);
            tvSeleccionado.setTypeface(Typeface.DEFAULT_BOLD);
            ivQuitarDestino.setVisibility(View.VISIBLE);
            ivQuitarDestino.setImageTintList(ColorStateList.valueOf(fg));
        }
    }

    public final void updateQueueStatus() {
        if (tvEstadoCampo == null) return;
        int pending;
        try {
            SendQueueStore store = SendQueueStore.INSTANCE;
            // Pending sends are queued alerts plus queued GPS points, so 2 alerts and 1 point read
            // "3 ENVÍOS PENDIENTES".
            pending = store.getQueuedAlerts(this).size() + store.getQueuedPoints(this).size();
        } catch (Exception e) {
            Log.w("ESTADO_CAMPO", "no se pudo leer la cola: " + e.getMessage());
            pending = 0;
        }
        // A zero count, or a queue read that throws and is counted as 0, hides the label instead
        // of showing "0".
        if (pending <= 0) { tvEstadoCampo.setVisibility(View.GONE); return; }
        tvEstadoCampo.setText(pending == 1 ? "1 ENVÍO PENDIENTE" : (pending + " ENVÍOS PENDIENTES"));
        tvEstadoCampo.setVisibility(View.VISIBLE);
    }

    /** Fondo y primer plano de cada ítem de la barra inferior; agranda el icono seleccionado. */
    public final void updateNavItems() {
        // The whole repaint sits inside a try, so a failure only logs and leaves the bar as it
        // was.
        BottomNavigationView navView = bottomNav;
        try {
            if (navView != null) {
                Menu menu = navView.getMenu();
                int selectedItemId = bottomNav.getSelectedItemId();
                // Each item gets a new mutated copy from the drawable's ConstantState, so items
                // never share one state-changing background or foreground.
                Drawable bgItem = DrawableLoader.getDrawable(this, R.drawable.bg_nav_item);
                Drawable fgItem = DrawableLoader.getDrawable(this, R.drawable.fg_nav_item);
                int size = menu.size();
                for (int i = 0; i < size; i++) {
                    int itemId = menu.getItem(i).getItemId();
                    View itemView = bottomNav.findViewById(itemId);
                    if (itemView != null) {
                        Drawable.ConstantState bgState;
                        Drawable bgNew;
                        Drawable bgCopy;
                        if (bgItem != null && (bgState = bgItem.getConstantState()) != null
                                && (bgNew = bgState.newDrawable()) != null) {
                            bgCopy = bgNew.mutate();
                        } else {
                            bgCopy = null;
                        }
                        itemView.setBackground(bgCopy);
                        Drawable.ConstantState fgState;
                        Drawable fgNew;
                        Drawable fgCopy;
                        if (fgItem != null && (fgState = fgItem.getConstantState()) != null
                                && (fgNew = fgState.newDrawable()) != null) {
                            fgCopy = fgNew.mutate();
                        } else {
                            fgCopy = null;
                        }
                        itemView.setForeground(fgCopy);
                        ImageView icon = findImageView(itemView, 0);
                        if (icon != null) {
                            // Clipping is turned off on the item, the icon's parent and the nav
                            // view, so the icon enlarged to 1.2× is not cut at its container
                            // edges.
                            if (itemView instanceof ViewGroup) {
                                ((ViewGroup) itemView).setClipChildren(false);
                            }
                            ViewParent parent = icon.getParent();
                            if (parent instanceof ViewGroup) {
                                ((ViewGroup) parent).setClipChildren(false);
                            }
                            bottomNav.setClipChildren(false);
                            float scale = itemId == selectedItemId ? 1.2f : 1.0f;
                            icon.setScaleX(scale);
                            icon.setScaleY(scale);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.w("NAV", "no se pudo pintar la barra: " + e.getMessage());
        }
    }

    /**
     * Fills the Inicio header with the stored puesto and role label, and builds two-letter avatar
     * initials from the puesto.
     */
    public final void updateUserHeader() {
        // Muestra en el header la identidad legible (nunca el uuid interno).
        String puesto = viewModel.prefs.getString("puesto", null);
        tvNombreValue.setText(puesto == null ? "—" : puesto);
        tvCargoValue.setText(UserSessionViewModel.toDisplayRole(viewModel.prefs.getString("rol", null)));
        if (tvAvatarIniciales != null) {
            String puestoAvatar = viewModel.prefs.getString("puesto", null);
            // A missing puesto becomes "—", so the avatar shows that single character rather than
            // the "AA" fallback.
            String nombre = StringUtils.trim(puestoAvatar != null ? puestoAvatar : "—").toString();
            String initials;
            // "AA" is used only when the trimmed name is empty, which happens for a stored puesto
            // made only of whitespace.
            if (nombre.length() == 0) {
                initials = "AA";
            } else {
                // Separa por espacios y toma la inicial de la primera y la última palabra
                Pattern pattern = Pattern.compile("\\s+");
                Matcher matcher = pattern.matcher(nombre);
                List partes;
                // The name is split on runs of whitespace; since it is trimmed first, no empty
                // piece comes from the ends, and blank pieces are filtered again below.
                if (!matcher.find()) {
                    partes = ViewModelScopes.listOf(nombre);
                } else {
                    ArrayList<String> trozos = new ArrayList<>(10);
                    int inicio = 0;
                    do {
                        trozos.add(nombre.subSequence(inicio, matcher.start()).toString());
                        inicio = matcher.end();
                    } while (matcher.find());
                    trozos.add(nombre.subSequence(inicio, nombre.length()).toString());
                    partes = trozos;
                }
                ArrayList<String> palabras = new ArrayList<>();
                for (Object o : (Iterable) partes) {
                    if (!StringUtils.isBlank((String) o)) {
                        palabras.add((String) o);
                    }
                }
                String letras;
                // Two or more words use the first letters of the first and last: "Caseta Norte
                // Uno" becomes "CU".
                if (palabras.size() >= 2) {
                    String primera = palabras.get(0);
                    if (primera.length() == 0) {
                        throw new NoSuchElementException("Char sequence is empty.");
                    }
                    String ultima = palabras.get(palabras.size() - 1);
                    if (ultima.length() == 0) {
                        throw new NoSuchElementException("Char sequence is empty.");
                    }
                    letras = "" + primera.charAt(0) + ultima.charAt(0);
                } else {
                    // A single word uses its first two characters, so "Garita" becomes "GA" and a
                    // one-letter name stays one letter.
                    letras = StringUtils.take(2, nombre);
                }
                initials = letras.toUpperCase(Locale.ROOT);
            }
            tvAvatarIniciales.setText(initials);
        }
    }

    /**
     * Handles an intent with "abrir_panico" set to true: it resets the widget, logging any
     * failure, and shows a toast that tells the user how to send a panic.
     */
    public final void handlePanicWidgetIntent(Intent intent) {
        if (intent != null && intent.getBooleanExtra("abrir_panico", false)) {
            try {
                int widgetState = PanicoWidgetProvider.STABLE;
                WidgetUpdater.reset(this);
            } catch (Exception e) {
                Log.w("PANICO", "no se pudo reiniciar el widget: " + e.getMessage());
            }
            Toast.makeText(this, "Mantén presionado el botón de PÁNICO 2 segundos para enviarlo", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a cancelable panic dialog for an intent with "panic" set to true, naming the sender
     * and offering a map of the reported position.
     */
    public final void handlePanicIntent(Intent intent) {
        if (intent == null || !intent.getBooleanExtra("panic", false)) return;
        String user = intent.getStringExtra("panic_usuario");
        // A missing or blank sender name becomes "un agente" so the message always reads
        // naturally.
        if (user == null) {
            user = "un agente";
        } else {
            if (StringUtils.isBlank(user)) {
                user = "un agente";
            }
        }

        // Latitude and longitude stay strings, possibly null, and are passed as they are to
        // OpenMapClickListener.
        String lat = intent.getStringExtra("panic_lat");
        String lng = intent.getStringExtra("panic_lng");

        try {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            AlertParams params = builder.params;
            params.title = "🚨 Alerta de PÁNICO";
            params.message = "PÁNICO de " + user + ".\nAcude al apoyo de inmediato.";
            params.cancelable = true;
            builder.setPositiveButton("Ver ubicación", new OpenMapClickListener(this, lat, lng));
            builder.setNegativeButton("Cerrar", null);
            builder.show();
        } catch (Exception e) {
            Log.e("PANICO", "No se pudo mostrar el diálogo de pánico", e);
        }
    }

    /**
     * The layout has to be set before setupSystemBars and initializeApp, since both look views up
     * with findViewById.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The whole startup is in one try, so any exception leaves a partly built screen with an
        // error toast instead of closing the activity.
        try {
            setContentView(R.layout.activity_main);

            setupSystemBars();
            initializeApp();

            // Each receiver is created and registered only when its field is null, so a receiver
            // is never registered twice on this instance.
            if (sesionRevocadaReceiver == null) {
                sesionRevocadaReceiver = new AppBroadcastReceiver(this, (byte) 1);
                IntentFilter filter = new IntentFilter("com.example.alertaactiva.SESION_REVOCADA");
                // From Android 13 registration goes through ContextHelper.registerReceiverCompat;
                // older versions use the plain registerReceiver call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ContextHelper.registerReceiverCompat(this, sesionRevocadaReceiver, filter);
                } else {
                    registerReceiver(sesionRevocadaReceiver, filter);
                }
            }

            if (alertaNuevaReceiver == null) {
                alertaNuevaReceiver = new AppBroadcastReceiver(this, (byte) 0);
                IntentFilter filter = new IntentFilter("com.example.alertaactiva.ALERTA_NUEVA");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ContextHelper.registerReceiverCompat(this, alertaNuevaReceiver, filter);
                } else {
                    registerReceiver(alertaNuevaReceiver, filter);
                }
            }

            // The panic dialog is checked on every onCreate, while the widget hint below runs only
            // on a fresh start without saved state.
            handlePanicIntent(getIntent());

            if (savedInstanceState == null) {
                handlePanicWidgetIntent(getIntent());
            }

        } catch (Exception e) {
            Log.e("CRASH_DEBUG", "Error en onCreate", e);
            Toast.makeText(this, "Error al iniciar: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onDestroy() {
        // Unregistering is wrapped so a receiver that was never registered does not throw; the
        // fields are cleared afterwards.
        if (sesionRevocadaReceiver != null) { try { unregisterReceiver(sesionRevocadaReceiver); } catch (Throwable t) { } }
        sesionRevocadaReceiver = null;
        if (alertaNuevaReceiver != null) { try { unregisterReceiver(alertaNuevaReceiver); } catch (Throwable t) { } }
        alertaNuevaReceiver = null;
        // Removing every callback and message from refreshHandler stops any pending refresh from
        // running after destruction.
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new intent before both handlers check it.
        setIntent(intent);
        handlePanicIntent(intent);
        handlePanicWidgetIntent(intent);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Both periodic refreshes stop while the activity is not in the foreground; onResume
        // schedules them again for the visible tab.
        refreshHandler.removeCallbacks(refreshRunnable);
        statusHandler.removeCallbacks(statusRunnable);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 is the fine and coarse location request; any grant among its results is enough
        // to go on to background location.
        if (requestCode == 100) {
            boolean algunoConcedido = false;
            for (int r : grantResults) {
                if (r == PackageManager.PERMISSION_GRANTED) {
                    algunoConcedido = true;
                    break;
                }
            }

            if (algunoConcedido) {
                // Segundo plano solo después de conceder la ubicación en primer plano.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        && PermissionHelper.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    PermissionHelper.requestPermissions(this, new String[]{ Manifest.permission.ACCESS_BACKGROUND_LOCATION }, 101);
                }
            } else {
                Toast.makeText(this, "Sin permiso de ubicación las alertas saldrán sin GPS", Toast.LENGTH_LONG).show();
            }
        }

        // Code 101 is the background location request, which asks for a single permission, so only
        // its first result is checked.
        if (requestCode == 101) {
            if (grantResults.length == 0) {
                return;
            }
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Sin permiso en segundo plano el seguimiento GPS puede detenerse", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // On API 36+ insets are re-applied at resume because they can change while the activity is
        // away.
        if (Build.VERSION.SDK_INT >= 36) {
            applyWindowInsets(getStatusBarHeight(), getBottomInset());
        }

        // The queue label is refreshed only while the panel is visible, not on the login screen.
        if (appLayout != null && appLayout.getVisibility() == View.VISIBLE) {
            updateQueueStatus();
        }

        // Refresco periódico de la página visible
        if (pager != null) {
            // getOrNull gives null when the pager index is outside tabItems, so nothing is
            // scheduled before the pages exist.
            Pair cur = (Pair) ListUtils.getOrNull(tabItems, pager.getCurrentItem());
            if (cur != null && ((Number) cur.first).intValue() == R.id.navInicio) {
                statusHandler.removeCallbacks(statusRunnable);
                statusHandler.postDelayed(statusRunnable, 20000L);
            }
        }
        // On the Alertas tab the list is refreshed at once and a refresh is scheduled after 60 s;
        // removing first keeps only one pending callback.
        if (pager != null) {
            final Pair cur = (Pair) ListUtils.getOrNull(tabItems, pager.getCurrentItem());
            if (cur != null && ((Number) cur.first).intValue() == R.id.navAlertas) {
                requestAlertsRefresh();
                refreshHandler.removeCallbacks(refreshRunnable);
                refreshHandler.postDelayed(refreshRunnable, 60000L);
            }
        }
    }

    /** Habilita el envío solo con destinatario elegido y mensaje no vacío. */
    public final void updateSendButton() {
        // Updates the character counter and enables sending only when a recipient is chosen and
        // the message is not blank.
        boolean userSelected = selectedUser != null;
        Editable textMsg = etMensajeAlertar.getText();
        // A message made only of whitespace counts as empty, so it cannot be sent.
        boolean msgVacio = !(textMsg != null && !StringUtils.isBlank(textMsg));
        CharSequence textoActual = etMensajeAlertar.getText();
        // The counter shows raw length, spaces included, against the 200 cap from initializeApp,
        // for example "12/200".
        tvContadorMensaje.setText((textoActual != null ? textoActual.length() : 0) + "/200");
        boolean canSend = userSelected && !msgVacio;
        // The button is touched only when its state must change.
        if (btnEnviarAlertar.isEnabled() != canSend) {
            btnEnviarAlertar.setEnabled(canSend);
        }
    }

    /**
     * Shows or hides the Notificar and Alertas menu items using the same role rules as setupPages,
     * then repaints every item.
     */
    public final void updateMenuVisibility() {
        Menu menu = bottomNav.getMenu();
        MenuItem miNotificar = menu.findItem(R.id.navNotificar);
        String rol = viewModel.prefs.getString("rol", null);
        miNotificar.setVisible(rol != null && viewModel.adminRoles.contains(rol));
        MenuItem miAlertas = menu.findItem(R.id.navAlertas);
        miAlertas.setVisible(viewModel.hasAdminRole());
        // Repainting after the visibility change applies the item backgrounds and the enlarged
        // selected icon to the current item set.
        updateNavItems();
    }

    /**
     * Returns 0 while the decor view has no root insets, which is the case before the window is
     * attached.
     */
    public final int getBottomInset() {
        WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
        if (insets != null) {
            // The bottom value is read from the compat insets wrapper using the type mask 7.
            return InsetsWrapper.toWrapper(insets, getWindow().getDecorView()).impl.getInsets(7).bottom;
        }
        return 0;
    }

    /** Altura de la barra de estado: la mayor entre el recurso del sistema y los insets. */
    public final int getStatusBarHeight() {
        // The system dimension is looked up by name; when it is missing, 24 dp is used instead.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int sbHeight = resId > 0 ? getResources().getDimensionPixelSize(resId) : dpToPx(24);
        WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
        // The larger value wins, so before attachment (no insets) the resource height is used, and
        // a taller real inset replaces it later.
        return Math.max(sbHeight, insets != null
                ? InsetsWrapper.toWrapper(insets, getWindow().getDecorView()).impl.getInsets(1).top : 0);
    }

    /** La página de contenido deja sitio al nav inferior solo si éste está visible. */
    public final void applyBottomInset(int bottomInsetRaw) {
        // A positive argument hides the bottom nav and pads the page container by that amount;
        // zero or less shows the nav and moves the pager above it.
        View root = findViewById(R.id.contenedorPaginas);
        View pagerView = findViewById(R.id.pager);
        View navView = findViewById(R.id.bottomNav);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) pagerView.getLayoutParams();

        if (bottomInsetRaw > 0) {
            if (navView.getVisibility() != View.GONE) {
                navView.setVisibility(View.GONE);
            }
            root.setPadding(root.getPaddingLeft(), 0, root.getPaddingRight(), bottomInsetRaw);
            params.bottomMargin = 0;
        } else {
            navView.setVisibility(View.VISIBLE);
            root.setPadding(root.getPaddingLeft(), 0, root.getPaddingRight(), 0);
            // The pager's margin is the nav's height: at density 2.75 with bottomInsetPx 66, that
            // is 220 + 66 = 286 px.
            params.bottomMargin = dpToPx(80) + bottomInsetPx;
        }
        // Layout params are written back so the changed margin takes effect.
        pagerView.setLayoutParams(params);

        // Login: el formulario toma el inset como padding inferior.
        View scroll = findViewById(R.id.loginScroll);
        // The login form's bottom padding is the larger of the argument and the current system
        // bottom inset.
        scroll.setPadding(scroll.getPaddingLeft(), scroll.getPaddingTop(), scroll.getPaddingRight(), Math.max(bottomInsetRaw, getBottomInset()));
        // With a positive inset the focused login field is scrolled into view after layout, using
        // a runnable posted to the scroll view.
        if (bottomInsetRaw > 0) {
            View focused = scroll.findFocus();
            if (focused != null && focused != scroll) {
                scroll.post(new FocusScrollRunnable(focused, this, (byte) 9));
            }
        }
    }

    /**
     * Moves both headers below the status bar, pads the login form's bottom, and sizes the bottom
     * nav and pager from the bottom inset, storing it in bottomInsetPx.
     */
    public final void applyWindowInsets(int statusBarTop, int bottomInset) {
        View headerView = findViewById(R.id.tvTituloHeader);
        ViewGroup.MarginLayoutParams headerParams = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
        // The larger of the passed height and the measured status bar height is used, so a 0 from
        // an early inset pass cannot pull the header under the bar.
        int safeAreaTop = Math.max(statusBarTop, getStatusBarHeight());
        headerParams.topMargin = dpToPx(8) + safeAreaTop;
        headerView.setLayoutParams(headerParams);

        View loginHeader = findViewById(R.id.loginHeader);
        int paddingLeft = loginHeader.getPaddingLeft();
        int safeAreaTopLogin = Math.max(statusBarTop, getStatusBarHeight());
        // The login header gets 20 dp plus the status bar height as top padding, keeping its other
        // padding.
        loginHeader.setPadding(paddingLeft, dpToPx(20) + safeAreaTopLogin, loginHeader.getPaddingRight(), loginHeader.getPaddingBottom());

        View loginScroll = findViewById(R.id.loginScroll);
        loginScroll.setPadding(loginScroll.getPaddingLeft(), 0, loginScroll.getPaddingRight(), bottomInset);
        // Negative insets are clamped to 0 before being stored for applyBottomInset.
        bottomInsetPx = Math.max(bottomInset, 0);
        View bottomNavView = findViewById(R.id.bottomNav);
        ViewGroup.LayoutParams bnParams = bottomNavView.getLayoutParams();
        int bnHeight = dpToPx(80) + bottomInsetPx;
        // The nav grows by the inset, for example 220 + 66 = 286 px at density 2.75; params are
        // set only when the height changes to avoid extra layout passes.
        if (bnParams.height != bnHeight) {
            bnParams.height = bnHeight;
            bottomNavView.setLayoutParams(bnParams);
        }
        if (bottomNavView.getPaddingBottom() != bottomInsetPx) {
            bottomNavView.setPadding(bottomNavView.getPaddingLeft(), bottomNavView.getPaddingTop(), bottomNavView.getPaddingRight(), bottomInsetPx);
        }
        // The pager margin is updated only while the nav is visible; when the nav is hidden,
        // applyBottomInset has set the margin to 0.
        if (bottomNavView.getVisibility() == View.VISIBLE) {
            View pagerView = findViewById(R.id.pager);
            ViewGroup.MarginLayoutParams pagerParams = (ViewGroup.MarginLayoutParams) pagerView.getLayoutParams();
            int pagerBottomMargin = dpToPx(80) + bottomInsetPx;
            if (pagerParams.bottomMargin != pagerBottomMargin) {
                pagerParams.bottomMargin = pagerBottomMargin;
                pagerView.setLayoutParams(pagerParams);
            }
        }
    }

    // ---------- Alertas: refresco ----------

    public final void requestAlertsRefresh() {
        // Users without the admin role never load the Alertas list.
        if (!viewModel.hasAdminRole()) return;
        // The loading text is shown only when no cards are drawn yet, so a refresh over existing
        // cards keeps the current status line.
        if (llAlertas.getChildCount() == 0) tvAlertasEstado.setText("Cargando alertas...");
        // The load goes through the view model; the Alertas page is redrawn by the LiveData
        // observers set in initializeApp.
        viewModel.requestUserLoad();
    }

    /**
     * Asks for foreground location when neither fine nor coarse is granted, otherwise asks for
     * background location on Android Q and up if it is missing.
     */
    public final void requestLocationPermissions() {
        boolean fine = PermissionHelper.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = PermissionHelper.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Both are asked together with code 100 and the method returns; the background request
        // follows from onRequestPermissionsResult once one of them is granted.
        if (!fine && !coarse) {
            PermissionHelper.requestPermissions(this, new String[]{ Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, 100);
            return;
        }
        // Background location is asked separately with code 101, and only once foreground location
        // is already held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (PermissionHelper.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                PermissionHelper.requestPermissions(this, new String[]{ Manifest.permission.ACCESS_BACKGROUND_LOCATION }, 101);
            }
        }
    }

    /**
     * Maps an alert type, uppercased first, to its resource colour; unknown types get text_sub.
     */
    public final int colorForTipo(String tipo) {
        String t = tipo.toUpperCase(Locale.ROOT);

        if (t.equals("ALERTA"))          return ColorLoader.getColor(this, R.color.alert_preventiva);
        else if (t.equals("UBICACION"))  return ColorLoader.getColor(this, R.color.ubicacion);
        else if (t.equals("PANICO"))     return ColorLoader.getColor(this, R.color.panic);
        else
            return ColorLoader.getColor(this, R.color.text_sub);
    }
}
