package com.alnoto.ykjr.beans

/**
 * Sent to the page as JSON by listenDeviceStateChange.
 */
class DeviceConnectState
