/*
 * Error with code 102 that carries a caller-supplied description.
 */
package exception;

public final class MessageException extends BleException {
    public MessageException(final String message) {
        super(message, 102);
    }
}
