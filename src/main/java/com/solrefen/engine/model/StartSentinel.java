package com.solrefen.engine.model;

import com.solrefen.api.prediction.Word;

/** Sentinel word marking the start of a stream. */
public final class StartSentinel extends Word {
	/**
	 * Single shared instance, with the same image as the start word in Chronicle.EMPTY.
	 */
	public static final StartSentinel INSTANCE = new StartSentinel();

	private StartSentinel() {
		super("@@st@@");
	}
}
