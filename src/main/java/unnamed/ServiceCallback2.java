package unnamed;

import android.os.Bundle;
import android.os.IInterface;

/** Binder callback a service reports results to. */
public interface ServiceCallback2 extends IInterface {
    void onResult(Bundle result);
}
