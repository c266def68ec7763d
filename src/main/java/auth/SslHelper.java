/*
 * Gives callers the platform's default HTTPS hostname verifier unchanged.
 */
package auth;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

public abstract class SslHelper {

    public static HostnameVerifier createHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
