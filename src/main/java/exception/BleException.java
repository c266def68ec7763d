/*
 * Base error value with a numeric code and a description. It implements Serializable but not
 * Throwable, so it cannot be thrown.
 */
package exception;

import java.io.Serializable;

public abstract class BleException implements Serializable {
    public final int code;
    public final String description;

    public BleException(final String description, final int code) {
        this.code = code;
        this.description = description;
    }

    public String toString() {
        return "BleException { code=" + this.code + ", description='" + this.description + "'}";
    }
}
