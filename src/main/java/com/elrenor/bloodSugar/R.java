package com.elrenor.bloodSugar;

public final class R {
	// Prevent instantiation.
	private R() {
	}
}
