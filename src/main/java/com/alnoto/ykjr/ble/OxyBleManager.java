/*
 * Connects to one BLE device through the Nordic BLE library, using one characteristic to write
 * commands and another to receive notifications. The gatt callback checks the custom service and
 * caches both characteristics. initialize then queues an MTU request and the enabling of
 * notifications, and registers the notify handler. Every outgoing command and every incoming
 * notification is also posted as a BleLogItem to one LiveEventBus channel. setNotifyListener must
 * be called before the first notification arrives.
 */
package com.alnoto.ykjr.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.alnoto.ykjr.utils.ByteArrayKt;

import java.util.UUID;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.data.Data;

public class OxyBleManager extends BleManager {

    public static final UUID service_uuid = UUID.fromString("14839ac4-7d7e-415c-9a42-167340cf2339");
    public final static UUID write_uuid = UUID.fromString("8B00ACE7-EB0B-49B0-BBE9-9AEE0A26E1A3");
    public final static UUID notify_uuid = UUID.fromString("0734594A-A8E7-4B1A-A6B1-CD5243059A57");

    private BluetoothGattCharacteristic write_char;
    private BluetoothGattCharacteristic notify_char;
    private onNotifyListener listener;

    public void setNotifyListener(onNotifyListener listener) {
        this.listener = listener;
    }


    public OxyBleManager(Context context) {
        super(context);
    }

    @Override
    protected @NonNull BleManagerGattCallback getGattCallback() {
        return new MyManagerGattCallback();
    }

    /**
     * Registers the handler for notify_char. Each value goes first to the listener and then to the
     * log bus as a received item. The listener is called without a null check, so
     * setNotifyListener has to run first.
     */
    public void setNotify() {
        setNotificationCallback(notify_char).with((bluetoothDevice, data) -> {

            listener.onNotify(bluetoothDevice, data);

            LiveEventBus.get("com.lepu.ble.log")
                    .post(new BleLogItem(BleLogItem.Companion.getRECEIVE(), data.getValue()));

        });
    }

    public void sendCmd(byte[] value) {
        log("send: " + ByteArrayKt.bytesToHex(value));

        LiveEventBus.get("com.lepu.ble.log")
                .post(new BleLogItem(BleLogItem.Companion.getSEND(), value));

        // split() lets the library cut values longer than MTU minus 3 into several packets. At the
        // MTU of 23 requested in initialize, a 50-byte command goes out as 20, 20 and 10 bytes.
        // The done callback does nothing.
        writeCharacteristic(write_char, value).split().done(device -> {
        }).enqueue();
    }

    private class MyManagerGattCallback extends BleManagerGattCallback {

        @Override
        public boolean isRequiredServiceSupported(@NonNull BluetoothGatt gatt) {
            BluetoothGattService customService = gatt.getService(service_uuid);
            if (customService != null) {
                write_char = customService.getCharacteristic(write_uuid);
                notify_char = customService.getCharacteristic(notify_uuid);
            }
            // Both checks need the property bit set: notify_char must support notifications and
            // write_char must support write-without-response. The write type is set to no-response
            // to match.
            boolean notify = (notify_char != null) && ((notify_char.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0);
            boolean write = false;
            if (write_char != null) {
                final int rxProperties = write_char.getProperties();
                write = (rxProperties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0;
                write_char.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

            }

            return write_char != null && notify_char != null && notify && write;
        }

        @Override
        protected boolean isOptionalServiceSupported(@NonNull BluetoothGatt gatt) {
            return super.isOptionalServiceSupported(gatt);
        }

        @Override
        protected void initialize() {

            // The atomic queue runs the MTU request and the enabling of notifications back to
            // back, with no other request between them. 23 is the BLE default ATT MTU, leaving 20
            // bytes of payload per packet.
            beginAtomicRequestQueue()
                    .add(requestMtu(23) // Remember, GATT needs 3 bytes extra.
                            .with((device, mtu) -> {
                                log(Log.INFO, "MTU set to " + mtu);
                            })
                            .fail((device, status) -> log(Log.WARN, ": " + status)))
                    .add(enableNotifications(notify_char))
                    .done(device -> log(Log.INFO, "Target initialized"))
                    .enqueue();


            // Registers the notify callback directly, not as a queued request, so it is already in
            // place when the queued enableNotifications completes.
            setNotify();

        }

        @Override
        protected void onDeviceDisconnected() {
            write_char = null;
            notify_char = null;
        }

        @Override
        protected void onServicesInvalidated() {
        }

    }


    public interface onNotifyListener {
        void onNotify(@NonNull BluetoothDevice device, @NonNull Data data);
    }


    private void log(String msg) {
        Log.d("TestDemo", msg);
    }

    @Override
    public void log(int priority, @NonNull String message) {
    }
}
