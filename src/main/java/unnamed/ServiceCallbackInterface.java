/*
 * Binder-facing interface through which a client registers a service callback or disconnects.
 */
package unnamed;

import android.os.IInterface;

public interface ServiceCallbackInterface extends IInterface {
    void disconnect();

    void registerCallback(ServiceCallback serviceCallback);
}
