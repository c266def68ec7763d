/*
 * Timeout error with code 100 and a fixed description.
 */
package exception;

public final class BleTimeoutException extends BleException {
    public BleTimeoutException() {
        super("Timeout Exception Occurred!", 100);
    }
}
