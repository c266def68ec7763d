/*
 * DeviceEntity maps code 0 to libre1, 1 to libre1ProH, 2 to libre2, others to unknown.
 */
package com.elrenor.bloodSugar.enums;

public enum LibreSensorType {
    libre1,
    libre2,
    libre1ProH,
    unknown
}
