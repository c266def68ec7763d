// Stand-in for BluetoothKit's beacon parser (not served by any registry here): the advertising
// record split into its (length, type, data) items.
package com.inuker.bluetooth.library.beacon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Beacon {
    public static final class Item {
        public final int type;
        public final byte[] data;

        Item(int type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    public final List<Item> items = new ArrayList<>();

    public Beacon(byte[] scanRecord) {
        int i = 0;
        while (scanRecord != null && i < scanRecord.length) {
            int length = scanRecord[i] & 0xff;
            if (length == 0 || i + length >= scanRecord.length) {
                break;
            }
            items.add(new Item(scanRecord[i + 1] & 0xff, Arrays.copyOfRange(scanRecord, i + 2, i + 1 + length)));
            i += length + 1;
        }
    }
}
