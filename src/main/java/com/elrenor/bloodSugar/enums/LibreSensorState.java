/*
 * DeviceEntity maps raw codes 1 to 6 onto these in order; other codes become sensorStateUnknown.
 */
package com.elrenor.bloodSugar.enums;

public enum LibreSensorState {
    sensorStateNotActivated,
    sensorStateWarmingUp,
    sensorStateActive,
    sensorStateExpired,
    sensorStateShutdown,
    sensorStateFailure,
    sensorStateUnknown
}
