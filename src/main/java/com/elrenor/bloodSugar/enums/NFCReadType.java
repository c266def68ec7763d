/*
 * Two-valued marker for an NFC read: onCardReader or onIntent.
 */
package com.elrenor.bloodSugar.enums;

public enum NFCReadType {
    onCardReader,
    onIntent,
}
