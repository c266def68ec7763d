/*
 * Parcelable record of a Bluetooth device with scan bytes, flags and a timestamp, rebuilt from a
 * Parcel through DeviceCreator.
 */
package device;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public final class BleDevice implements Parcelable {
    public final BluetoothDevice device;
    public final byte[] scanData;
    public final int flags;
    public final long timestamp;

    /**
     * Device-only form: no scan bytes, with flags and timestamp set to zero.
     */
    public BleDevice(final BluetoothDevice device) {
        this.device = device;
        this.scanData = null;
        this.flags = 0;
        this.timestamp = 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other corrupts every later field. A null scanData round-trips as null.
     */
    public BleDevice(final Parcel in) {
        this.device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        this.scanData = in.createByteArray();
        this.flags = in.readInt();
        this.timestamp = in.readLong();
    }

    public final String getDisplayName() {
        if (this.device != null) {
            // Name and address are joined with no separator, and a null name shows as "null".
            return this.device.getName() + this.device.getAddress();
        }
        return "";
    }

    public final String getMac() {
        final BluetoothDevice current = this.device;
        return current != null ? current.getAddress() : null;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(this.device, flags);
        dest.writeByteArray(this.scanData);
        dest.writeInt(this.flags);
        dest.writeLong(this.timestamp);
    }

    public static final Parcelable.Creator<BleDevice> CREATOR = new DeviceCreator();
}
