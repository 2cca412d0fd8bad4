package unnamed;

import android.content.Intent;
import android.view.View;

import com.example.alertaactiva.MainActivity;
import com.example.alertaactiva.MapaAlertaActivity;
import com.example.alertaactiva.data.AlertaItem;

/**
 * Buttons of an alert card: kind 0 (GPS) opens the alert on the map, kind 1 (Procesar) marks it
 * attended at the centre; the result comes back through the view model's alertState.
 */
public final class AlertItemClickListener implements View.OnClickListener {
    public final byte kind;
    public final MainActivity activity;
    public final AlertaItem alert;

    public AlertItemClickListener(MainActivity mainActivity, AlertaItem alertaItem, byte b) {
        this.kind = b;
        this.activity = mainActivity;
        this.alert = alertaItem;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        AlertaItem alertaItem = this.alert;
        switch (this.kind) {
            case 0: {
                // Same extras as the "Ver mapa" action of a push notification; missing
                // coordinates go as 0.0, which the map shows as "Sin coordenadas".
                Intent intent = new Intent(mainActivity, MapaAlertaActivity.class);
                intent.putExtra("alerta_id", alertaItem.getId());
                intent.putExtra("lat", alertaItem.getLatitud() != null ? alertaItem.getLatitud() : 0.0d);
                intent.putExtra("lng", alertaItem.getLongitud() != null ? alertaItem.getLongitud() : 0.0d);
                intent.putExtra("tipo", alertaItem.getTipo() != null ? alertaItem.getTipo() : "ALERTA");
                intent.putExtra("usuario", alertaItem.getUsuario() != null ? alertaItem.getUsuario() : "");
                mainActivity.startActivity(intent);
                return;
            }
            default: {
                // Disabled at once so a second tap cannot send the request twice; the list is
                // redrawn when the answer arrives.
                view.setEnabled(false);
                UserSessionViewModel viewModel = mainActivity.viewModel;
                CoroutineUtils.launch(ViewModelScopes.scopeOf(viewModel), null, new AttendAlertContinuation(viewModel, alertaItem.getId(), null), 3);
                return;
            }
        }
    }
}
