/*
 * Passes the background request's body text and success flag to the result callback.
 */
package auth;

import java.io.Serializable;

public final class AuthResponse implements Serializable {
    public String body;
    public boolean success;
}
