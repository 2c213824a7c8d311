/*
 * Static helpers for building strings with StringBuilder, for logging, and for binder parcels
 * through the vendor client classes. The capacity arguments only presize the builder and do not
 * limit the length of the result.
 */
package app.util;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import vendor.services.client.core.binder.internal.ExecutorTask;
import vendor.services.client.core.binder.internal.ParcelUtil;
import vendor.services.client.core.binder.internal.RemoteProxy;
import vendor.services.client.core.common.logging.LogUtil;
import vendor.services.client.core.remote.RemoteObject;

import java.util.concurrent.Executor;

import org.xmlpull.v1.XmlPullParser;

/**
 * Shared helpers for string building, logging and binder parcels.
 */
public class Utils {
    /**
     * Uses int arithmetic from left to right: multiply, integer-divide, then add. For example,
     * (7,3,2,1) gives 21/2 = 10, plus 1 = 11. a*b wraps on overflow before the division, and c = 0
     * throws ArithmeticException.
     */
    public static int scaleAndOffset(int a, int b, int c, int i) {
        return (a * b / c) + i;
    }

    /**
     * String.valueOf makes null count as "null", so (null, 2) returns 6.
     */
    public static int stringLengthPlus(Object o, int i) {
        return String.valueOf(o).length() + i;
    }

    /**
     * The RemoteException returned has no message or cause; the caller has to throw it.
     */
    public static RemoteException logAndCreateRemoteException(String str, Throwable e) {
        LogUtil.logError(str, e);
        return new RemoteException();
    }

    /**
     * Recycles the parcel after reading the binder, so the caller must not use the parcel
     * afterwards.
     */
    public static RemoteObject readInterface(Parcel parcel) {
        RemoteObject result = RemoteObject.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return result;
    }

    /**
     * The task is passed to LogUtil.logFailures with the given label before it is returned.
     */
    public static ExecutorTask createTask(Object o, Executor executor, String str) {
        ExecutorTask<Object> task = new ExecutorTask<>(o, executor);
        LogUtil.logFailures(task, str);
        return task;
    }

    /**
     * For example, (16, "id=", 5) returns "id=5".
     */
    public static String concatWithCapacity(int capacity, String a, int b) {
        return new StringBuilder(capacity).append(a).append(b).toString();
    }

    public static String concatFive(int capacity, String a, int b, String c, int d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d).toString();
    }

    public static String concatThreeWithCapacity(int capacity, String a, String b) {
        return new StringBuilder(capacity).append(a).append(b).toString();
    }

    public static String concatFourWithCapacity(int capacity, String a, String b, String c) {
        return new StringBuilder(capacity).append(a).append(b).append(c).toString();
    }

    /**
     * Returns the builder itself rather than a string, so the caller can keep appending.
     */
    public static StringBuilder newBuilderFour(int capacity, String a, String b, String c, String d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d);
    }

    public static StringBuilder newBuilderFrom(String a) {
        return new StringBuilder().append(a);
    }

    public static String concatObject(String a, Object o) {
        return a + o;
    }

    public static String concatObjectSuffix(String a, Object o, String c) {
        return a + o + c;
    }

    public static String concatStrings(String a, String b) {
        return a + b;
    }

    public static String concatThreeStrings(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * Mutates the caller's builder, and the returned string includes any earlier contents. For
     * example, builder "x" with (3, ": ", RED, ')') gives "x3: RED)". name() returns the declared
     * constant name even if toString is overridden.
     */
    public static String appendDescription(StringBuilder builder, int i, String str, Enum enum_object, char c) {
        builder.append(i);
        builder.append(str);
        builder.append(enum_object.name());
        builder.append(c);
        return builder.toString();
    }

    /**
     * Like appendDescription, this also leaves both strings appended to the caller's builder.
     */
    public static String appendPair(StringBuilder builder, String str, String str2) {
        builder.append(str);
        builder.append(str2);
        return builder.toString();
    }

    public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String str) {
        builder.append(parser.getPositionDescription());
        builder.append(str);
        return builder.toString();
    }

    /**
     * Writes the interface into a data parcel obtained from the proxy and sends it with
     * transaction code i.
     */
    public static void writeInterfaceParcel(RemoteProxy proxy, IInterface iinterface, int i) {
        Parcel parcel = proxy.obtainData();
        ParcelUtil.writeInterface(parcel, iinterface);
        proxy.transact(i, parcel);
    }

    /**
     * Appends the default Object.toString layout, class name then separator then hex identity hash
     * (for example "a.B@1b6d3586"), followed by str.
     */
    public static void appendObjectIdentity(Class clazz, StringBuilder builder, char c, Object o, String str) {
        builder.append(clazz.getName());
        builder.append(c);
        builder.append(Integer.toHexString(System.identityHashCode(o)));
        builder.append(str);
    }

    /**
     * The message is str, o and str2 joined with no separators, logged at error level together
     * with e.
     */
    public static void logError(String str, Object o, String str2, String tag, Throwable e) {
        Log.e(tag, str + o + str2, e);
    }

    public static String concatFourCapacity(int capacity, String a, String b, String c, String d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d).toString();
    }

    public static void logVerbose(String str, Object o, String tag) {
        Log.v(tag, str + o);
    }

}
