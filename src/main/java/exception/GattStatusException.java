/*
 * GATT error that holds only a status, with code 101 like GattConnectException.
 */
package exception;

public final class GattStatusException extends BleException {
    public final int gattStatus;

    public GattStatusException(final int gattStatus) {
        super("Gatt Exception Occurred! ", 101);
        this.gattStatus = gattStatus;
    }

    public final String toString() {
        return "GattException{gattStatus=" + this.gattStatus + "} " + super.toString();
    }
}
