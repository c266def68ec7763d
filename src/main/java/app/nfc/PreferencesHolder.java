package app.nfc;

public final class PreferencesHolder {
    public static final PreferencesStore store = new PreferencesStore();
}
