package app.nfc;

/**
 * What one NFC scan of a sensor came to; NfcReadTask reports it.
 */
public final class ReadResult {
    public boolean authorized;
    public boolean scanSucceeded;
    public boolean activated;
    public boolean activateFailed;
    public String message;
}
