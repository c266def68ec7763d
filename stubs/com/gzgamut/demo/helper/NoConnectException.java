// Stand-in for the band SDK's exception (no published coordinates; the band is a device).
package com.gzgamut.demo.helper;

public class NoConnectException extends RuntimeException {
    public NoConnectException() {
        super("band not connected");
    }
}
