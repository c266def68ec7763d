// Stand-in for BluetoothKit's search request (not served by any registry here): the phases of a
// search, each LE or classic, with its length in ms.
package com.inuker.bluetooth.library.search;

import java.util.ArrayList;
import java.util.List;

public final class SearchRequest {
    public static final class Phase {
        public final boolean lowEnergy;
        public final int durationMs;

        Phase(boolean lowEnergy, int durationMs) {
            this.lowEnergy = lowEnergy;
            this.durationMs = durationMs;
        }
    }

    public final List<Phase> phases;

    private SearchRequest(List<Phase> phases) {
        this.phases = phases;
    }

    public static final class Builder {
        private final List<Phase> phases = new ArrayList<>();

        public Builder searchBluetoothLeDevice(int durationMs, int times) {
            for (int i = 0; i < times; i++) {
                phases.add(new Phase(true, durationMs));
            }
            return this;
        }

        public Builder searchBluetoothLeDevice(int durationMs) {
            return searchBluetoothLeDevice(durationMs, 1);
        }

        public Builder searchBluetoothClassicDevice(int durationMs) {
            phases.add(new Phase(false, durationMs));
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(new ArrayList<>(phases));
        }
    }
}
