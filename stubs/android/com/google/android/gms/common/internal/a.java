// Stand-in for Play services' client base for a bound Play services interface (the real one needs the Play services host on the device, which is never there, so no service is ever bound).
package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

public abstract class a {
    public final Context context;
    public final Looper looper;
    public final int serviceId;

    protected a(Context context, Looper looper, int serviceId, Object clientSettings, Object connectionCallbacks, Object connectionFailedListener) {
        this.context = context;
        this.looper = looper;
        this.serviceId = serviceId;
    }

    /** Wraps the bound service's binder in its interface. */
    public abstract IInterface m(IBinder binder);

    /** The bound interface's descriptor. */
    public abstract String r();

    /** The intent action that starts the service. */
    public abstract String s();

    /** The lowest Play services version the client needs. */
    public abstract int e();

    /** Drops what the client keeps per connection. */
    public abstract void u();

    /** The features the client asks of the service. */
    public abstract Feature[] o();

    /** The features the bound service reported: none, as no service is ever bound here. */
    public final Feature[] g() {
        return null;
    }

    /** The bound service's interface: there is none without the Play services host. */
    public final IInterface q() {
        throw new IllegalStateException("no " + r() + " bound: Play services is not on this device");
    }
}
