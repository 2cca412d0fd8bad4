/*
 * Dialog click handler that first disables and relabels the login button, then asks the activity's
 * view model to register the device with the three stored values.
 */
package unnamed;

import android.content.DialogInterface;

import com.example.alertaactiva.MainActivity;

/**
 * "Vincular" of the QR confirmation dialog: links the device with the scanned code, post and role,
 * with the login button disabled until the result arrives (as a typed code does).
 */
public final class LinkDeviceClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String codigo;
    public final String puesto;
    public final String rol;

    public LinkDeviceClickListener(MainActivity activity, String codigo, String puesto, String rol) {
        this.activity = activity;
        this.codigo = codigo;
        this.puesto = puesto;
        this.rol = rol;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity mainActivity = this.activity;
        // Disabling before the request keeps another tap from starting a second registration while
        // this one is pending.
        mainActivity.btnLogin.setEnabled(false);
        mainActivity.btnLogin.setText("Vinculando...");
        UserSessionViewModel viewModel = mainActivity.viewModel;
        // throw null ends the method even if throwUninitialized were to return, so registerDevice
        // never runs on a null view model.
        if (viewModel == null) {
            DelayUtils.throwUninitialized("viewModel");
            throw null;
        }
        viewModel.registerDevice(this.codigo, this.puesto, this.rol);
    }
}
