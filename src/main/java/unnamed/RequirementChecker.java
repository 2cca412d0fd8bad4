/*
 * Logs only the exception's message, not its stack trace, under tag MAPA, and changes no state.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/** Kind 15: failure listener of the map's own-location request (logs it; the map goes on). */
public final class RequirementChecker implements OnFailureListener {
    public final byte kind;

    public RequirementChecker(byte kind) {
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception e) {
        Log.w("MAPA", "no se pudo obtener la ubicación propia: " + e.getMessage());
    }
}
