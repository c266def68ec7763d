/*
 * Global raw HashMap; HashMap is unsynchronized, so any shared use needs external locking.
 */
package app.nfc;

import java.util.HashMap;

public abstract class ObjectRegistry {
    public static final HashMap registry = new HashMap();
}
