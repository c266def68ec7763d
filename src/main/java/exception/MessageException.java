package exception;

public final class MessageException extends BleException {
    public MessageException(final String s) {
        super(s, 102);
    }
}
