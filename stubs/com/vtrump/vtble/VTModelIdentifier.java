// Stand-in for the scale SDK's model identifier (no published coordinates).
package com.vtrump.vtble;

import java.util.Arrays;

public final class VTModelIdentifier {
    private final byte[] bytes;

    public VTModelIdentifier(byte protocolVersion, byte deviceType, byte deviceSubType, byte vendor) {
        bytes = new byte[]{protocolVersion, deviceType, deviceSubType, vendor};
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof VTModelIdentifier && Arrays.equals(bytes, ((VTModelIdentifier) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
