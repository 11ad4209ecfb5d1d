package ehsan.ir.fajr;

import android.util.Log;

/**
 * Error-level logging that FajrConfig.LOGS switches on and off.
 */
public class Logcat {

    private static final String TAG = "Fajr";

    public static void e(String message) {
        if (FajrConfig.LOGS) {
            Log.e(TAG, message);
        }
    }
}
