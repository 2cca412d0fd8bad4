/*
 * Dispatches MainActivity button clicks. Each listener gets a type byte when it is built, and
 * onClick switches on it. The branches clear the chosen recipient, fire a preset alert, send a
 * typed message, submit an activation code, open the QR scanner, return to login, or show more
 * alerts. Every branch reads or changes MainActivity fields, such as selectedUser, the input views
 * and viewModel. Network work goes through ApiClient or the view model, while the listener only
 * checks input and locks the buttons.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.alertaactiva.MainActivity;
import com.example.alertaactiva.data.NotificacionDispositivoRequest;
import com.example.alertaactiva.data.UsuarioEnLinea;
import com.journeyapps.barcodescanner.ScanOptions;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: values 0 to 7 have their own cases, and any other value shows
     * 20 more alerts.
     */
    public final byte type;
    /**
     * Owning activity whose fields the branches read and change.
     */
    public final MainActivity activity;

    public ActivityClickListener(MainActivity mainActivity, byte b) {
        this.type = b;
        this.activity = mainActivity;
    }

    // Each instance serves one button of the activity, selected by type
    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        switch (this.type) {
            case 0: {
                int page = MainActivity.DEFAULT_PAGE;
                // Clearing the selection first means both refresh calls below see no recipient, so
                // the UI and the send button are recomputed for the empty case.
                mainActivity.selectedUser = null;
                mainActivity.updateDestinatarioUi();
                mainActivity.updateSendButton();
                return;
            }
            case 1: {
                int page = MainActivity.DEFAULT_PAGE;
                // Cases 1, 2 and 7 differ only in the type code and title passed to lanzarAlerta,
                // and each vibrates first.
                HapticUtils.vibrate(mainActivity);
                mainActivity.lanzarAlerta("ALERTA", "Alerta de seguridad");
                return;
            }
            case 2: {
                int page = MainActivity.DEFAULT_PAGE;
                HapticUtils.vibrate(mainActivity);
                mainActivity.lanzarAlerta("UBICACION", "Ubicación actual");
                return;
            }
            case 3: {
                int page = MainActivity.DEFAULT_PAGE;
                UsuarioEnLinea ue = mainActivity.selectedUser;
                // A message needs a recipient. Without one the user gets a short toast (duration 0
                // is LENGTH_SHORT) and nothing is sent.
                if (ue == null) {
                    Toast.makeText(mainActivity, "Selecciona un puesto", 0).show();
                    return;
                }
                EditText editText = mainActivity.etMensajeAlertar;
                if (editText == null) {
                    // An unset view field ends the click with an exception instead of continuing
                    // with missing input.
                    DelayUtils.throwUninitialized("etMensajeAlertar");
                    throw null;
                }
                String upperCase = StringUtils.trim(editText.getText().toString()).toString().toUpperCase(Locale.ROOT);
                upperCase.getClass();
                if (upperCase.length() == 0) {
                    Toast.makeText(mainActivity, "Escribe un mensaje", 0).show();
                    return;
                }
                AdapterView adapterView = mainActivity.spTipoAlertar;
                if (adapterView == null) {
                    DelayUtils.throwUninitialized("spTipoAlertar");
                    throw null;
                }
                Object selectedItem = adapterView.getSelectedItem();
                // Falls back to ALERTA when the spinner has no selection or its item's toString is
                // null.
                String tipo = "ALERTA";
                String selectedText;
                if (selectedItem != null && (selectedText = selectedItem.toString()) != null) {
                    tipo = selectedText;
                }
                View sendView = mainActivity.btnEnviarAlertar;
                if (sendView == null) {
                    DelayUtils.throwUninitialized("btnEnviarAlertar");
                    throw null;
                }
                // The send button is disabled and relabelled before the request is queued, which
                // blocks a second send while this one is in flight.
                sendView.setEnabled(false);
                TextView textView = mainActivity.btnEnviarAlertar;
                if (textView == null) {
                    DelayUtils.throwUninitialized("btnEnviarAlertar");
                    throw null;
                }
                textView.setText("Enviando...");
                UserSessionViewModel viewModel = mainActivity.viewModel;
                if (viewModel == null) {
                    DelayUtils.throwUninitialized("viewModel");
                    throw null;
                }
                String id = ue.getId();
                viewModel.eventHolder.getClass();
                // The recipient key is the user's id, or the DNI when the id is null. The sender
                // is fixed as Central de Monitoreo, and SessionStartAction with code 1 handles the
                // response asynchronously.
                ApiClient.getService().sendNotification(new NotificacionDispositivoRequest(id == null ? ue.getDni() : id, null, "Central de Monitoreo", upperCase, tipo)).enqueue(new SessionStartAction(viewModel, (byte) 1));
                return;
            }
            case 4: {
                int page = MainActivity.DEFAULT_PAGE;
                EditText codigoText = mainActivity.edCodigo;
                if (codigoText == null) {
                    DelayUtils.throwUninitialized("edCodigo");
                    throw null;
                }
                String codigo = StringUtils.trim(codigoText.getText().toString()).toString().toUpperCase(Locale.ROOT);
                codigo.getClass();
                // An empty code gets a long toast (duration 1 is LENGTH_LONG), and focus moves
                // back to the field with no request made.
                if (codigo.length() == 0) {
                    Toast.makeText(mainActivity, "Ingresa el código de activación", 1).show();
                    View codigoView = mainActivity.edCodigo;
                    if (codigoView != null) {
                        codigoView.requestFocus();
                        return;
                    } else {
                        DelayUtils.throwUninitialized("edCodigo");
                        throw null;
                    }
                }
                View button = mainActivity.btnLogin;
                if (button == null) {
                    DelayUtils.throwUninitialized("btnLogin");
                    throw null;
                }
                // As with sending, the login button is locked and relabelled before registerDevice
                // runs, so repeated taps cannot start parallel registrations.
                button.setEnabled(false);
                TextView buttonText = mainActivity.btnLogin;
                if (buttonText == null) {
                    DelayUtils.throwUninitialized("btnLogin");
                    throw null;
                }
                buttonText.setText("Vinculando...");
                UserSessionViewModel viewModel = mainActivity.viewModel;
                if (viewModel != null) {
                    viewModel.registerDevice(codigo, null, null);
                    return;
                } else {
                    DelayUtils.throwUninitialized("viewModel");
                    throw null;
                }
            }
            case 5: {
                int page = MainActivity.DEFAULT_PAGE;
                try {
                    ScanOptions options = new ScanOptions();
                    HashMap hashMap = (HashMap) options.getMoreExtras();
                    // Restricts the scanner to QR codes. The extras set below add a prompt, turn
                    // the beep off and lock the orientation.
                    options.setDesiredBarcodeFormats((List) Arrays.asList(new String[]{"QR_CODE"}));
                    hashMap.put("PROMPT_MESSAGE", "Apunta al código QR de activación");
                    hashMap.put("BEEP_ENABLED", Boolean.FALSE);
                    hashMap.put("SCAN_ORIENTATION_LOCKED", Boolean.TRUE);
                    mainActivity.scanLauncher.launch(options);
                    return;
                } catch (Throwable th) {
                    Log.e("QR", "No se pudo abrir el escáner", th);
                    Toast.makeText(mainActivity, "No se pudo abrir la cámara. Ingresa el código manualmente.", 1).show();
                    mainActivity.showLogin();
                    return;
                }
            }
            case 6: {
                int page = MainActivity.DEFAULT_PAGE;
                mainActivity.showLogin();
                return;
            }
            case 7: {
                int page = MainActivity.DEFAULT_PAGE;
                HapticUtils.vibrate(mainActivity);
                mainActivity.lanzarAlerta("PANICO", "¡Alerta de pánico!");
                return;
            }
            default:
                // Raises the alert cap by 20 per click and re-renders, so a cap of 20 becomes 40
                // after one click.
                mainActivity.maxAlerts += 20;
                mainActivity.renderAlerts();
                return;
        }
    }
}
