package c.c;

import com.facebook.FacebookException;

/**
 * Stand-in for the Facebook SDK's callback: a(T) success, onCancel(), a(FacebookException) error.
 */
public interface o<T> {
    void a(T result);

    void onCancel();

    void a(FacebookException exception);
}
