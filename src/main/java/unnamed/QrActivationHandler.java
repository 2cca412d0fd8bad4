/*
 * Implements five callbacks for MainActivity in one object. A bottom bar tap moves the pager to
 * the matching tab, and a swipe refresh reloads data chosen by kind. A finished token task sends
 * the token when a saved "uuid" exists. A scan result is read either as plain text or as a JSON
 * object, checked for code length and role, and turned into a confirmation dialog whose Vincular
 * button links the device. Inset changes are handed to a posted action. Every branch that needs
 * viewModel throws when MainActivity has not set it.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.alertaactiva.MainActivity;
import com.example.alertaactiva.data.RegistroTokenDispositivoRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationBarView;
import com.journeyapps.barcodescanner.ScanIntentResult;

import java.util.Locale;

import org.json.JSONObject;

/**
 * kind decides what onRefresh() does; the other callbacks ignore it.
 */
public final class QrActivationHandler implements SwipeRefreshLayout.OnRefreshListener,
        NavigationBarView.OnItemSelectedListener,
        OnCompleteListener,
        ActivityResultCallback,
        WindowInsetsListener {
    /**
     * Set once in the constructor and read only by onRefresh, so it picks among the three branches
     * there.
     */
    public final byte kind;
    /**
     * Holds the shared state all callbacks use: viewModel, maxAlerts and pager, and it is also the
     * Context for every toast and dialog.
     */
    public final MainActivity activity;

    /**
     * Registra el token del dispositivo en el backend cuando la tarea termina con exito
     * y el equipo ya tiene un "uuid" guardado.
     */
    @Override
    public void onComplete(Task task) {
        // Dereferences task so that a null argument fails at once with NullPointerException.
        task.getClass();
        // Failed tasks end here quietly, so getResult is reached only for successful ones.
        if (!task.isSuccessful()) return;
        String token = (String) task.getResult();

        UserSessionViewModel viewModel = this.activity.viewModel;
        if (viewModel == null) {
            // If throwUninitialized returns, throw null still ends with a NullPointerException.
            DelayUtils.throwUninitialized("viewModel");
            throw null;
        }

        token.getClass();
        SharedPreferences prefs = viewModel.prefs;
        // When prefs hold no "uuid" string the token is dropped, not kept for a later attempt.
        String userId = prefs.getString("uuid", null);

        if (userId != null) {
            RegistroTokenDispositivoRequest request = new RegistroTokenDispositivoRequest(token);

            // The request is only queued here. Its outcome goes to a ReflectionKeys callback, and
            // nothing in this method waits for it.
            ApiClient.getService()
                    .registerToken(request)
                    .enqueue(new ReflectionKeys((byte) 18));
        }
    }

    @Override
    public void onRefresh() {
        // Kind 1 resets maxAlerts to 20 before reloading the alerts, 2 reloads the inbox, any other
        // value the online posts.
        byte b = this.kind;
        MainActivity mainActivity = this.activity;
        switch (b) {
            case 1: {
                // The reset runs before the viewModel check, so it sticks even when the method
                // then throws.
                mainActivity.maxAlerts = 20;
                UserSessionViewModel viewModel = mainActivity.viewModel;
                if (viewModel == null) {
                    DelayUtils.throwUninitialized("viewModel");
                    throw null;
                }
                viewModel.requestUserLoad();
                return;
            }
            case 2: {
                UserSessionViewModel viewModel = mainActivity.viewModel;
                if (viewModel == null) {
                    DelayUtils.throwUninitialized("viewModel");
                    throw null;
                }
                viewModel.loadInbox();
                return;
            }
            default: {
                UserSessionViewModel viewModel = mainActivity.viewModel;
                if (viewModel == null) {
                    DelayUtils.throwUninitialized("viewModel");
                    throw null;
                }
                viewModel.loadOnlineUsers();
                return;
            }
        }
    }

    @Override
    public void onActivityResult(Object result) {
        ScanIntentResult scanResult = (ScanIntentResult) result;
        String rawContents = scanResult.getContents();
        // A null or blank scan ends the method with no message to the user.
        if (rawContents == null || StringUtils.isBlank(rawContents)) return;

        // Plain text becomes the code, trimmed and upper-cased with Locale.ROOT so the result does
        // not depend on the device language; for example " ab12cd " gives "AB12CD".
        String s = StringUtils.trim(rawContents).toString();
        Locale rootLocale = Locale.ROOT;
        String codigo = s.toUpperCase(rootLocale);
        String puestoId = null;
        String rolQr = null;
        String expira = null;

        // QR con formato extendido:
        // { app, codigo, puesto, rol, expira }
        boolean startsWithCurlyBrace = s.startsWith("{");
        MainActivity g = this.activity;
        // In the JSON form the "codigo" value replaces the plain-text code. An "app" value that is
        // present but different rejects the QR, while a missing one is accepted, because optString
        // yields an empty string for it.
        if (startsWithCurlyBrace) {
            try {
                JSONObject obj = new JSONObject(s);
                String appTag = obj.optString("app");
                appTag.getClass();
                String porApp = StringUtils.trim(appTag).toString();
                if (porApp.length() > 0 && !porApp.equals("ALERTAACTIVA")) {
                    Toast.makeText(g, "Ese QR no es de activaci\u00f3n de Alerta Activa", 1).show();
                    return;
                }
                String codigoJson = obj.optString("codigo");
                codigoJson.getClass();
                // A missing "codigo" leaves an empty string, which later fails the 6 to 12 length
                // check and shows the wrong-QR toast.
                codigo = StringUtils.trim(codigoJson).toString();
                codigo = codigo.toUpperCase(rootLocale);
                String rawPuesto = obj.optString("puesto");
                rawPuesto.getClass();
                puestoId = StringUtils.trim(rawPuesto).toString();
                // Blank optional fields become null, so the dialog shows them as unassigned or
                // leaves them out.
                if (StringUtils.isBlank(puestoId)) {
                    puestoId = null;
                }
                String rawRol = obj.optString("rol");
                rawRol.getClass();
                rolQr = StringUtils.trim(rawRol).toString();
                if (StringUtils.isBlank(rolQr)) {
                    rolQr = null;
                }
                String rawExpira = obj.optString("expira");
                rawExpira.getClass();
                expira = StringUtils.trim(rawExpira).toString();
                if (StringUtils.isBlank(expira)) {
                    expira = null;
                }
            } catch (Throwable th) {
                Log.e("QR", "QR ilegible", th);
                Toast.makeText(g, "No se pudo leer el c\u00f3digo QR", 1).show();
                return;
            }
        }

        // Both forms pass this check; for example "ABC12" (5 characters) or a 13-character code is
        // refused.
        if (codigo.length() < 6 || codigo.length() > 12) {
            Toast.makeText(g, "Ese QR no es de activaci\u00f3n de Alerta Activa", 1).show();
            return;
        }
        String rol = rolQr;
        // A null role passes. Any other role must appear in UserSessionViewModel.ROLES, or the
        // toast shows the role as received.
        if (rol == null || ArrayUtils.asList(UserSessionViewModel.ROLES).contains(rol)) {
            String codigoFinal = codigo;

            String puesto = puestoId;
            String vigencia = expira;
            String sinAsignar = "(lo asigna la central)";

            String rolLegible;
            if (rol == null || StringUtils.isBlank(rol)) {
                rolLegible = "(lo asigna la central)";
            } else {
                UserSessionViewModel vm = g.viewModel;
                // toDisplayRole is static, yet the viewModel check still runs first, so a missing
                // viewModel aborts before any dialog appears.
                if (vm == null) { DelayUtils.throwUninitialized("viewModel"); throw null; }
                rolLegible = UserSessionViewModel.toDisplayRole(rol);
            }
            // For puesto "P1", no role, code "AB12CD" and no expiry, the message lists "P1", "(lo
            // asigna la central)" and "AB12CD" on three lines, followed by the question.
            StringBuilder builder = new StringBuilder("Puesto de servicio:  ");
            builder.append(puesto != null ? puesto : sinAsignar);
            builder.append("\nRol:  ");
            builder.append(rolLegible);
            builder.append("\nC\u00f3digo:  ");
            builder.append(codigoFinal);

            if (vigencia != null && !StringUtils.isBlank(vigencia)) {
                builder.append("\nVigente hasta:  ");
                builder.append(vigencia);
            }
            String mensaje = builder.append("\n\n\u00bfVincular este equipo con estos datos?").toString();

            AlertDialogBuilder dialog = new AlertDialogBuilder(g);
            AlertParams alerta = dialog.params;
            alerta.title = "Confirmar activaci\u00f3n";
            alerta.message = mensaje;
            // Only this button acts: it receives the normalized code, the post and the role as
            // received. Cancelar has no listener.
            dialog.setPositiveButton("Vincular",
                    new LinkDeviceClickListener(g, codigoFinal, puesto, rol));
            dialog.setNegativeButton("Cancelar", null);
            dialog.show();
        } else {
            Toast.makeText(g, "El QR trae un rol desconocido (" + rol + ")", 1).show();
        }
    }

    /** A bottom bar tap shows that tab's page. */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        MainActivity mainActivity = this.activity;
        int index = mainActivity.indexOfTabId(item.getItemId());
        // A negative index counts as no matching page; returning false then reports the tap as not
        // handled.
        if (index < 0) {
            return false;
        }
        // The second argument, false, asks the pager to switch without a smooth scroll.
        mainActivity.pager.setCurrentItem(index, false);
        return true;
    }

    public QrActivationHandler(MainActivity mainActivity, byte b) {
        this.kind = b;
        this.activity = mainActivity;
    }

    @Override
    public InsetsWrapper onApplyWindowInsets(View view, InsetsWrapper insets) {
        // Fails fast on a null view. The received insets are captured by the posted action, which
        // runs later from the view's message queue after this call returns.
        view.getClass();
        // The work is posted to the view's queue and InsetsWrapper.CONSUMED is returned in place of
        // the received insets.
        view.post(new TaggedAction(this.activity, insets, (byte) 8));
        return InsetsWrapper.CONSUMED;
    }
}
