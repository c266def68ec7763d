/*
 * Prints non-null messages to logcat only while Config.logging is true.
 */
package app.nfc;

import android.util.Log;

public abstract class Logger {
    public static void log(String message) {
        if (Config.logging && message != null) {
            Log.i("BleElreNor", message);
        }
    }
}
