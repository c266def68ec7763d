/*
 * Parcel factory for BleDevice that builds one through its Parcel constructor and allocates typed
 * BleDevice arrays.
 */
package device;

import android.os.Parcel;
import android.os.Parcelable;

public final class DeviceCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new BleDevice(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BleDevice[size];
    }
}
