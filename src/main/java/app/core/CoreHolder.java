package app.core;

/**
 * Holds the SDK's one core.
 */
public final class CoreHolder {
    public static final SugarSdkCore core = new SugarSdkCore();
}
