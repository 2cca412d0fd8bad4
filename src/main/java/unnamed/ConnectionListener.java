package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/** Told when a Play services client connects, is suspended, or fails to connect. */
public interface ConnectionListener {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);

    void onConnectionFailed(ConnectionResult result);
}
