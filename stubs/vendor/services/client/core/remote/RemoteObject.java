package vendor.services.client.core.remote;

import android.os.IBinder;
import android.os.IInterface;

import vendor.services.client.core.binder.internal.RemoteProxy;

/**
 * Stand-in for the vendor services client's remote object interface.
 */
public interface RemoteObject extends IInterface {
    String DESCRIPTOR = "vendor.services.client.core.remote.RemoteObject";

    class Stub {
        public static RemoteObject asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RemoteObject) {
                return (RemoteObject) local;
            }
            return new Proxy(binder);
        }

        private static class Proxy extends RemoteProxy implements RemoteObject {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }
        }
    }
}
