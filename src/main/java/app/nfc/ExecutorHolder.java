/*
 * Shared executor slot, which NfcReadTask fills with a single-thread executor on first use.
 */
package app.nfc;

import java.util.concurrent.ExecutorService;

public abstract class ExecutorHolder {
    public static ExecutorService executor;
}
