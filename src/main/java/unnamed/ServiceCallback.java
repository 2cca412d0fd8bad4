package unnamed;

import android.os.IInterface;

/** The binder callback that ServiceCallbackInterface.registerCallback takes. */
public interface ServiceCallback extends IInterface {
}
