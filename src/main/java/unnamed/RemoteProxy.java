/*
 * Base binder proxy that holds the remote IBinder, the interface descriptor and a version byte.
 * Callers obtain a parcel from newRequestParcel, which already carries the descriptor token, write
 * their arguments, then pass it to one of the transact methods. Every transact method recycles the
 * request parcel, so it must not be reused afterwards. transact and transactSafe return the reply,
 * which the caller must recycle, while transactAsync recycles it itself. Each version switch falls
 * through to the same code, so the version never changes the result.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;
    public final byte version;

    public RemoteProxy(IBinder remote, String descriptor, byte type) {
        this.version = type;
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        switch (this.version) {
            case 0:
            case 1:
            case 2: {
                break;
            }
        }
        return this.remote;
    }

    public Parcel transact(Parcel parcel, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, parcel, reply, 0);
            // readException rethrows any exception the remote side wrote into the reply, before
            // the reply is returned.
            reply.readException();
            return reply;
        } catch (RuntimeException runtimeException) {
            // On a runtime failure the reply is recycled here, because the caller never receives
            // it.
            reply.recycle();
            throw runtimeException;
        } finally {
            parcel.recycle();
        }
    }

    public Parcel transactSafe(Parcel parcel, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, parcel, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException runtimeException) {
            reply.recycle();
            throw runtimeException;
        } finally {
            parcel.recycle();
        }
    }

    public Parcel newRequestParcel() {
        String token = this.descriptor;
        switch (this.version) {
            default:
            case 1:
            case 2:
        }
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(token);
        return parcel;
    }

    /**
     * Uses flags 0, so the call blocks until the remote side replies, then discards the reply
     * after checking it for a written exception.
     */
    public void transactAsync(Parcel parcel, int code) {
        switch (this.version) {
            default:
                try {
                    Parcel reply = Parcel.obtain();
                    try {
                        this.remote.transact(code, parcel, reply, 0);
                        reply.readException();
                        return;
                    } finally {
                        parcel.recycle();
                        reply.recycle();
                    }
                } catch (Throwable throwable) {
                    // Any throwable, a RemoteException included, leaves unwrapped through rethrow,
                    // even though this method declares no checked exceptions.
                    throw rethrow(throwable);
                }
            case 2: {
                try {
                    Parcel reply = Parcel.obtain();
                    try {
                        this.remote.transact(code, parcel, reply, 0);
                        reply.readException();
                        return;
                    } finally {
                        parcel.recycle();
                        reply.recycle();
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }
        }
    }

    // Throws the given throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no ClassCastException occurs and the original
        // throwable propagates unchanged.
        throw (T) thrown;
    }
}
