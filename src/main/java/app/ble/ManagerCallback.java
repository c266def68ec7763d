/*
 * Holds the BleCgmManager reference on a BaseHandlerHolder; it adds no behavior of its own.
 */
package app.ble;

import app.bluetooth.BaseHandlerHolder;

public final class ManagerCallback extends BaseHandlerHolder {
    public final BleCgmManager manager;

    public ManagerCallback(BleCgmManager manager) {
        super();
        this.manager = manager;
    }
}
