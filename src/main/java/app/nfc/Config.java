package app.nfc;

public abstract class Config {
    public static boolean enabled = true;
    public static boolean debug = false;
    public static boolean logging = false;
    public static int maxRetries = 20;
}
