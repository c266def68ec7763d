package app.nfc;

public abstract class Config {
    public static boolean nfcVibrate = true;
    public static boolean debug = false;
    public static boolean logging = false;
    public static int maxRetries = 20;
    /** Set when the SDK's authentication succeeds; read by ElreNorManage.isAuthentication. */
    public static boolean authenticated = false;
    /** Least seconds between two Bluetooth connects; 0 or less turns the check off. */
    public static int connectTimeInterval = 0;
}
