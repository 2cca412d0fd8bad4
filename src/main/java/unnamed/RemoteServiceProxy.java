/*
 * A caller gets a request from obtainParcel, writes its arguments, then calls transact or
 * transactForReply with a method code. The proxy always recycles data, and a returned reply
 * belongs to the caller.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a remote binder interface: requests start with the interface token, and every
 * reply is checked for an exception thrown on the remote side.
 */
public class RemoteServiceProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public RemoteServiceProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public final Parcel obtainParcel() {
        Parcel data = Parcel.obtain();
        // The remote side checks this token before it reads any argument, so it has to be written
        // first.
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends data (then recycled) and checks the reply. */
    public final void transact(int code, Parcel data) throws RemoteException {
        Parcel reply = transactForReply(code, data);
        reply.recycle();
    }

    /** Sends data (then recycled) and returns the checked reply, which the caller recycles. */
    public final Parcel transactForReply(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            // Rethrows any exception the remote side wrote, so a reply that reaches the caller has
            // its exception header already read.
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            // The reply is recycled before rethrowing, since the caller never receives it.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }
}
