/*
 * Base holder giving subclasses a public device address and an Android Handler.
 */
package app.bluetooth;

import android.os.Handler;

public abstract class BaseHandlerHolder {
    public String address;
    public Handler handler;
}
