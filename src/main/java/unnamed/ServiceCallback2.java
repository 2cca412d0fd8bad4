package unnamed;

import android.os.IInterface;

/** The binder callback that ServiceCallbackInterface.registerCallback takes. */
public interface ServiceCallback2 extends IInterface {
}
