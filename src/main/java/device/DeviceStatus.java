/*
 * Mutable enabled flag, initially false, tied to a fixed index.
 */
package device;

public final class DeviceStatus {
    public boolean enabled = false;
    public final int index;

    public DeviceStatus(int index) {
        this.index = index;
    }
}
