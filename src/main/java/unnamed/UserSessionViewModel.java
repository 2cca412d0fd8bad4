/*
 * Session view model backed by shared preferences that read the stored uuid, secret (key
 * "secreto") and role (key "rol"). Each exposed LoadingState field is paired with a live-data
 * field that refers to the same object. On construction, a stored non-blank uuid with no non-blank
 * secret launches a PanicoServiceCoroutine. Each load method returns early while its own
 * LoadingState holds TRUE; otherwise it sets TRUE and starts a network call or coroutine.
 * onPanelShown runs the inbox and online-user loads, and requestUserLoad when the role allows it.
 */
package unnamed;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Set;
import java.util.UUID;

public final class UserSessionViewModel extends BaseViewModel {
    /**
     * toDisplayRole maps each of these six role codes to its display text.
     */
    public static final String[] ROLES = new String[]{
            "AGENTE_SEGURIDAD", "CONTROLADOR_DE_RIESGO", "SUPERVISOR_DE_OPERACIONES",
            "RESGUARDO", "OPERADOR_CCTV", "ADMIN"
    };

    public final SharedPreferences prefs;
    public final EventHolder eventHolder = new EventHolder((byte) 10);

    public final LoadingState uuidState;
    public final LoadingState uuidLiveData;
    public final LoadingState secretState;
    public final LoadingState secretLiveData;
    public final LoadingState roleState;
    public final LoadingState roleLiveData;
    public final LoadingState loginState;
    public final LoadingState logoutState;
    public final LoadingState logoutLiveData;
    public final LoadingState sessionState;
    public final LoadingState sessionLiveData;
    public final LoadingState deviceState;
    public final LoadingState deviceLiveData;
    public final LoadingState alertState;
    public final LoadingState alertLiveData;
    public Set adminRoles;
    public Set operatorRoles;
    public final LoadingState mapState;
    public final LoadingState mapLiveData;
    public final LoadingState cameraState;
    public final LoadingState cameraLiveData;
    public final LoadingState reportState;
    public final LoadingState reportLiveData;
    public final LoadingState settingsState;
    public final LoadingState settingsLiveData;
    public final LoadingState busyState;
    public final LoadingState busyLiveData;

    public UserSessionViewModel(Application application) {
        // getClass() serves as a null check: a null application throws before any preferences are
        // read.
        application.getClass();
        this.prefs = CoroutineUtils.prefs(application);
        String string = this.prefs.getString("uuid", null);
        // A coroutine is launched only when a uuid exists but the secret is missing or blank; for
        // example, uuid "abc" with secreto "" launches it, while no uuid launches nothing.
        if (string != null && !StringUtils.isBlank(string)) {
            String string2 = this.prefs.getString("secreto", null);
            if (string2 == null || StringUtils.isBlank(string2)) {
                CoroutineUtils.launch(ViewModelScopes.scopeOf(this), null, new PanicoServiceCoroutine(this, null, (byte) 0), 3);
            }
        }
        this.uuidState = new LoadingState();
        // Each *LiveData field refers to the same object as its *State field, so a value set on
        // one is seen through the other; loginState has no such pair.
        this.uuidLiveData = this.uuidState;
        this.secretState = new LoadingState();
        this.secretLiveData = this.secretState;
        this.roleState = new LoadingState();
        this.roleLiveData = this.roleState;
        this.loginState = new LoadingState();
        this.logoutState = new LoadingState();
        this.logoutLiveData = this.logoutState;
        this.sessionState = new LoadingState();
        this.sessionLiveData = this.sessionState;
        this.deviceState = new LoadingState();
        this.deviceLiveData = this.deviceState;
        this.alertState = new LoadingState();
        this.alertLiveData = this.alertState;
        this.adminRoles = RequestCallback.setOf(new String[]{"ADMIN", "OPERADOR_CCTV", "SUPERVISOR_DE_OPERACIONES"});
        this.operatorRoles = RequestCallback.setOf(new String[]{"ADMIN", "OPERADOR_CCTV"});
        this.mapState = new LoadingState();
        this.mapLiveData = this.mapState;
        this.cameraState = new LoadingState();
        this.cameraLiveData = this.cameraState;
        this.reportState = new LoadingState();
        this.reportLiveData = this.reportState;
        this.settingsState = new LoadingState();
        this.settingsLiveData = this.settingsState;
        this.busyState = new LoadingState();
        this.busyLiveData = this.busyState;
    }

    /**
     * Known codes come back with spaces for underscores (AGENTE_SEGURIDAD also gains "DE");
     * unknown codes are returned unchanged, and null becomes an em dash.
     */
    public static String toDisplayRole(String role) {
        if (role != null) {
            switch (role) {
                case "OPERADOR_CCTV":
                    return "OPERADOR CCTV";
                case "ADMIN":
                    return "ADMIN";
                case "CONTROLADOR_DE_RIESGO":
                    return "CONTROLADOR DE RIESGO";
                case "RESGUARDO":
                    return "RESGUARDO";
                case "SUPERVISOR_DE_OPERACIONES":
                    return "SUPERVISOR DE OPERACIONES";
                case "AGENTE_SEGURIDAD":
                    return "AGENTE DE SEGURIDAD";
            }
        }
        return role != null ? role : "—";
    }

    public final void requestUserLoad() {
        LoadingState loadingState = this.busyState;
        // NOT_SET is read as null, so a state that was never set does not block; only an existing
        // TRUE makes the call return.
        Object nonReentrant = loadingState.data;
        if (nonReentrant == LoadingState.NOT_SET) {
            nonReentrant = null;
        }
        if (DelayUtils.areEqual(nonReentrant, Boolean.TRUE)) {
            return;
        }
        // The flag is set before the launch, so a repeat call during the coroutine is ignored;
        // nothing in this method clears it.
        loadingState.setValue(Boolean.TRUE);
        CoroutineUtils.launch(ViewModelScopes.scopeOf(this), null, new HeartbeatLoopContinuation(this, null, (byte) 1), 3);
    }

    public final void loadInbox() {
        LoadingState loadingState = this.reportState;
        Object nonReentrant = loadingState.data;
        if (nonReentrant == LoadingState.NOT_SET) {
            nonReentrant = null;
        }
        if (DelayUtils.areEqual(nonReentrant, Boolean.TRUE)) {
            return;
        }
        loadingState.setValue(Boolean.TRUE);
        // The settings state is reset to null before each inbox request.
        this.settingsState.setValue(null);
        this.eventHolder.getClass();
        // getClass() on eventHolder only null-checks it; the response is handed to a
        // SessionStartAction built with this view model.
        ApiClient.getService().cargarNotificaciones().enqueue(new SessionStartAction(this, (byte) 0));
    }

    public final void loadOnlineUsers() {
        LoadingState loadingState = this.cameraState;
        Object nonReentrant = loadingState.data;
        if (nonReentrant == LoadingState.NOT_SET) {
            nonReentrant = null;
        }
        if (DelayUtils.areEqual(nonReentrant, Boolean.TRUE)) {
            return;
        }
        loadingState.setValue(Boolean.TRUE);
        this.eventHolder.getClass();
        // The same busy-flag guard applies here, using cameraState; responses go to a
        // SessionStopAction built with this view model.
        ApiClient.getService().cargarUsuariosEnLinea().enqueue(new SessionStopAction(this, (byte) 1));
    }

    /**
     * Each time the main panel shows: the inbox and the online posts are loaded, and the alert list
     * too when the role can see it (MainActivity fetches the centre's role lists itself).
     */
    public final void onPanelShown() {
        loadInbox();
        loadOnlineUsers();
        // hasAdminRole tests against operatorRoles, so only ADMIN and OPERADOR_CCTV lead to
        // requestUserLoad.
        if (hasAdminRole()) {
            requestUserLoad();
        }
    }

    public final boolean hasAdminRole() {
        // With no stored role, this returns false without consulting the set.
        String string = this.prefs.getString("rol", null);
        if (string == null) {
            return false;
        }
        return operatorRoles.contains(string);
    }

    public final void registerDevice(String firstValue, String secondValue, String thirdValue) {
        // Reuses the stored uuid; if none exists, a random UUID is made for this call only, since
        // nothing here saves it to preferences.
        String string = this.prefs.getString("uuid", null);
        if (string == null) {
            string = UUID.randomUUID().toString();
            string.getClass();
        }
        // Joins manufacturer and model with a space; for example, "Acme" and "X1" give "Acme X1".
        String deviceName = Build.MANUFACTURER + " " + Build.MODEL;
        // The uuid, the three caller values and the device name are all passed to
        // LinkDeviceContinuation, run in this view model's scope.
        CoroutineUtils.launch(ViewModelScopes.scopeOf(this), null, new LinkDeviceContinuation(this, string, firstValue, secondValue, thirdValue, deviceName, null), 3);
    }
}
