package app.nfc;

import android.content.SharedPreferences;

/**
 * The SDK's SharedPreferences "ElreNorBloodSugarData", opened on first use by the callers.
 */
public final class PreferencesStore {
    public SharedPreferences preferences;
}
