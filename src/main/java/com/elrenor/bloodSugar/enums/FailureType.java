/*
 * Failure categories that BleDeviceBase.notifyFailureRead passes on to ElreNorManage.
 */
package com.elrenor.bloodSugar.enums;

public enum FailureType {
    errorUnableToReadData,
    errorSensorType,
    errorDataCRC,
    errorBluetoothPermissions,
    errorUnAllowUse,
    errorUnknown,
}
