package unnamed;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.example.alertaactiva.MainActivity;
import com.example.alertaactiva.data.RegistroTokenDispositivoRequest;

import java.util.Locale;

import org.json.JSONObject;

/**
 * kind decides what a() does; the other callbacks ignore it.
 */
public final class QrActivationHandler implements id0,
        ct0,
        bg0,
        c2,
        qf0 {
    public final byte kind;
    public final MainActivity activity;

    /**
     * Registra el token del dispositivo en el backend cuando la tarea termina con exito
     * y el equipo ya tiene un "uuid" guardado.
     */
    @Override
    public void c(lt0 task) {
        task.getClass();
        // Failed tasks return silently; the token is sent only when prefs already hold "uuid".
        if (!task.j()) return;
        String token = (String) task.h();

        UserSessionViewModel viewModel = this.activity.viewModel;
        if (viewModel == null) {
            // If r20.k0 returns, throw null still ends with a NullPointerException.
            r20.k0("viewModel");
            throw null;
        }

        token.getClass();
        SharedPreferences prefs = viewModel.prefs;
        String userId = prefs.getString("uuid", null);

        if (userId != null) {
            AlertaRepository repository = viewModel.repository;

            RegistroTokenDispositivoRequest request = new RegistroTokenDispositivoRequest(token, null, 2, null);

            repository.getClass();
            AlertaApiService.getInstance()
                    .registerDeviceToken(request)
                    .j(new TaggedCallback((byte) 18));
        }
    }

    @Override
    public void a() {
        // Kind 1 resets loadLimit to 20 before loading the user, 2 starts the session, any other
        // value stops it.
        byte b = this.kind;
        MainActivity mainActivity = this.activity;
        switch (b) {
            case 1: {
                mainActivity.loadLimit = 20;
                UserSessionViewModel viewModel = mainActivity.viewModel;
                if (viewModel == null) {
                    r20.k0("viewModel");
                    throw null;
                }
                viewModel.requestUserLoad();
                return;
            }
            case 2: {
                UserSessionViewModel viewModel = mainActivity.viewModel;
                if (viewModel == null) {
                    r20.k0("viewModel");
                    throw null;
                }
                viewModel.startSession();
                return;
            }
            default: {
                UserSessionViewModel viewModel = mainActivity.viewModel;
                if (viewModel == null) {
                    r20.k0("viewModel");
                    throw null;
                }
                viewModel.stopSession();
                return;
            }
        }
    }

    @Override
    public void d(Object result) {
        kp0 scanResult = (kp0) result;
        String rawContents = scanResult.a;
        // Null or blank scans are ignored with no message.
        if (rawContents == null || bs0.B0(rawContents)) return;

        String s = bs0.H0(rawContents).toString();
        Locale rootLocale = Locale.ROOT;
        // Locale.ROOT keeps upper-casing the same on every device locale.
        String codigo = s.toUpperCase(rootLocale);
        String puestoId = null;
        String rolQr = null;
        String expira = null;

        // QR con formato extendido:
        // { app, codigo, puesto, rol, expira }
        boolean startsWithCurlyBrace = s.startsWith("{");
        MainActivity g = this.activity;
        // A non-empty "app" other than ALERTAACTIVA rejects the QR; an absent or empty "app" is
        // accepted.
        if (startsWithCurlyBrace) {
            try {
                JSONObject obj = new JSONObject(s);
                String appTag = obj.optString("app");
                appTag.getClass();
                String porApp = bs0.H0(appTag).toString();
                if (porApp.length() > 0 && !porApp.equals("ALERTAACTIVA")) {
                    Toast.makeText(g, "Ese QR no es de activaci\u00f3n de Alerta Activa", 1).show();
                    return;
                }
                // optString gives "" for a missing key, so JSON without "codigo" fails the length
                // check below.
                String codigoJson = obj.optString("codigo");
                codigoJson.getClass();
                codigo = bs0.H0(codigoJson).toString();
                codigo = codigo.toUpperCase(rootLocale);
                String rawPuesto = obj.optString("puesto");
                rawPuesto.getClass();
                puestoId = bs0.H0(rawPuesto).toString();
                if (bs0.B0(puestoId)) {
                    puestoId = null;
                }
                String rawRol = obj.optString("rol");
                rawRol.getClass();
                rolQr = bs0.H0(rawRol).toString();
                if (bs0.B0(rolQr)) {
                    rolQr = null;
                }
                String rawExpira = obj.optString("expira");
                rawExpira.getClass();
                expira = bs0.H0(rawExpira).toString();
                if (bs0.B0(expira)) {
                    expira = null;
                }
            } catch (Throwable th) {
                Log.e("QR", "QR ilegible", th);
                Toast.makeText(g, "No se pudo leer el c\u00f3digo QR", 1).show();
                return;
            }
        }

        // Accepts 6 to 12 characters inclusive: "AB12CD" passes, "AB12C" is rejected.
        if (codigo.length() < 6 || codigo.length() > 12) {
            Toast.makeText(g, "Ese QR no es de activaci\u00f3n de Alerta Activa", 1).show();
            return;
        }
        String rol = rolQr;
        // A missing role is left to the central; a given role must be listed in ROLES.
        if (rol == null || ba.M(UserSessionViewModel.ROLES, rol)) {
            String codigoFinal = codigo;

            String puesto = puestoId;
            String vigencia = expira;
            String sinAsignar = "(lo asigna la central)";

            String rolLegible;
            if (rol == null || bs0.B0(rol)) {
                rolLegible = "(lo asigna la central)";
            } else {
                UserSessionViewModel vm = g.viewModel;
                if (vm == null) { r20.k0("viewModel"); throw null; }
                rolLegible = UserSessionViewModel.toDisplayRole(rol);
            }
            StringBuilder builder = new StringBuilder("Puesto de servicio:  ");
            builder.append(puesto != null ? puesto : sinAsignar);
            builder.append("\nRol:  ");
            builder.append(rolLegible);
            builder.append("\nC\u00f3digo:  ");
            builder.append(codigoFinal);

            // The expiry is only shown when present, never compared with the clock.
            if (vigencia != null && !bs0.B0(vigencia)) {
                builder.append("\nVigente hasta:  ");
                builder.append(vigencia);
            }
            String mensaje = builder.append("\n\n\u00bfVincular este equipo con estos datos?").toString();

            c5 dialog = new c5(g);
            y4 alerta = (y4) dialog.g;
            alerta.d = "Confirmar activaci\u00f3n";
            alerta.f = mensaje;
            // Linking happens only through "Vincular"; "Cancelar" has no listener.
            dialog.h("Vincular",
                    new LinkDeviceClickListener(g, codigoFinal, puesto, rol));
            dialog.g("Cancelar", null);
            dialog.i();
        } else {
            Toast.makeText(g, "El QR trae un rol desconocido (" + rol + ")", 1).show();
        }
    }

    public QrActivationHandler(MainActivity mainActivity, byte b) {
        this.kind = b;
        this.activity = mainActivity;
    }

    @Override
    public a31 g(View view, a31 insets) {
        view.getClass();
        // The work is posted to the view's queue and a31.b is returned in place of the received
        // insets.
        view.post(new TaggedAction(this.activity, insets, (byte) 8));
        return a31.b;
    }
}
