package com.alnoto.ykjr.utils

/** Two lowercase hex digits a byte, e.g. "0aff". */
fun bytesToHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
