/*
 * Holds one public static InstanceHolder reference, which no code here sets.
 */
package app.nfc;

public final class InstanceHolder {
    public static InstanceHolder instance;
}
