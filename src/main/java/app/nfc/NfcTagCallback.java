/*
 * Adapter for NFC reader mode that forwards every discovered tag to its NfcReader's
 * onTagDiscovered.
 */
package app.nfc;

import android.nfc.NfcAdapter;
import android.nfc.Tag;

public final class NfcTagCallback implements NfcAdapter.ReaderCallback {
    public final NfcReader owner;

    @Override
    public final void onTagDiscovered(Tag tag) {
        this.owner.onTagDiscovered(tag);
    }

    public NfcTagCallback(final NfcReader reader) {
        this.owner = reader;
    }
}
