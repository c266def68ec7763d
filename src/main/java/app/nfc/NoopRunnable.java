/*
 * Runnable whose run method returns at once and does nothing.
 */
package app.nfc;

public final class NoopRunnable implements Runnable {
    @Override
    public final void run() {
        // noop
    }
}
