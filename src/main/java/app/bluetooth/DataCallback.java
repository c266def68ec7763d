/*
 * Abstract callback that receives raw data packets and a final BleException result.
 */
package app.bluetooth;

import exception.BleException;

public abstract class DataCallback extends BaseHandlerHolder {
    public abstract void onResult(BleException exception);

    public abstract void onPacket(byte[] data);
}
