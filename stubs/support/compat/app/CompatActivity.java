package support.compat.app;

import android.app.Activity;

/**
 * Stand-in for the support library's compat activity: a plain Activity, nothing added.
 */
public class CompatActivity extends Activity {
}
