package com.alnoto.ykjr.beans

/**
 * Sent to the page as JSON by NFCIdentityRecognition.
 */
class NfcResult
