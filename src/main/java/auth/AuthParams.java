/*
 * Bundles the listener to notify with the app secret, package name and signature digest sent in
 * one auth check, so the task can report and log them.
 */
package auth;

import com.elrenor.bloodSugar.InterfaceShare.DeviceAuthenticationListener;

public final class AuthParams {
    public final DeviceAuthenticationListener listener;
    /**
     * Masked when logged: a failed check prints six asterisks in its place, or nothing if it is
     * empty.
     */
    public final String appSecret;
    public final String packageName;
    public final String sha1;

    public AuthParams(DeviceAuthenticationListener listener, String appSecret, String packageName, String sha1) {
        this.listener = listener;
        this.appSecret = appSecret;
        this.packageName = packageName;
        this.sha1 = sha1;
    }
}
