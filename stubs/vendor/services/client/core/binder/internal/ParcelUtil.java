package vendor.services.client.core.binder.internal;

import android.os.IInterface;
import android.os.Parcel;

/**
 * Stand-in for the vendor services client's parcel helpers.
 */
public class ParcelUtil {
    public static void writeInterface(Parcel parcel, IInterface iinterface) {
        parcel.writeStrongBinder(iinterface == null ? null : iinterface.asBinder());
    }
}
